/*
 * Shows the current user's repair requests for the wuyeid extra as a paged list, and opens the
 * detail or application screen from it. initCmds creates listCommand; initViewsAndData then reads
 * the intent, binds the header, sets up the list and requests page one. handleRepairListResponse
 * handles each matched reply: it rebuilds items on the first page, appends later pages and
 * advances the command's page counter. An empty first page from the initial load opens the
 * application form, whose result either reloads the list or closes the screen.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.RepairListAdapter;
import com.rennenex.ngjspp.cmd.GetMyBxfwListCmd;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.BxfwListResp;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_bxfwlist;
import com.rennenex.ngjspp.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 报修信息列表
 */
public class ApplyForRepairsListActivity extends BaseActivity implements View.OnClickListener{
	
     //头部控件
     //标题
     private TextView titleView;
     //共享分类
     private RelativeLayout rlt_shareObject;
     //网络认证
     private ImageView networkImage;
     //开锁时间
     private TextView activeTimeView;
     //开锁状态
     private RelativeLayout rlt_keyStatus;
     //滑动图标
     private ImageView dragImage;
     //左右标题
     private TextView subtitleView;
     private ZListView listView;
     
     private RepairListAdapter listAdapter;
     long wuyeId;
     private GetMyBxfwListCmd listCommand;
     
     ArrayList<CmdRespMetadata_bxfwlist> items;
     
     /**
      * loadData sets this to false and loadFirstPage sets it to true. An empty first page opens
      * the repair form only when it is false, so a refresh that comes back empty does not open the
      * form.
      */
     private boolean loadingMore=false;
     

	@Override
	public boolean handleFileDownloadResponse(FileDownloadResp data, boolean success) {
		return false;
	}

	@Override
	public boolean handleImgResponse(ImgNetdataResp data, boolean success) {
		return false;
	}

	@Override
	public void onLoginResponse(int cmdType, int cmdId, String cmdName,
			boolean cmdOk, int cmdCode, String cmdMessage) {
		
	}

	/**
	 * Routes matched list responses to handleRepairListResponse; anything else goes to the base
	 * class.
	 */
	@Override
	public boolean handleCmdResponse(CmdNetdataResp response, EmptyResp resp,
			JSONObject json, boolean isMock) {
		if(handleRepairListResponse( response,  resp,  json,  isMock)){
    		return true;
    	}
    	return super.handleCmdResponse(response,resp,json,isMock);
	}
	
	/**
	 * Claims only responses that listCommand.matchesCache accepts, and stops both list animations
	 * for them. A getLoadedPages() of 0 marks the first page, so items is cleared and a refresh
	 * replaces rows instead of appending. A page of 20 or more items enables load-more: pages of
	 * 20 then 7 give 27 rows with load-more off. The page counter advances after every successful
	 * response, empty or not.
	 */
	private boolean handleRepairListResponse(CmdNetdataResp response, EmptyResp resp, JSONObject json, boolean isMock){
    	boolean result=false;
    	if(listCommand.matchesCache(response)){
    		listView.stopRefresh();
            listView.stopLoadMore();
    		result=true;
    		this.getServiceManager().parseResponse(listCommand, resp, json);
    		// A non-zero code shows the error state and message only when the response is not
    		// mock, the code is not -3 and CommonUtils.isOfflineMode is true; the page counter
    		// stays unchanged.
    		if(listCommand.getResponse().respCode==0){
    			if(null!=listCommand.getResponse().bxfwList&&listCommand.getResponse().bxfwList.size()>0){
    				stateHelper.resetState();
    				if(listCommand.getLoadedPages()==0){
    					if(null==items){
    						items=new ArrayList<CmdRespMetadata_bxfwlist>();
    					}else{
    						items.clear();
    					}
    				}
    				for(CmdRespMetadata_bxfwlist bxfInfo:listCommand.getResponse().bxfwList){
    					items.add(bxfInfo);
    				}
    				// 一页满 20 条时允许加载更多
    				if(listCommand.getResponse().bxfwList.size()>=20)
    					listView.setPullLoadEnable(true);
    				else
    					listView.setPullLoadEnable(false);
    				listAdapter.notifyDataSetChanged();
    			}else{
    				// An empty first page shows the empty state and, on the initial load, opens
    				// the application form.
    				if(listCommand.getLoadedPages()==0&&null!=stateHelper){
    					stateHelper.showState(1, 5, 0, true);
    				}
    				listView.setPullLoadEnable(false);
    				if(listCommand.getLoadedPages()==0&&!loadingMore){
    					openRepairForm();
    				}
    			}
    			listCommand.incrementPage();
    		}else{
    			// -3: 未登录
    			if(!isMock&&listCommand.getResponse().respCode!=-3&&CommonUtils.isOfflineMode(this)){
    				if (null != stateHelper)
                        stateHelper.showState(1, 6, 0, true);
    				RequestMessages.showError(this, listCommand);
    			}
    		}
    	}
    	return result;
    }
	
	/**
	 * Reacts only to the application form's request code. Result 100 reloads from page one, and
	 * result 200 closes this screen while the list is still empty; other results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent){
		// 369169428: 申请报修页面的请求码
		if(requestCode==369169428&&resultCode==100){
			loadFirstPage();
		}else if(requestCode==369169428&&resultCode==200&&null!=items&&items.size()==0){
			finish();
		}
	}

    @Override
    public void initViewsAndData() {
    	readIntent();
    	bindTopViews();
        initList();
    	loadData();
    }
    
    private void readIntent(){
    	Intent intent = getIntent();
    	if(null!=intent){
    		wuyeId=intent.getLongExtra("wuyeid", 0);
    	}
    }
    
    private void bindTopViews(){
    	titleView=(TextView)findViewById(R.id.navBtnLeft);
    	titleView.setText("报修服务");
    	 rlt_shareObject =(RelativeLayout)findViewById(R.id.tvShareobject);
    	rlt_shareObject.setOnClickListener(this);
    	networkImage=(ImageView)findViewById(R.id.tvNetworkauthentication);
    	activeTimeView=(TextView)findViewById(R.id.tvActivetime);
    	rlt_keyStatus =(RelativeLayout)findViewById(R.id.tvKeystatus);
    	rlt_keyStatus.setOnClickListener(this);
    	dragImage=(ImageView)findViewById(R.id.layDrag);
    	dragImage.setVisibility(View.GONE);
    	subtitleView=(TextView)findViewById(R.id.text1);
    	subtitleView.setVisibility(View.VISIBLE);
    	subtitleView.setText("申请");
    }
    
    /**
     * Load-more starts disabled and is enabled only after a full page arrives.
     */
    private void initList(){
    	items=new ArrayList<CmdRespMetadata_bxfwlist>();
    	listAdapter=new RepairListAdapter(this,items);
    	listView   = (ZListView)findViewById(R.id.tvTimeBack);  
        listView.setAdapter(this.listAdapter);
        listView.setPullLoadEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setXListViewListener(new ZListView.IXListViewListener(){
       	 @Override
       	 public void onRefresh(){
       		 loadFirstPage();
       	 }
       	 @Override
       	 public void onLoadMore() {
       		 loadMorePage();
       	 }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions run one ahead of items: position 1 opens items[0], and position 0
				// or positions beyond the list do nothing.
				if(position>0&&position<=items.size()){
					Intent intent=new Intent(ApplyForRepairsListActivity.this,ApplyForRepairsDetail.class);
					intent.putExtra("wuyeid", wuyeId);
					intent.putExtra("dataid", items.get(position-1).id);
					startActivity(intent);
				}
			}
        });
        
        parentLayout=(LinearLayout)findViewById(R.id.layParent);
    	stateHelper = new ApplyForRepairsListHolder(this, this, parentLayout, listView);
    }
    
    private LinearLayout parentLayout;

    com.rennenex.ngjspp.ui.LoadingStateView stateHelper;
    
    /**
     * Pull-to-refresh path: resets the page parameter to 1 and sets loadingMore so that an empty
     * result does not open the form.
     */
    final void loadFirstPage(){
    	this.loadingMore=true;
    	long cacheTime = CommonUtils.getActivityTimeMark(this, null);
		listCommand.setParams(wuyeId, getServiceManager().getUserInfo().userid,1);
		this.getServiceManager().sendCmd(listCommand, false, -1, cacheTime, true, false);
       
    }
    
  /**
   * Requests the next page with the parameters already on listCommand. When hasNextPage is false,
   * a toast names the next page instead, e.g. 3 after two loaded pages. Nothing happens without a
   * service manager.
   */
  final void loadMorePage(){
    	
        if(null!=this.getServiceManager()){
        	if(listCommand.hasNextPage()){
        		long cacheTime = CommonUtils.getActivityTimeMark(this, null);
        		this.getServiceManager().sendCmd(listCommand, true, -1, cacheTime, true, true);
        	} else{
    			Toast.makeText(this, "暂时不能获取 "+(listCommand.getLoadedPages()+1)+"页数据", Toast.LENGTH_SHORT).show();
    		}
        }
    }
    
    @Override
    public void onNetworkUnavailable(){
    	 listView.stopRefresh();
         listView.stopLoadMore();
         if(null!=stateHelper){
        	 if(null==items||items.size()<=0){
        		 stateHelper.showState(1, 7, 0, true);
        	 }else{
        		 stateHelper.resetState();
        	 }
         }
    }


    /**
     * Initial load: the same page-1 request as loadFirstPage, but with loadingMore false and the
     * second sendCmd flag true, so an empty result opens the form.
     */
    public void loadData() {
    	this.loadingMore=false;
    	long cacheTime = CommonUtils.getActivityTimeMark(this, null);
		listCommand.setParams(wuyeId, getServiceManager().getUserInfo().userid,1);
		this.getServiceManager().sendCmd(listCommand, true, -1, cacheTime, true, false);
       
    	
    }
    
    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void initCmds() {
        super.initCmds();
        listCommand=new GetMyBxfwListCmd();
        listCommand.setIndexRange(65537, 131071);
        listCommand.setResponse(new BxfwListResp());
    }

    @Override
    public void onClick(View v) {
        if(v==rlt_shareObject){
    		finish();
    	}else if(v==rlt_keyStatus){
    		openRepairForm();
    	}
    }
    
    /**
     * In offline mode only a toast appears. Otherwise the form starts for result with wuyeid, so
     * onActivityResult can react when it returns.
     */
    private void openRepairForm(){
    	if(!CommonUtils.isOfflineMode(this)){
    		Intent intent=new Intent(this,ApplyForRepirsActivity.class);
    		intent.putExtra("wuyeid", wuyeId);
    		startActivityForResult(intent,369169428);
    	}else{
    		CommonUtils.showToast(this, "已进入离线模式,不能申请报修服务", Toast.LENGTH_LONG);
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbaklist);
    }

}
