/*
 * Shows a paged list of notices for the id passed as "wuyeid", split into top notices and regular
 * notices. The two lists share one InformationAdapter. requestNoticeList sends the first request
 * at startup, and loadFirstPage and loadNextPage are package-visible entry points for reloading
 * and paging. Every matching reply is parsed in handleNoticeListResponse, which fills both lists
 * and advances the command's page counter. While that counter is 0 a reply replaces the lists;
 * later replies extend them. A LoadingStateView switches between states drawn over the list.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.InformationAdapter;
import com.rennenex.ngjspp.cmd.NoticeListRequest;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.NoticeListResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_informationinfo;
import com.rennenex.ngjspp.ui.LoadingStateView;
import com.rennenex.ngjspp.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceBulletinActivity extends BaseActivity implements View.OnClickListener{

	private TextView titleView,operateText;
	private ImageView networkIcon;
	private ImageView dragIcon;
	private TextView activeTimeText;
	private RelativeLayout backLayout,hiddenLayout,weekLayout;
	private ZListView bulletinList;
	private InformationAdapter bulletinAdapter;
	private LinearLayout backgroundLayout,parentLayout;
	/**
	 * Defaults to 0 when the intent lacks the "wuyeid" extra, and is sent with every first-page
	 * request.
	 */
	private long wuyeId;
	private NoticeListRequest bulletinCmd;
	/**
	 * Both lists are created once in initListView and handed to the adapter. They must be cleared
	 * and refilled in place rather than replaced, or the adapter would keep showing the old lists.
	 */
	ArrayList<CmdRespMetadata_informationinfo> firstPageItems;
	ArrayList<CmdRespMetadata_informationinfo> moreItems;
	LoadingStateView loadingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_message);
	}

	@Override
	public boolean handleCmdResponse(CmdNetdataResp resp, EmptyResp localResp, JSONObject jsonResp, boolean bLocal) {
		if (handleNoticeListResponse(resp, localResp, jsonResp, bLocal)) {
			return true;
		}
		return super.handleCmdResponse(resp, localResp, jsonResp, bLocal);
	}

	private boolean handleNoticeListResponse(CmdNetdataResp resp, EmptyResp localResp, JSONObject jsonResp, boolean bLocal) {
		// Claims every reply matching bulletinCmd and stops both list spinners before parsing.
		boolean bRet = bulletinCmd.matchesCache(resp);
		if (bRet) {
			bulletinList.stopLoadMore();
			bulletinList.stopRefresh();
			getServiceManager().parseResponse(bulletinCmd, localResp, jsonResp);
			if (bulletinCmd.getResponse().respCode == 0) {
				// Top notices are processed before regular ones because appendPage uses the top
				// list's size and then advances the page counter.
				appendFirstPage(bulletinCmd.getResponse().topNoticeList);
				appendPage(bulletinCmd.getResponse().noticeList);
			} else {
				// Locally served replies and respCode -3 are silent. Other failures show the error
				// state and message only when CommonUtils.isOfflineMode returns true.
				if (!bLocal && bulletinCmd.getResponse().respCode!=-3) {
					if (CommonUtils.isOfflineMode(this)) {
						if(loadingHelper != null){
							loadingHelper.showState(1, 6, 0, true);
						}
						RequestMessages.showError(this, bulletinCmd);
					}
				}
			}
		}
		return bRet;
	}
	
	/**
	 * A non-empty top list replaces earlier items on page 0 and is appended on later pages. With
	 * no top notices on page 0, old items are cleared and the empty state depends on the regular
	 * list. For example, zero top notices with three regular ones resets the state instead of
	 * showing empty. On later pages an empty top list changes nothing.
	 */
	private void appendFirstPage(List<CmdRespMetadata_informationinfo> list) {
		if (list != null && list.size() > 0) {
			LogUtils.logVerbose("getCurrPage", bulletinCmd.getPageCounter() + "");
			if (bulletinCmd.getPageCounter() == 0) {
				if (firstPageItems == null) {
					firstPageItems = new ArrayList<CmdRespMetadata_informationinfo>();
				} else {
					firstPageItems.clear();
				}
			}
			for (CmdRespMetadata_informationinfo informationActiveInfo : list) {
				firstPageItems.add(informationActiveInfo);
			}
			if (firstPageItems.size() <= 0) {
				if(loadingHelper != null){
					loadingHelper.showState(1, 5, 0, true);
				}
			}else {
				if(loadingHelper != null){
					loadingHelper.resetState();
				}
			}
		}else if (bulletinCmd.getPageCounter() == 0 && loadingHelper != null) {
			// 没有置顶公告: 首页也没有公告时才显示无数据
			firstPageItems.clear();
			List<CmdRespMetadata_informationinfo> notices = bulletinCmd.getResponse().noticeList;
			if (notices == null || notices.isEmpty()) {
				loadingHelper.showState(1, 5, 0, true);
			} else {
				loadingHelper.resetState();
			}
		}
	}
	
	/**
	 * Replaces regular items on page 0 and appends them on later pages. An empty page turns
	 * load-more off and, on page 0, clears old items. The adapter is notified and the counter
	 * advanced on every call, including empty ones.
	 */
	private void appendPage(List<CmdRespMetadata_informationinfo> list) {
		if (list != null && list.size() > 0) {
			if (bulletinCmd.getPageCounter() == 0) {
				if (moreItems == null) {
					moreItems = new ArrayList<CmdRespMetadata_informationinfo>();
				} else {
					moreItems.clear();
				}
			}
			for (CmdRespMetadata_informationinfo informationActiveInfo : list) {
				moreItems.add(informationActiveInfo);
			}
			// 20 items per page, the top notices count towards it
			if (list.size() >= 20-firstPageItems.size()) {
				// With 3 top notices, 17 or more regular notices keep load-more on; 16 or fewer
				// turn it off.
				bulletinList.setPullLoadEnable(true);
			} else {
				bulletinList.setPullLoadEnable(false);
			}
		} else {
			if (bulletinCmd.getPageCounter() == 0) {
				moreItems.clear();
			}
			bulletinList.setPullLoadEnable(false);
		}
		bulletinAdapter.notifyDataSetChanged();
		// After this, later replies append instead of replacing until the counter is back at 0.
		bulletinCmd.incrementPageCounter();
	}

	private void readIntent() {
		final Intent i = getIntent();
		if (i != null) {
			wuyeId = i.getLongExtra("wuyeid", 0L);
		}
	}

	private void initListView() {
		weekLayout = (RelativeLayout) findViewById(R.id.tvWeek);
		backgroundLayout = (LinearLayout) findViewById(R.id.layBg);
		firstPageItems=new ArrayList<CmdRespMetadata_informationinfo>();
		moreItems=new ArrayList<CmdRespMetadata_informationinfo>();
		// The adapter is built only after both lists exist, and bindListeners below needs both the
		// adapter and the list view. loadingHelper is created last, which is why other methods
		// check it for null.
		bulletinAdapter = new InformationAdapter(this, firstPageItems, moreItems);

		bulletinList = (ZListView) findViewById(R.id.tvTimeBack);
		bulletinList.setVisibility(View.VISIBLE);
		bulletinList.setDivider(null);
		bulletinList.setDividerHeight(0);
		bulletinList.setPullLoadEnable(false);
		bulletinList.setAdapter(bulletinAdapter);
		backgroundLayout.setVisibility(View.GONE);
		weekLayout.setVisibility(View.GONE);
		bindListeners();
		parentLayout=(LinearLayout)findViewById(R.id.layParent);
		loadingHelper=new ServiceBulletinPagingPanel(this, this, parentLayout, bulletinList);
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.navBtnLeft);
		titleView.setText("服务公告");
		backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
		backLayout.setOnClickListener(this);
		networkIcon = (ImageView) findViewById(R.id.tvNetworkauthentication);
		activeTimeText = (TextView) findViewById(R.id.tvActivetime);
		hiddenLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
		hiddenLayout.setVisibility(View.GONE);
		dragIcon = (ImageView) findViewById(R.id.layDrag);
		operateText = (TextView) findViewById(R.id.text1);
	}

	private void bindListeners() {
		bulletinAdapter.setListener(new ServiceBulletinItemClickListener(this));
		bulletinList.setXListViewListener(new ServiceBulletinRefreshListener(this));
	}

	@Override
	public void onLoginResponse(int iTabIndex, int iTaskID, String strTaskName, boolean bSucceeded, int iErrorCode, String strErrorDesc) {

	}

	@Override
	public boolean handleFileDownloadResponse(FileDownloadResp downloadResp, boolean bLocal) {
		return false;
	}

	@Override
	public boolean handleImgResponse(ImgNetdataResp imgResp, boolean bLocal) {
		return false;
	}

	@Override
	public void initViewsAndData() {
        readIntent();
        initTitleBar();
        initListView();
        requestNoticeList();
	}

	@Override
	public void onNetworkUnavailable() {
		bulletinList.stopRefresh();
		bulletinList.stopLoadMore();
		// Keeps the list visible if it already has rows; otherwise loadingHelper shows a state in
		// place of the empty list.
		if(bulletinList.getCount()>0){
			if(loadingHelper != null){
				loadingHelper.resetState();
			}
		}else {
			if(loadingHelper != null){
				loadingHelper.showState(1, 7, 0, true);
			}
		}
	}

	@Override
	public void onNetworkAvailable() {

	}

	/**
	 * Same parameters as loadFirstPage, but it also shows the loading state and passes true rather
	 * than false as sendCmd's second argument.
	 */
	public void requestNoticeList() {
		if(loadingHelper!=null){
			loadingHelper.showState(1, 3, 0, true);
		}
        long cacheValidtime = CommonUtils.getActivityTimeMark(this, null);
        bulletinCmd.setParams(wuyeId , 1, getServiceManager().getUserInfo().userid);
        getServiceManager().sendCmd(bulletinCmd, true, -1, cacheValidtime, true,false);
	}

	@Override
	public void initCmds() {
		// bulletinCmd is used without null checks by the request and response methods, so this
		// must have run before them.
		super.initCmds();
		bulletinCmd = new NoticeListRequest();
        bulletinCmd.setIndexRange(65537, 131071);
        bulletinCmd.setResponse(new NoticeListResp());
	}

	final void loadFirstPage() {
		long cacheValidtime = CommonUtils.getActivityTimeMark(this, null);
		bulletinCmd.setParams(wuyeId, 1, getServiceManager().getUserInfo().userid);
		getServiceManager().sendCmd(bulletinCmd, false, -1, cacheValidtime, true,false);
	}
	
	/**
	 * Does nothing without a service manager. When bulletinCmd.nextPage() refuses, a toast names
	 * the counter plus one, e.g. counter 2 reports page 3.
	 */
	final void loadNextPage() {
        if (getServiceManager() != null) {
        	if(bulletinCmd.nextPage()) {
        		long cacheValidtime = CommonUtils.getActivityTimeMark(this, null);
        		getServiceManager().sendCmd(bulletinCmd, true, -1, cacheValidtime, true,true);
        	}else {
        		Toast.makeText(this, "暂时不能获取 "+ (bulletinCmd.getPageCounter() + 1) + "页数据" , Toast.LENGTH_SHORT).show();
        	}
        }
    }

	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			finish();
		} 
	}

}
