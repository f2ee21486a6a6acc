/*
 * Lists the user's service feedback entries for one property page by page, and opens the
 * new-feedback screen from the publish button or when the first page comes back empty.
 * initViewsAndData reads the property id, binds the views and calls requestFirstPage. Replies
 * reach handleFeedbackListResponse through handleCmdResponse, which appends them to feedbackItems,
 * the list the adapter was built with. Pull-to-refresh, load-more and item clicks go to separate
 * listener objects. loadingMore is true only after refreshList, and in that case an empty first
 * page does not open the new-feedback screen.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.FeedbackListAdapter;
import com.rennenex.ngjspp.cmd.GetMyFeedbackListCmd;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.FeedbackListResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_feedbacklist;
import com.rennenex.ngjspp.ui.LoadingStateView;
import com.rennenex.ngjspp.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedBackListActivity extends BaseActivity implements
OnClickListener{

	private RelativeLayout backLayout;// 返回上一页
	private RelativeLayout publishLayout;// 发表
	private TextView titleView;
	private TextView activeTimeView;
	private TextView publishTextView;
	private ImageView networkAuthImage;// 认证状态图片
	private ImageView dragImage;// 拖拽图标
	private ZListView feedbackListView;
	private FeedbackListAdapter feedbackAdapter;
	private LinearLayout parentLayout;
	private GetMyFeedbackListCmd feedbackListCommand;
	long wuyeId;// 传递过来的物业编号
	ArrayList<CmdRespMetadata_feedbacklist> feedbackItems;
	LoadingStateView stateHelper;//状态视图

	/**
	 * Set by refreshList, cleared by requestFirstPage, and read only when the first page is empty.
	 */
	private boolean loadingMore=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedbaklist);
	}


	@Override
	public void onLoginResponse(int sender, int result, String pkg,
			boolean updateUI, int id, String msg) {

	}

	private boolean handleFeedbackListResponse(CmdNetdataResp resp, EmptyResp emptyResp,
			JSONObject data, boolean isDataFromCache) {
		boolean needHandled = false;
		// Replies for other commands return false so the base class can handle them.
		if (feedbackListCommand.matchesKey(resp)) {
			needHandled = true;
			// Both indicators are stopped, since the reply may answer either a refresh or a
			// load-more.
			feedbackListView.stopRefresh();
			feedbackListView.stopLoadMore();
			getServiceManager().parseResponse(
					feedbackListCommand, emptyResp, data);

			if (feedbackListCommand.getResponse().respCode == 0) {// 返回成功
				if (feedbackListCommand.getResponse().feedbackList != null
						&& feedbackListCommand.getResponse().feedbackList.size() > 0) {
					stateHelper.resetState();
					//第一页，先清空控件再添加
					if (feedbackListCommand.getLoadedPages() == 0) {
						if (feedbackItems == null) {
							feedbackItems = new ArrayList<CmdRespMetadata_feedbacklist>();
						} else {
							feedbackItems.clear();
						}
					}

					for (CmdRespMetadata_feedbacklist one : ((FeedbackListResp) feedbackListCommand
							.getResponse()).feedbackList) {
						feedbackItems.add(one);
					}
					//如果返回的反馈列表数量等于每页数量，表明数据还没有加载完，可以继续加载
					if (((FeedbackListResp) feedbackListCommand
							.getResponse()).feedbackList.size() >= 20) {
						// The page size is 20: a reply of 20 items turns load-more on, and a reply
						// of 7 turns it off.
						feedbackListView.setPullLoadEnable(true);
					} else {
						feedbackListView.setPullLoadEnable(false);
					}

					feedbackAdapter.notifyDataSetChanged();

				}else{
					//第一页就为空，显示没有数据引导图，其他页为空直接提示没有数据
					if(feedbackListCommand.getLoadedPages()==0&&stateHelper!=null)
						stateHelper.showState(1,
								5, 0, true);
					// The toast shows on every empty reply, first page or not.
					CommonUtils.showToast(this, "暂无数据", 1);
					feedbackListView.setPullLoadEnable(false);
					//首页列表且不是手动刷新，说明没有数据需要打开新的反馈页面
					if(feedbackListCommand.getLoadedPages()==0&&!loadingMore)
						openNewFeedback();
				}
				// The page count advances after every successful reply, including an empty one.
				feedbackListCommand.incrementPage();

			} else {// 出错

				// Errors are shown only for a reply that is not from cache, has a code other than
				// -3, and arrives in offline mode.
				if (!isDataFromCache
						&& ((FeedbackListResp) feedbackListCommand
								.getResponse()).respCode != -3) {
					if (CommonUtils.isOfflineMode(this)) {
						if (stateHelper != null) {
							stateHelper
							.showState(
									1,
									6,
									0, true);
						}
						RequestMessages.showError(this, feedbackListCommand);
					}
				}
			}
		}

		return needHandled;
	}
	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			wuyeId = intent.getLongExtra("wuyeid", 0);
		}
	}

	private void initTitleViews() {
		
		titleView = (TextView) findViewById(R.id.navBtnLeft);
		titleView.setText("服务反馈");
		backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
		backLayout.setOnClickListener(this);
		networkAuthImage = (ImageView) findViewById(R.id.tvNetworkauthentication);
		activeTimeView = (TextView) findViewById(R.id.tvActivetime);
		publishLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
		publishLayout.setOnClickListener(this);
		dragImage = (ImageView) findViewById(R.id.layDrag);
		dragImage.setVisibility(View.GONE);
		publishTextView = (TextView) findViewById(R.id.text1);
		publishTextView.setVisibility(View.VISIBLE);
		publishTextView.setText("发表");
	}

	private void initViews() {
		
		feedbackItems = new ArrayList<CmdRespMetadata_feedbacklist>();
		feedbackAdapter = new FeedbackListAdapter(this, feedbackItems);
		feedbackListView = (ZListView) findViewById(R.id.tvTimeBack);
		feedbackListView.setAdapter(feedbackAdapter);


		feedbackListView.setPullLoadEnable(false);
		feedbackListView.setDividerHeight(0);
		feedbackListView.setDivider(null);
		feedbackListView.setXListViewListener(new FeedBackListRefreshListener(this));
		feedbackListView.setOnItemClickListener(new FeedBackListItemClickListener(this));

		parentLayout=(LinearLayout)findViewById(R.id.layParent);
		stateHelper = new FeedBackListLoadMoreHolder(this, this, parentLayout, feedbackListView);//状态视图


	}

	final void refreshList() {
		// Marks the request as a refresh, so an empty result does not open the new-feedback
		// screen; it also skips the loading state that requestFirstPage shows.
		loadingMore = true;
		long cacheTime = CommonUtils.getActivityTimeMark(this, null);
		// Always asks for page 1.
		feedbackListCommand.setParams(wuyeId,getServiceManager().getUserInfo().userid,1);
		getServiceManager().sendCmd(feedbackListCommand, false,
		-1L, cacheTime,
		true, false);
		}

		public void requestFirstPage() {

		if(stateHelper!=null)
		stateHelper.showState(1,
		3, 0, true);
		// Cleared so that an empty first page opens the new-feedback screen.
		loadingMore = false;
		long cachetime = CommonUtils.getActivityTimeMark(this, null);
	
		feedbackListCommand.setParams(wuyeId,getServiceManager().getUserInfo().userid,1);
		getServiceManager().sendCmd(feedbackListCommand, true,
		-1L, cachetime,
		true, false);
		}

		final void loadNextPage() {
		if (getServiceManager() != null) {
		// Reuses the parameters last set on the command; example: with two pages loaded and no
		// next page, the toast names page 3.
		if (feedbackListCommand.hasNextPage()) {
		long cachetime2 = CommonUtils.getActivityTimeMark(this, null);
		getServiceManager().sendCmd(feedbackListCommand, true,
		-1L, cachetime2,
		true, true);
		} else {
		Toast.makeText(this,
		"暂时不能获取 " + (feedbackListCommand.getLoadedPages() + 1) + "页数据", 0).show();
		}
		}
		}

	/**
	 * Tries the list command first and falls back to the base class only when it did not match.
	 */
	@Override
	public boolean handleCmdResponse(CmdNetdataResp resp, EmptyResp emptyResp,
	JSONObject data, boolean isDataFromCache) {
	// 监听命令返回
	boolean needHandled = handleFeedbackListResponse(resp, emptyResp, data, isDataFromCache);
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
		readIntent();
		initTitleViews();
		initViews();
		// The property id must be read and the views bound before the first request is sent.
		requestFirstPage();
	}

	@Override
	public void onNetworkUnavailable() {
		feedbackListView.stopRefresh();
		feedbackListView.stopLoadMore();
		// If rows are already shown the list stays visible; otherwise the no-network state
		// replaces it.
		if(feedbackListView.getCount()>0){
			stateHelper.resetState();
		}else{
			stateHelper.showState(1, 7, 0, true);
		}
	}

	@Override
	public void onNetworkAvailable() {

	}

	@Override
	public void initCmds() {
		super.initCmds();
		feedbackListCommand = new GetMyFeedbackListCmd();
		feedbackListCommand.setIndexRange(65537,
		131071);
		feedbackListCommand.setResponse(new FeedbackListResp());
	}


	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 371660309 is the request code openNewFeedback uses; result 100 reloads the list through
		// refreshList.
		if (371660309 == requestCode
				&& 100 == resultCode) {
			refreshList();
		}
		if (371660309 == requestCode
				&& 200 == resultCode) {
			// Result 200 closes this screen only when there are no entries to show.
			if (feedbackItems != null && feedbackItems.size() == 0) {
				finish();
			}
		}
	}


	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			finish();
		} else if (v == publishLayout) {
			openNewFeedback();
		}
	}
	/**
	 * 打开新的反馈页面
	 */
	private void openNewFeedback() {
		// In offline mode a toast is shown instead of opening the new-feedback screen.
		if (!CommonUtils.isOfflineMode(this)) {
			Intent intent = new Intent(this, FeedBackActivity.class);
			intent.putExtra("wuyeid", wuyeId);
			startActivityForResult(intent, 371660309);
		} else {
			CommonUtils.showToast(this, "已进入离线模式,不能发表服务反馈", 1);
		}
	}
}
