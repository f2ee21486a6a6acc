/*
 * Shows a pull-to-refresh list of help pictures, fetched with a GetHelpPicCommand that
 * onServiceReady creates. initContent builds the title bar, inflates the help layout with its list
 * and adapter into the scroll view, and then requests the pictures. Replies come back through
 * onResponse, which either refills the shared items list or sets a load error state, and in both
 * cases ends any pull refresh. A tip toggle stores its on/off choice in default preferences, and
 * the add-lock link opens the lock search screen.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.boryou.pubClass.PullToRefreshScrollView;
import com.rennenex.lock.R;
import com.rennenex.lock.adapter.HelpPicAdapter;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.GetHelpPicCommand;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.CmdRespPicList;
import com.rennenex.ngjcpm.ui.LoadingView;
import com.rennenex.ngjcpm.ui.MyListView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class HelpTutorialActivity extends BaseActivity implements OnClickListener {
	private final String tag=this.getClass().getSimpleName();
	private PullToRefreshScrollView refreshScrollView;
	private ScrollView scrollView;
	LoadingView loader;
	private View tipView;
	private TextView addLockText;
	private ImageView hideMoreIcon;
	private TextView titleText;
	private LinearLayout hideTipLayout, noMoreLayout;
	private RelativeLayout leftNavButton, rightNavButton;
	private MyListView listView;
	private HelpPicAdapter listAdapter;
	private boolean firstLoad = true;
	/**
	 * Backing list shared with the adapter; it is refilled in place so the adapter keeps seeing
	 * the same object.
	 */
	private ArrayList<String> items;
	private ImageView leftNavIcon;
	private TextView leftNavText;
	private RelativeLayout parentLayout;
	/**
	 * Starts true and flips on each tap of the hide-tip row.
	 */
	private boolean showHelp = true;
	private GetHelpPicCommand tutorialRequest;

	private void showItems(ArrayList<String> lists) {
		// A null or empty list keeps the current items and sets the loader's state with code 5
		// instead of dismissing it.
		if (lists != null && lists.size() > 0) {
			if (lists.size() > 0) {
				loader.dismissLoading();
				// The list is cleared and copied into rather than replaced, so the adapter, which
				// holds this same list, sees the new rows after notifyDataSetChanged.
				if (items.size() > 0) {
					items.clear();
				}
				for (String m : lists) {
					items.add(m);
				}
				listAdapter.notifyDataSetChanged();
				// Recomputes the list's height after its rows change; the list sits inside the
				// scroll view's content.
				CommonUtils.setListViewHeight(listView);
			}
		} else {
			loader.setLoadState(1,
					5, 0, false);
		}
	}

	private boolean handleTutorialResponse(CmdNetdataResp resp, CmdRespEmpty resCmd,
			JSONObject json, boolean fromCache) {

		boolean rlt = false;

		// Handles only the reply matching the tutorial request; false sends any other response on
		// to the base class through onResponse.
		if (tutorialRequest.matchesCachedRecord(resp) == true) {
			getServiceHelper().parseResponse(tutorialRequest, resCmd, json);
			if (tutorialRequest.getResponse().respCode == 0) {
				showItems(tutorialRequest.getResponse().picList);
			} else {
				// Failures from cached data stay silent; only a live failure updates the loader
				// and shows the error.
				if (!fromCache){
					loader.setLoadState(1,
							6, 0, false);
					CommandUtils.showError(this, tutorialRequest);
				}
			}
			// Any matched reply, successful or not, ends the pull-to-refresh gesture.
			refreshScrollView.onRefreshComplete();

			rlt = true;
		}

		return rlt;
	}

	@Override
	public boolean onResponse(CmdNetdataResp resp, CmdRespEmpty resCmd,
			JSONObject json, boolean fromCache) {
		if (handleTutorialResponse(resp, resCmd, json, fromCache))
			return true;
		else
			return super.onResponse(resp, resCmd, json, fromCache);
	}

	@Override
	public boolean onImageResponse(ImgNetdataResp resp, boolean isLastResp) {
		return false;
	}

	@Override
	public boolean onFileResponse(FileDownloadResp resp, boolean isLastResp) {
		return false;
	}

	@Override
	public void initContent() {
		initTitleBar();
		initListView();
		loadTutorials();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_scrollview);
	}

	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.navTitle);
		titleText.setText("绑定门禁教程");
		leftNavButton = (RelativeLayout) findViewById(R.id.navBtnLeft);
		leftNavButton.setOnClickListener(this);
		leftNavIcon = (ImageView) findViewById(R.id.imgBtnLeft);
		leftNavIcon.setImageResource(R.mipmap.icon_qx);
		leftNavText = (TextView) findViewById(R.id.txtBtnLeft);
		leftNavText.setVisibility(View.GONE);
		rightNavButton = (RelativeLayout) findViewById(R.id.navBtnRight);
		rightNavButton.setVisibility(View.GONE);

	}

	private void initListView() {
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		scrollView = (ScrollView) refreshScrollView.getRefreshableView();
		refreshScrollView.setMode(1);
		tipView = LayoutInflater.from(this).inflate(
				R.layout.activity_addlockhelp, null);
		// The help layout becomes the scroll view's content, and the list is looked up inside it
		// rather than in the activity layout.
		scrollView.addView(tipView);
		listView = (MyListView) tipView.findViewById(R.id.mListView);
		hideTipLayout = (LinearLayout) findViewById(R.id.layNotShow);
		addLockText = (TextView) findViewById(R.id.tvAddLock);
		hideMoreIcon = (ImageView) findViewById(R.id.ivNotShowMore);
		parentLayout = (RelativeLayout) findViewById(R.id.layParent);
		noMoreLayout = (LinearLayout) findViewById(R.id.layShownomore);
		noMoreLayout.setVisibility(View.VISIBLE);
		initListeners();
		items = new ArrayList<String>();
		// The items list must exist before this line, because the adapter is given that list.
		listAdapter = new HelpPicAdapter(this, items);
		listView.setAdapter(listAdapter);

	}

	private void initListeners() {
		listView.setDividerHeight(0);
		listView.setDivider(null);

		hideTipLayout.setOnClickListener(this);
		addLockText.setOnClickListener(this);
		refreshScrollView.setOnRefreshListener(new HelpTutorialListener(this));
		// The loader wraps the parent layout and the refresh view; showItems and the response
		// handler drive its states.
		loader = new HelpTutorialView(this, this, parentLayout, refreshScrollView);

	}

	private void toggleHelpVisibility() {
		showHelp = !showHelp;
		if (!showHelp) {
			hideMoreIcon.setImageResource(R.mipmap.icon_list_yxzt);
		} else {
			hideMoreIcon.setImageResource(R.mipmap.icon_wxzt_bzxz);
		}
		// The new choice is committed at once under the key isshowhelp and then read back for the
		// log.
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("isshowhelp", showHelp);
		edit.commit();
		LogUtils.logError("isShow", pref.getBoolean("isshowhelp", true) + "");
	}

	@Override
	public void onResponseHandled() {

	}

	@Override
	public void onLoginResult(int requestId, int code, String message, boolean isLast, int subCode, String subMessage) {

	}

	@Override
	public void onServiceReady() {
		super.onServiceReady();
		tutorialRequest = new GetHelpPicCommand();
		tutorialRequest.setSequenceRange(0x00010001, 0x0001FFFF);
		tutorialRequest.setResponse(new CmdRespPicList());
	}

	public void openSearch() {
		startActivity(new Intent(this, SearchLockActivity.class));
	}
	public void loadTutorials() {
		// Nothing is sent while the service helper reports that it is not ready.
		if (getServiceHelper().isServiceReady()) {
			// Only the first load shows the loading state and passes true as sendCommand's second
			// argument; firstLoad is false for every later refresh.
			if (firstLoad == true) {

				loader.setLoadState(1,
						3, 0, false);
			}
			// The null is cast to BaseFragmentActivity to choose that overload of
			// getActivityTimeMark.
			long lastTimeMark = CommonUtils.getActivityTimeMark(this, (BaseFragmentActivity) null);
			tutorialRequest.setType(1);
			getServiceHelper().sendCommand(tutorialRequest, firstLoad, -1L, lastTimeMark,
					true, false);
			firstLoad = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == leftNavButton)
			finish();
		else if (v==hideTipLayout) {
			toggleHelpVisibility();
		} else if (v==addLockText) {
			openSearch();
		} 
	}

}
