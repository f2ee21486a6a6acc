/*
 * Shows one repair request, picked by the wuyeid and dataid intent extras, with up to five front
 * and five back photos and a full-screen photo viewer. initCmds builds detailCommand, which
 * requestRepairDetail dereferences, so initCmds must run before initViewsAndData. initViewsAndData
 * reads the intent, binds the views and sends the request. The reply comes back through
 * handleCmdResponse, is parsed into repairInfo and drawn by bindDetail, which loads each non-empty
 * photo URL into its slot and records that slot in a shown list. Tapping a shown photo rebuilds
 * photoUrls, the list given to the pager adapter, and opens the viewer at that photo.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.ImagePagerAdapter;
import com.rennenex.ngjspp.cmd.GetMyBxfwInfoCmd;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.BxfwInfoResp;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_bxfwinfo;
import com.rennenex.ngjcpm.ui.AutoViewPager.AutoScrollViewPager;
import com.rennenex.ngjspp.ui.MyImageView;
import com.rennenex.ngjspp.ui.PullToRefreshHeader;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApplyForRepairsDetail extends BaseActivity implements View.OnClickListener
{
    //头部控件
    //标题
    private TextView titleView;
    //网络认证
    private ImageView networkImage;
    //开锁时间
    private TextView activeTimeView;
    //左右标题
    private TextView subtitleView;
    
    //内容
    //保修号
    private TextView numberView;
    //报单状态
    private TextView statusView;
    //报单时间
    private TextView timeView;
    //服务类型
    private TextView typeView;
    //保修服务
    private TextView serviceView;
    //自付费用
    private TextView moneyView;
    //支付方式
    private TextView wayView;
    //故障描述
    private TextView descView;
    //现场照片
    private MyImageView photo1;
    private MyImageView photo2;
    private MyImageView photo3;
    private MyImageView photo4;
    private MyImageView photo5;
    //现场照片
    private MyImageView backPhoto1;
    private MyImageView backPhoto2;
    private MyImageView backPhoto3;
    private MyImageView backPhoto4;
    private MyImageView backPhoto5;
    
    /**
     * Fixed slots in display order: frontPhotos index i shows repairInfo.imgurl(i+1) and
     * backPhotos index i shows imgurl(i+6), as wired in bindDetail.
     */
    private List<MyImageView> frontPhotos;
    private List<MyImageView> backPhotos;
    
    //查看大图
    RelativeLayout checkPhotoLayout;
    //查看大图的那个viewpage
    private AutoScrollViewPager photoPager;
    //查看大图的viewpage适配器
    private ImagePagerAdapter photoAdapter;
    //查看大图的那个viewpage对应的url链表
    ArrayList<String> photoUrls;
    //查看大图的那个viewpage对应的索引
    private int selectedIndex;
    //查看大图的标题
    TextView pageIndicator;
    //开锁记录
    private TextView openRecordView;
    private TextView negativeView;
  //已展示的前置照片
    private ArrayList<MyImageView> shownFrontPhotos;
    //已展示的后置照片
    private ArrayList<MyImageView> shownBackPhotos;
    //保修信息
    private GetMyBxfwInfoCmd detailCommand;
    
    /**
     * Both ids come from intent extras and default to 0 when absent; requestRepairDetail sends
     * them together with the user id.
     */
    private long wuyeId;
    private long dataId;
    
    /**
     * Holds the last successfully parsed detail and stays null until the first success;
     * onNetworkUnavailable checks it to decide whether to show a state.
     */
    private CmdRespMetadata_bxfwinfo repairInfo;
    
    
    private RelativeLayout rlt_shareObject;
    private RelativeLayout rlt_keystatus;
    private ImageView tv_dragimg;
    private LinearLayout backPhotoLayout;
    private PtrFrameLayout mPtrFrame;
    
    /**
     * Returns v's position in shownFrontPhotos by reference comparison, or -1 if v is not there;
     * this position, not the slot number, becomes selectedIndex. With imgurl1 empty and imgurl2
     * set, photo2 sits at position 0.
     */
    private int indexOfFrontPhoto(View v){
    	for(int i=0;i<shownFrontPhotos.size();i++){
    		if(v==shownFrontPhotos.get(i)){
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Same lookup over shownBackPhotos; returns -1 for any view that was never shown.
     */
    private int indexOfBackPhoto(View v){
    	for(int i=0;i<shownBackPhotos.size();i++){
    		if(v==shownBackPhotos.get(i)){
    			return i;
    		}
    	}
    	return -1;
    }
    /**
     * Rebuilds photoUrls from the five front slots when start is 0, or from the five back slots
     * for any other value, skipping empty URLs. The viewer only becomes visible when at least one
     * URL was collected. The adapter is notified before setCurrentItem so the pager sees the new
     * page count. The indicator shows the current page plus one over the count, e.g. selectedIndex
     * 1 with three URLs gives 2/3.
     */
    private void loadPhotoUrls(int start)
    {
        if (photoUrls != null && photoUrls.size() > 0)
        {
            photoUrls.clear();
        }
        if(start==0){
        	addPhotoUrl(photo1.getImgUrl());
        	addPhotoUrl(photo2.getImgUrl());
    	    addPhotoUrl(photo3.getImgUrl());
        	addPhotoUrl(photo4.getImgUrl());
        	addPhotoUrl(photo5.getImgUrl());
        }else{
        	addPhotoUrl(backPhoto1.getImgUrl());
        	addPhotoUrl(backPhoto2.getImgUrl());
    	    addPhotoUrl(backPhoto3.getImgUrl());
        	addPhotoUrl(backPhoto4.getImgUrl());
        	addPhotoUrl(backPhoto5.getImgUrl());
        }
        if (photoUrls.size() > 0)
        {
            checkPhotoLayout.setVisibility(View.VISIBLE);
        }
        photoAdapter.notifyDataSetChanged();
        photoPager.setCurrentItem(selectedIndex);
        pageIndicator.setText((photoPager.getCurrentItem() + 1) + "/" + photoUrls.size());
    }
    /**
     * TextUtils.isEmpty treats null and an empty string alike, so neither enters photoUrls.
     */
    private void addPhotoUrl( String photoUrl)
    {
        if (!TextUtils.isEmpty(photoUrl))
        {
            photoUrls.add(photoUrl);
        }
    }
    
    /**
     * Does nothing for a null or empty URL. Otherwise it sizes the slot to the my_margin_125
     * dimension before loadImage, makes the slot and the layPhoto container visible, and appends
     * the slot to shownFrontPhotos. index must be 0 to 4.
     */
    private void showFrontPhoto(String imgurl,int index){
    	
    	if (!TextUtils.isEmpty(imgurl))
        {
    		backPhotoLayout.setVisibility(View.VISIBLE);
    		frontPhotos.get(index).setmHeight(getResources().getDimensionPixelSize(R.dimen.my_margin_125));
    		frontPhotos.get(index).setmWeith(getResources().getDimensionPixelSize(R.dimen.my_margin_125));
    	
    		frontPhotos.get(index).loadImage(getServiceManager(), imgurl, 0, 0.0, 0);
    		frontPhotos.get(index).setVisibility(View.VISIBLE);
    		shownFrontPhotos.add(frontPhotos.get(index));
        }
   
    }
    
    
/**
 * Back-photo counterpart of showFrontPhoto: the same size and load steps, but it reveals the
 * layBack container and appends to shownBackPhotos.
 */
private void showBackPhoto(String imgurl,int index){
    	
    	if (!TextUtils.isEmpty(imgurl))
        {
    		backLayout.setVisibility(View.VISIBLE);
    		backPhotos.get(index).setmHeight(getResources().getDimensionPixelSize(R.dimen.my_margin_125));
    		backPhotos.get(index).setmWeith(getResources().getDimensionPixelSize(R.dimen.my_margin_125));
    	
    		backPhotos.get(index).loadImage(getServiceManager(), imgurl, 0, 0.0, 0);
    		backPhotos.get(index).setVisibility(View.VISIBLE);
    		shownBackPhotos.add(backPhotos.get(index));
        }
   
    }
    
    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp data, boolean success) {
    	
    	return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp data, boolean success) {
    	return false;
    }

    @Override
    public void onLoginResponse(int cmdType, int cmdId, String cmdName, boolean cmdOk, int cmdCode, String cmdMessage) {
    	
    }

    /**
     * Offers each response to the detail handler first and passes it to the base class only when
     * that handler did not claim it.
     */
    @Override
    public boolean handleCmdResponse(CmdNetdataResp response, EmptyResp resp, JSONObject json, boolean isMock){
    	if(handleRepairDetailResponse( response,  resp,  json,  isMock)){
    		return true;
    	}
    	return super.handleCmdResponse(response,resp,json,isMock);
    }
    
    /**
     * Claims a response only when detailCommand.matchesCache accepts it; any other response
     * returns false so the caller can route it on. A claimed response always ends the
     * pull-to-refresh animation, whether or not it succeeded.
     */
    private boolean handleRepairDetailResponse(CmdNetdataResp response, EmptyResp resp, JSONObject json, boolean isMock){
    	boolean result=false;
    	if(detailCommand.matchesCache(response)){
    		mPtrFrame.refreshComplete();
    		result=true;
    		this.getServiceManager().parseResponse(detailCommand, resp, json);
    		// respCode 0 is success: the state view is reset and the parsed detail is bound. For
    		// any other code, the state view and error message appear only for a non-mock response
    		// whose code is not -3 while CommonUtils.isOfflineMode is true.
    		if(detailCommand.getResponse().respCode==0){
    			if (null != stateHelper)
                    stateHelper.resetState();
    			repairInfo=detailCommand.getResponse().bxfwInfo;
    			bindDetail();
    		}else{
    			// -3: 未登录
    			if(!isMock&&detailCommand.getResponse().respCode!=-3&&CommonUtils.isOfflineMode(this)){
    				if (null != stateHelper)
                        stateHelper.showState(1, 6, 0, true);
    				RequestMessages.showError(this, detailCommand);
    			}
    		}
    	}
    	return result;
    }
    
    /**
     * requestRepairDetail passes this to sendCmd in two argument positions; this class never
     * reassigns it.
     */
    private boolean needRefresh=true;

    @Override
    public void initViewsAndData() {
    	readIntent();
    	bindTopViews();
    	initViews();
    	requestRepairDetail();
    }
    
    private void readIntent(){
    	Intent intent = getIntent();
    	if(null!=intent){
    		wuyeId=intent.getLongExtra("wuyeid", 0);
    		dataId=intent.getLongExtra("dataid", 0);
    	}
    }
    
    /**
     * Finds the shared header views. Tapping the tvShareobject area closes the screen through
     * onClick, and the tvKeystatus area is hidden.
     */
    private void bindTopViews(){
    	titleView=(TextView)findViewById(R.id.navBtnLeft);
    	titleView.setText("报修信息");
    	 rlt_shareObject =(RelativeLayout)findViewById(R.id.tvShareobject);
    	rlt_shareObject.setOnClickListener(this);
    	networkImage=(ImageView)findViewById(R.id.tvNetworkauthentication);
    	activeTimeView=(TextView)findViewById(R.id.tvActivetime);
    	rlt_keystatus =(RelativeLayout)findViewById(R.id.tvKeystatus);
    	rlt_keystatus .setVisibility(View.GONE);
    	tv_dragimg=(ImageView)findViewById(R.id.layDrag);
    	subtitleView=(TextView)findViewById(R.id.text1);
    	
        
    }
    
    /**
     * Registers this activity as click listener for all ten photo slots and the viewer overlay. It
     * builds the slot lists, the empty shown lists, the pager over photoUrls, the pull-to-refresh
     * header and handlers, and stateHelper. All of these must exist before bindDetail or onClick
     * run.
     */
    private void initViews()
    {
         mPtrFrame = (PtrFrameLayout) findViewById(R.id.mFrameLayout);
    	numberView=(TextView)findViewById(R.id.tvNumber);
    	statusView=(TextView)findViewById(R.id.tvStatus);
    	timeView=(TextView)findViewById(R.id.tvTime);
    	typeView=(TextView)findViewById(R.id.tvType);
    	serviceView=(TextView)findViewById(R.id.tvService);
    	moneyView=(TextView)findViewById(R.id.tvMoney);
    	wayView=(TextView)findViewById(R.id.tvWay);
    	descView=(TextView)findViewById(R.id.tvDesc);
    	 photo1=(MyImageView)findViewById(R.id.imgPhoto1);
    	 photo2=(MyImageView)findViewById(R.id.imgPhoto2);
    	 photo3=(MyImageView)findViewById(R.id.imgPhoto3);
    	 photo4=(MyImageView)findViewById(R.id.imgPhoto4);
    	 photo5=(MyImageView)findViewById(R.id.imgPhoto5);
         backPhoto1=(MyImageView)findViewById(R.id.imgPhotoBack1);
    	 backPhoto2=(MyImageView)findViewById(R.id.imgPhotoBack2);
    	 backPhoto3=(MyImageView)findViewById(R.id.imgPhotoBack3);
    	 backPhoto4=(MyImageView)findViewById(R.id.imgPhotoBack4);
    	 backPhoto5=(MyImageView)findViewById(R.id.imgPhotoBack5);
    	 checkPhotoLayout=(RelativeLayout)findViewById(R.id.layCheckPhoto);
    	 photoPager = (AutoScrollViewPager) findViewById(R.id.mBottomNav);
    	 pageIndicator = (TextView) findViewById(R.id.positiveButton);
    	 openRecordView = (TextView) findViewById(R.id.layOpenRocrd);
    	 negativeView = (TextView) findViewById(R.id.negativeButton);
    	 backPhotoLayout = (LinearLayout) findViewById(R.id.layPhoto);
    	 backLayout = (LinearLayout) findViewById(R.id.layBack);
         openRecordView.setVisibility(View.GONE);
         negativeView.setVisibility(View.GONE);
     	photo2.setOnClickListener(this);
     	photo3.setOnClickListener(this);
     	photo4.setOnClickListener(this);
     	photo5.setOnClickListener(this);
     	photo1.setOnClickListener(this);
     	backPhoto1.setOnClickListener(this);
        backPhoto2.setOnClickListener(this);
        backPhoto3.setOnClickListener(this);
        backPhoto4.setOnClickListener(this);
        backPhoto5.setOnClickListener(this);
    	checkPhotoLayout.setOnClickListener(this);
         photo1.setTag(0);
         photo2.setTag(1);
         photo3.setTag(2);
         photo4.setTag(3);
         photo5.setTag(4);
         backPhoto1.setTag(0);
         backPhoto2.setTag(1);
         backPhoto3.setTag(2);
         backPhoto4.setTag(3);
         backPhoto5.setTag(4);
         frontPhotos=new ArrayList<MyImageView>();
         frontPhotos.add(photo1);
         frontPhotos.add(photo2);
         frontPhotos.add(photo3);
         frontPhotos.add(photo4);
         frontPhotos.add(photo5);
         backPhotos=new ArrayList<MyImageView>();
         //已展示的前置照片
         shownFrontPhotos=new ArrayList<MyImageView>();
         //已展示的后置照片
         shownBackPhotos=new ArrayList<MyImageView>();
         
         backPhotos.add(backPhoto1);
         backPhotos.add(backPhoto2);
         backPhotos.add(backPhoto3);
         backPhotos.add(backPhoto4);
         backPhotos.add(backPhoto5);
         photoUrls = new ArrayList<String>();
         photoAdapter = new ImagePagerAdapter(this, photoUrls);
         photoPager.setAdapter(photoAdapter);
         // Keeps three viewer pages on each side of the current one alive.
         photoPager.setOffscreenPageLimit(3);
         photoPager.setOnPageChangeListener(new ApplyForRepairsPageChangeListener(this));
         photoAdapter.setListener(new ApplyForRepairsHideListener(this));

         PullToRefreshHeader header = new PullToRefreshHeader(this);
     	 mPtrFrame.setHeaderView(header);
     	 mPtrFrame.addPtrUIHandler(new ApplyForRepairsPtrHandler(this, header));
     	 
         mPtrFrame.setPtrHandler(new ApplyForRepairsRefreshHandler(this));    
     	parentLayout=(LinearLayout)findViewById(R.id.layParent);   
    	stateHelper = new ApplyForRepairsDetailHolder(this, this, parentLayout, mPtrFrame);
    }
    
    @Override
    public void onNetworkUnavailable(){
    	 if(null!=this.mPtrFrame)
             this.mPtrFrame.refreshComplete();
    	if(null==repairInfo){
    		stateHelper.showState(1, 7, 0, true);
    	}
    }

    /**
     * Reads this activity's cache time mark, sets the parameters to wuyeId, the current user id
     * and dataId, and sends detailCommand with needRefresh in both flag positions.
     */
    public void requestRepairDetail() {
    	long cacheTime = CommonUtils.getActivityTimeMark(this, null);
    	detailCommand.setParams(wuyeId, getServiceManager().getUserInfo().userid,dataId);
    	getServiceManager().sendCmd(detailCommand, needRefresh, -1, cacheTime, true, needRefresh);
    }
    
    /**
     * Does nothing while repairInfo is null. Status 3 and above is drawn gray and lower values
     * blue, e.g. status 2 is blue. Empty photo URLs leave their slot untouched.
     */
    private void bindDetail(){
    	if(null!=repairInfo){
    		numberView.setText(String.valueOf(repairInfo.id));
    		if(repairInfo.status>=3){
    			statusView.setTextColor(this.getResources().getColor(R.color.gray_80));
    		}else{
    			statusView.setTextColor(this.getResources().getColor(R.color.blue_login_087cd8));
    		}
    		statusView.setText(repairInfo.statusstr);
    		timeView.setText(repairInfo.createtime);
    		typeView.setText(repairInfo.bxfwtypename);
    	
    		serviceView.setText(repairInfo.bxfwname);
    		moneyView.setText(CommonUtils.formatNumber(repairInfo.svprice, 0, 2, true));
    		wayView.setText(repairInfo.paytypestr);
    		descView.setText(repairInfo.content);
    		showFrontPhoto(repairInfo.imgurl1,0);
    		showFrontPhoto(repairInfo.imgurl2,1);
    		showFrontPhoto(repairInfo.imgurl3,2);
    		showFrontPhoto(repairInfo.imgurl4,3);
    		showFrontPhoto(repairInfo.imgurl5,4);
    		
    		showBackPhoto(repairInfo.imgurl6,0);
    		showBackPhoto(repairInfo.imgurl7,1);
    		showBackPhoto(repairInfo.imgurl8,2);
    		showBackPhoto(repairInfo.imgurl9,3);
    		showBackPhoto(repairInfo.imgurl10,4);

    	}
    	
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void initCmds() {
        super.initCmds();
        detailCommand=new GetMyBxfwInfoCmd();
        detailCommand.setIndexRange(65537, 131071);
        detailCommand.setResponse(new BxfwInfoResp());
    }

    @Override
    public void onClick(View v) {

    	if(v==rlt_shareObject){
    		finish();
    	}else if(indexOfFrontPhoto(v)>=0){
    		selectedIndex=indexOfFrontPhoto(v);
    		loadPhotoUrls(0);
    	}else if(indexOfBackPhoto(v)>=0){
    		selectedIndex=indexOfBackPhoto(v);
    		loadPhotoUrls(1);
    	}else if(v==checkPhotoLayout){
    		checkPhotoLayout.setVisibility(View.GONE);
    	}
    }
    private LinearLayout parentLayout;

    /**
     * Created in initViews and null until then, which is why the response handler checks it before
     * use.
     */
    com.rennenex.ngjspp.ui.LoadingStateView stateHelper;
	private LinearLayout backLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appleyforrepairsdetail);
    }
    
}
