/*
 * Shows one feedback entry, its optional reply, up to five photos for each, and a full-screen
 * pager for enlarging them. initViewsAndData reads the property and entry ids from the intent,
 * binds the views, then sends the command created in initCmds. handleCmdResponse passes the
 * matching reply to handleFeedbackInfoResponse, which parses it and fills the views through
 * bindFeedbackInfo. Photos with a non-empty URL are loaded into thumbnails and recorded in
 * shownFrontPhotos or shownBackPhotos. A tap finds the thumbnail's position in that list, rebuilds
 * photoUrls from the five matching views and opens the pager at that position.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.ImagePagerAdapter;
import com.rennenex.ngjspp.cmd.GetMyFeedbackInfoCmd;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.FeedbackInfoResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_feedbackinfo;
import com.rennenex.ngjcpm.ui.AutoViewPager.AutoScrollViewPager;
import com.rennenex.ngjspp.ui.LoadingStateView;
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

public class FeedBackDetailActivity extends BaseActivity implements
		OnClickListener{

	private RelativeLayout backLayout;//返回上一页
	private RelativeLayout keyStatusLayout;//发表
	private TextView titleView;
	private TextView activeTimeView;
	private ImageView networkAuthImage;//认证状态图片
	private LinearLayout parentLayout;
	private TextView statusView;//表扬或者投诉视图
	private TextView contentView;//反馈内容视图
	private TextView timeView;//反馈时间视图
	private TextView nicknameView;//反馈用户昵称
	private LinearLayout photoLayout;//反馈信息里的照片布局
	private LinearLayout replyLayout;//回复层
	private LinearLayout replyPhotoLayout;//回复信息里的照片布局
	private TextView replyContentView;//回复内容视图
	private TextView replyTimeView;//回复时间视图
	private TextView backContextView;

	private MyImageView photo1View;
	private MyImageView photo2View;
	private MyImageView photo3View;
	private MyImageView photo4View;
	private MyImageView photo5View;

	private MyImageView backPhoto1View;
	private MyImageView backPhoto2View;
	private MyImageView backPhoto3View;
	private MyImageView backPhoto4View;
	private MyImageView backPhoto5View;
	private List<MyImageView> frontPhotoViews;
	private List<MyImageView> backPhotoViews;//所有的回复信息里的图片
	/**
	 * Thumbnails that actually received a URL, in slot order; a thumbnail's position here is the
	 * pager page it opens, so with imgurl1 empty and imgurl2 set, photo2View is at position 0.
	 */
	private ArrayList<MyImageView> shownFrontPhotos;
	private ArrayList<MyImageView> shownBackPhotos;//显示的回复信息里的图片

	private PtrFrameLayout refreshLayout;
	private LoadingStateView stateHelper;
	private GetMyFeedbackInfoCmd feedbackCommand;
	private long wuyeId;// 传递过来的物业编号
	private long dataId;

	/**
	 * True only until the first loadFeedbackInfo call, which passes it to sendCmd and then clears
	 * it.
	 */
	private boolean firstLoad = true;

	private CmdRespMetadata_feedbackinfo feedbackInfo;//反馈信息实体

	private AutoScrollViewPager photoPager;
	private ImagePagerAdapter photoAdapter;
	TextView pageIndicator;
	RelativeLayout checkPhotoLayout;//点击图片的布局
	/**
	 * URLs shown by the enlarging pager; the adapter is built on this list, so it is cleared and
	 * refilled in place, never replaced.
	 */
	ArrayList<String> photoUrls;
	/**
	 * Pager page to open, taken from the tapped thumbnail's position among the shown ones.
	 */
	private int currentPhotoIndex;//大图当前显示图片的索引、
	private TextView openRecordView;//数据取证视图
	private TextView negativeButtonView;//否定处理
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedbackdetail);
	}
	/**
	 * 判断该图片是否是回复信息的图片，是的话返回索引值
	 * @param view 当前控件
	 * @return 该控件显示图片的索引值
	 */
	private int backPhotoIndex(View view){
		// Compares by identity against the reply thumbnails that were shown; -1 means the view is
		// not one of them, and onClick then ignores it.
		for(int i=0;i<shownBackPhotos.size();i++){
			if(view==shownBackPhotos.get(i))
				return i;
		}
		return -1;
	}
	/**
	 * 显示多张图片
	 * @param index 图片类型
	 */
	private void showPhotoSet(int index) {
		
		// Cleared in place because photoAdapter holds this same list.
		if (photoUrls != null && photoUrls.size() > 0) {
			photoUrls.clear();
		}

		
		//反馈信息的图片
		if(index==0){
			// Only non-empty URLs are added, so the list holds zero to five entries in slot order.
			addPhotoUrl(photo1View.getImgUrl());
			addPhotoUrl(photo2View.getImgUrl());
			addPhotoUrl(photo3View.getImgUrl());
			addPhotoUrl(photo4View.getImgUrl());
			addPhotoUrl(photo5View.getImgUrl());
		}else{
			addPhotoUrl(backPhoto1View.getImgUrl());
			addPhotoUrl(backPhoto2View.getImgUrl());
			addPhotoUrl(backPhoto3View.getImgUrl());
			addPhotoUrl(backPhoto4View.getImgUrl());
			addPhotoUrl(backPhoto5View.getImgUrl());	
		}
		
		// With no URLs the overlay is not made visible.
		if (photoUrls.size() > 0) {
			checkPhotoLayout.setVisibility(View.VISIBLE);
		}

		photoAdapter.notifyDataSetChanged();
		photoPager.setCurrentItem(currentPhotoIndex);
		// The indicator is one-based: page 0 of three URLs reads 1/3.
		pageIndicator.setText((photoPager.getCurrentItem() + 1) + "/" + photoUrls.size());
	}
	/**
	 * 添加图片
	 * @param url
	 */
	private void addPhotoUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			photoUrls.add(url);
		}
	}
	/**
	 * 显示反馈信息图片
	 */
	private void showFrontPhoto(String url,int index) {
		// A null or empty URL skips the thumbnail and leaves it out of shownFrontPhotos, so a tap
		// on it finds no index and does nothing.
		if (!TextUtils.isEmpty(url)) {
			photoLayout.setVisibility(View.VISIBLE);
			// Width and height use the same dimension, giving square thumbnails.
			frontPhotoViews.get(index).setmWeith(
					getResources().getDimensionPixelSize(R.dimen.my_margin_125));
			frontPhotoViews.get(index).setmHeight(
					getResources().getDimensionPixelSize(R.dimen.my_margin_125));

			frontPhotoViews.get(index).loadImage(getServiceManager(), url, 0,
					0.0, 0);
			frontPhotoViews.get(index).setVisibility(View.VISIBLE);
			// Recording follows call order from bindFeedbackInfo, which is slot order 0 to 4.
			shownFrontPhotos.add(frontPhotoViews.get(index));
		}
	}
	/**
	 * 反馈信息的图片
	 * @param view
	 * @return
	 */
	private int frontPhotoIndex(View view){
		for(int i=0;i<shownFrontPhotos.size();i++){
			if(view==shownFrontPhotos.get(i))
				return i;
		}
		return -1;
	}
	/**
	 * 显示回复信息图片
	 */
	private void showBackPhoto(String url,int index) {
		// Same steps as showFrontPhoto, but for the reply photo row and its thumbnails.
		if (!TextUtils.isEmpty(url)) {
			replyPhotoLayout.setVisibility(View.VISIBLE);
			backPhotoViews.get(index).setmWeith(
					getResources().getDimensionPixelSize(R.dimen.my_margin_125));
			backPhotoViews.get(index).setmHeight(
					getResources().getDimensionPixelSize(R.dimen.my_margin_125));

			backPhotoViews.get(index).loadImage(getServiceManager(), url, 0,
					0.0, 0);
			backPhotoViews.get(index).setVisibility(View.VISIBLE);
			shownBackPhotos.add(backPhotoViews.get(index));
		}
	}

	private boolean handleFeedbackInfoResponse(CmdNetdataResp resp, EmptyResp emptyResp,
			JSONObject data, boolean isDataFromCache) {
		boolean needHandled = false;
		// Replies for other commands return false, so handleCmdResponse can pass them to the base
		// class.
		if (feedbackCommand.matchesKey(resp)) {
			needHandled = true;
			// Ends the pull-to-refresh animation whether the request succeeded or failed.
			refreshLayout.refreshComplete();
			// Fills feedbackCommand's response object from data; respCode is then read from it.
			getServiceManager().parseResponse(
					feedbackCommand, emptyResp, data);

			if (feedbackCommand.getResponse().respCode == 0) {// 返回成功
				feedbackInfo =  ((FeedbackInfoResp) feedbackCommand
						.getResponse()).feedbackInfo;
				bindFeedbackInfo();
			} else {// 出错

				// The error state and message appear only for a reply that is not from cache, has
				// a code other than -3, and arrives while offline mode is on; in every other
				// failure this method changes nothing on screen.
				if (!isDataFromCache
						&& ((FeedbackInfoResp) feedbackCommand
								.getResponse()).respCode != -3) {

					if (CommonUtils.isOfflineMode(this)) {
						if (stateHelper != null) {
							stateHelper
									.showState(
											1,
											6,
											0, true);
						}
						RequestMessages.showError(this, feedbackCommand);
					}
				}
			}
		}
		return needHandled;
	}

	@Override
	public void onLoginResponse(int sender, int result, String pkg,
			boolean updateUI, int id, String msg) {

	}

	/**
	 * Tries this screen's command first and falls back to the base class only when it did not
	 * match.
	 */
	@Override
	public boolean handleCmdResponse(CmdNetdataResp resp, EmptyResp emptyResp,
			JSONObject data, boolean isDataFromCache) {
		// 监听命令返回
		boolean needHandled = handleFeedbackInfoResponse(resp, emptyResp, data,
				isDataFromCache);
		// 如果未处理
		if (needHandled == false) {
			// 调用基类命令处理
			needHandled = super.handleCmdResponse(resp, emptyResp, data,
					isDataFromCache);
		}

		return needHandled;
	}

	@Override
	public boolean handleFileDownloadResponse(FileDownloadResp resp, boolean cache) {
		return false;
	}

	@Override
	public boolean handleImgResponse(ImgNetdataResp resp, boolean cache) {
		return false;
	}

	@Override
	public void initViewsAndData() {
		// Order matters: the ids must be read before loadFeedbackInfo sends them, and initViews
		// must create refreshLayout and stateHelper before the response handler uses them.
		readIntent();
		initTitleViews();
		initViews();
		loadFeedbackInfo();
	}

	@Override
	public void onNetworkUnavailable() {
		// Content already on screen stays; the no-network state is shown only when no feedback has
		// been loaded yet.
		refreshLayout.refreshComplete();

		if (feedbackInfo == null) {
			stateHelper.showState(1,
					7, 0, true);
		}
	}

	/**
	 * 加载反馈信息
	 */
	public void loadFeedbackInfo() {
		long cacheTime = CommonUtils.getActivityTimeMark(this, null);
		// The parameters are the property id, the logged-in user's id and the entry id.
		feedbackCommand.setParams(wuyeId,getServiceManager().getUserInfo().userid,dataId);
		getServiceManager().sendCmd(feedbackCommand, firstLoad,
				-1L, cacheTime, true, true);
		firstLoad = false;
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras default to 0.
			wuyeId = intent.getLongExtra("wuyeid", 0);
			dataId = intent.getLongExtra("dataid", 0);
		}
	}
	/**
	 * 初始化标题栏
	 */
	private void initTitleViews() {
		titleView = (TextView) findViewById(R.id.navBtnLeft);
		backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
		backLayout.setOnClickListener(this);
		networkAuthImage = (ImageView) findViewById(R.id.tvNetworkauthentication);
		activeTimeView = (TextView) findViewById(R.id.tvActivetime);
		keyStatusLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);//没有用，直接隐藏
		keyStatusLayout.setVisibility(View.GONE);
	}
	/**
	 * 绑定控件.
	 */
	private void initViews() {
		refreshLayout = (PtrFrameLayout) findViewById(R.id.mFrameLayout);
		parentLayout=(LinearLayout)findViewById(R.id.layParent);
		photo1View = (MyImageView) findViewById(R.id.imgPhoto1);
		photo2View = (MyImageView) findViewById(R.id.imgPhoto2);
		photo3View = (MyImageView) findViewById(R.id.imgPhoto3);
		photo4View = (MyImageView) findViewById(R.id.imgPhoto4);
		photo5View = (MyImageView) findViewById(R.id.imgPhoto5);
		
		backPhoto1View = (MyImageView) findViewById(R.id.imgPhotoBack1);
		backPhoto2View = (MyImageView) findViewById(R.id.imgPhotoBack2);
		backPhoto3View = (MyImageView) findViewById(R.id.imgPhotoBack3);
		backPhoto4View = (MyImageView) findViewById(R.id.imgPhotoBack4);
		backPhoto5View = (MyImageView) findViewById(R.id.imgPhotoBack5);
		
		photo1View.setTag(0);
		photo2View.setTag(1);
		photo3View.setTag(2);
		photo4View.setTag(3);
		photo5View.setTag(4);
		
		backPhoto1View.setTag(0);
		backPhoto2View.setTag(1);
		backPhoto3View.setTag(2);
		backPhoto4View.setTag(3);
		backPhoto5View.setTag(4);
		
		// The index order of these lists matches the slot numbers passed to showFrontPhoto and
		// showBackPhoto.
		frontPhotoViews = new ArrayList<MyImageView>();
		frontPhotoViews.add(photo1View);
		frontPhotoViews.add(photo2View);
		frontPhotoViews.add(photo3View);
		frontPhotoViews.add(photo4View);
		frontPhotoViews.add(photo5View);
		backPhotoViews = new ArrayList<MyImageView>();
		shownFrontPhotos = new ArrayList<MyImageView>();
		shownBackPhotos = new ArrayList<MyImageView>();
		backPhotoViews.add(backPhoto1View);
		backPhotoViews.add(backPhoto2View);
		backPhotoViews.add(backPhoto3View);
		backPhotoViews.add(backPhoto4View);
		backPhotoViews.add(backPhoto5View);		
		photoUrls = new ArrayList<String>();
		statusView = (TextView) findViewById(R.id.tvStatus);
		contentView = (TextView) findViewById(R.id.layNoName);
		timeView = (TextView) findViewById(R.id.tvTime);
		replyContentView = (TextView)findViewById(R.id.tvContext); 
		replyTimeView = (TextView)findViewById(R.id.tvSource);
		backContextView = (TextView)findViewById(R.id.tvContextBack);
		nicknameView = (TextView)findViewById(R.id.mSlideSwitch);
		photoLayout = (LinearLayout) findViewById(R.id.layPhoto);
		replyLayout = (LinearLayout) findViewById(R.id.layBack);
		replyPhotoLayout = (LinearLayout) findViewById(R.id.layPhotoBack);
		checkPhotoLayout = (RelativeLayout) findViewById(R.id.layCheckPhoto);
		photoPager = (AutoScrollViewPager) findViewById(R.id.mBottomNav);
		pageIndicator = (TextView) findViewById(R.id.positiveButton);
		openRecordView=(TextView) findViewById(R.id.layOpenRocrd);
		negativeButtonView=(TextView) findViewById(R.id.negativeButton);
		//隐藏数据取证
		openRecordView.setVisibility(View.GONE);
		//隐藏否定处理
		negativeButtonView.setVisibility(View.GONE);
		

		
		
		photo2View.setOnClickListener((OnClickListener) this);
		photo3View.setOnClickListener((OnClickListener) this);
		photo4View.setOnClickListener((OnClickListener) this);
		photo5View.setOnClickListener((OnClickListener) this);
		
		backPhoto1View.setOnClickListener((OnClickListener) this);
		backPhoto2View.setOnClickListener((OnClickListener) this);
		backPhoto3View.setOnClickListener((OnClickListener) this);
		backPhoto4View.setOnClickListener((OnClickListener) this);
		backPhoto5View.setOnClickListener((OnClickListener) this);

		photo1View.setOnClickListener((OnClickListener) this);
		// Tapping the overlay hides it again (see onClick).
		checkPhotoLayout.setOnClickListener((OnClickListener) this);

		// The adapter shares photoUrls with showPhotoSet.
		photoAdapter = new ImagePagerAdapter(this, photoUrls);
		photoPager.setAdapter(photoAdapter);
		photoPager.setOffscreenPageLimit(3);
		photoPager.setOnPageChangeListener(new FeedBackDetailPageChangeListener(this));
		photoAdapter.setListener(new FeedBackDetailHideListener(this));

		PullToRefreshHeader header = new PullToRefreshHeader(this);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(new FeedBackDetailRefreshDelegate(this,header));
		refreshLayout.setPtrHandler(new FeedBackDetailPullRefreshListener(this));
		stateHelper = new FeedBackDetailLoadMoreHolder(this, this, parentLayout, refreshLayout);
	}
	/**
	 * 绑定数据，填充控件
	 */
	private void bindFeedbackInfo() {
		if (feedbackInfo != null) {
			//显示表扬或批评
			if(feedbackInfo.type==0){
				titleView.setText("服务表扬");
				statusView.setText("表扬内容");
			}else{
				titleView.setText("服务批评");
				statusView.setText("批评内容");
			}
			//显示反馈内容
			contentView.setText(feedbackInfo.content);
			//显示反馈时间
			timeView.setText(feedbackInfo.createdate);
			// showflag 0 shows the current user's nickname; any other value shows the anonymous
			// label.
			if(feedbackInfo.showflag==0)
				nicknameView.setText(getServiceManager().getUserInfo().nickname);
			else{
				nicknameView.setText("匿名反馈");
			}
			//显示反馈信息附件图片
			showFrontPhoto(feedbackInfo.imgurl1,0);
			// URL n of the first five goes to front thumbnail slot n-1.
			showFrontPhoto(feedbackInfo.Imgurl2,1);
			showFrontPhoto(feedbackInfo.Imgurl3,2);
			showFrontPhoto(feedbackInfo.Imgurl4,3);
			showFrontPhoto(feedbackInfo.Imgurl5,4);
			//显示回复信息
			if(feedbackInfo.status==1){
				// The reply block and its photos (Imgurl6 to Imgurl10) are filled only when status
				// is 1.
				replyLayout.setVisibility(View.VISIBLE);
				replyContentView.setText(feedbackInfo.replycontent);
				replyTimeView.setText(feedbackInfo.replytime);
				showBackPhoto(feedbackInfo.Imgurl6, 0);
				showBackPhoto(feedbackInfo.Imgurl7, 1);
				showBackPhoto(feedbackInfo.Imgurl8, 2);
				showBackPhoto(feedbackInfo.Imgurl9, 3);
				showBackPhoto(feedbackInfo.Imgurl10, 4);
			}
		}
	}

	@Override
	public void onNetworkAvailable() {

	}

	@Override
	public void initCmds() {
		super.initCmds();
		feedbackCommand = new GetMyFeedbackInfoCmd();
		feedbackCommand.setIndexRange(65537,
				131071);
		// parseResponse fills this object, and handleFeedbackInfoResponse reads it back through
		// getResponse.
		feedbackCommand.setResponse(new FeedbackInfoResp());
	}

	@Override
	public void onClick(View v) {
		// The checks run in order: back button, overlay, front thumbnails, then reply thumbnails;
		// any other view falls through and nothing happens.
		if (v == backLayout) {
			finish();
		} else if (v == checkPhotoLayout) {
			checkPhotoLayout.setVisibility(View.GONE);
		} else if (frontPhotoIndex(v) >= 0) {
			// Example: with three front photos shown, tapping the third sets index 2, so the pager
			// opens on page 2 and reads 3/3.
			currentPhotoIndex = frontPhotoIndex(v);
			showPhotoSet(0);
		}else if(backPhotoIndex(v)>=0){
			currentPhotoIndex = backPhotoIndex(v);
			showPhotoSet(1);
		}
	}
}
