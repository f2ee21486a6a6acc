/*
 * Shows the lock-log list inside a ManagerFamilyKeyActivity, which makes the requests and owns the
 * lock-log page counter, so the fragment only asks it to load and then receives results. The
 * activity hands back each batch through showRecords, failures through showNetError, and the end
 * of a request through onLoadFinished, while pull-to-refresh and load-more gestures arrive in
 * onRefresh and onLoadMore. A LoadingStateView built over the list swaps between the list and
 * status screens, and the divider line is visible only while records are listed.
 */
package com.rennenex.ngjspp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.LockLogAdapter;
import com.rennenex.ngjspp.activity.ManagerFamilyKeyActivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lockloginfo;
import com.rennenex.ngjspp.ui.LoadingStateView;
import com.rennenex.ngjspp.ui.ZListView.widget.OnRefreshLoadMoreListener;
import com.rennenex.ngjspp.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;

public class OpenLockRecordFragment extends Fragment implements OnRefreshLoadMoreListener {
	private View rootView;
	private ZListView listView;
	private LockLogAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is changed in place so notifyDataSetChanged picks
	 * up every change.
	 */
	private ArrayList<CmdRespMetadata_lockloginfo> records;
	ManagerFamilyKeyActivity activity;
	LoadingStateView statusHelper;
	private View lineView;
	private RelativeLayout layoutParent;
	/**
	 * 初始化界面
	 */
	private void initView() {
		listView = (ZListView) rootView.findViewById(R.id.tvTimeBack);
		records = new ArrayList<CmdRespMetadata_lockloginfo>();
		adapter = new LockLogAdapter(getActivity(),records);
		

		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		lineView = rootView.findViewById(R.id.line);

		// The host must be a ManagerFamilyKeyActivity; any other host makes this cast throw
		// ClassCastException.
		activity = (ManagerFamilyKeyActivity) getActivity();
		layoutParent = (RelativeLayout) rootView.findViewById(R.id.layParent);
		statusHelper = new OpenLockRecordHolder(this,getActivity(),layoutParent,listView);
		// Nothing is requested when the host is already finishing; otherwise the status screen
		// goes up and the first page is asked for.
		if(!activity.isFinishing()){
			if(statusHelper != null){
				statusHelper.showState(1, 3, 0, true);
			}
			activity.refreshLockLogs();
		}
	}

	public static OpenLockRecordFragment newInstance(Bundle bundle) {
		OpenLockRecordFragment fragment = new OpenLockRecordFragment();
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	public void showNetError() {
		// The divider is hidden whenever a status screen replaces the list.
		lineView.setVisibility(View.GONE);
		statusHelper.showState(1, 6, 0, true);
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void onLoadFinished() {
		// After a request ends, rows in the list clear the status view, and an empty list shows a
		// status and hides the divider.
		if(listView.getCount()>0){
			if(statusHelper != null){
				statusHelper.resetState();
			}
		}else{
			if(statusHelper != null){
				statusHelper.showState(1, 7, 0, true);
				lineView.setVisibility(View.GONE);
			}
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_service, container, false);
		}

		// The inflated view is kept across view recreations, so it must be detached from its old
		// parent first; a view that still has a parent cannot be added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// initView runs on every onCreateView, so each recreation builds a new list and adapter
		// and starts a fresh load.
		initView();

		return rootView;
	}

	@Override
	public void onRefresh() {
		if(!activity.isFinishing()){
			activity.loadLockLogs();
		}
	}

	public void showRecords(ArrayList<CmdRespMetadata_lockloginfo> lockloginfos) {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		// A non-empty batch is ignored while the host is finishing, since the else branch only
		// acts on an empty list.
		if(lockloginfos != null && lockloginfos.size()>0&&!activity.isFinishing()){
			statusHelper.resetState();
			// A page-0 result replaces the shown rows, later pages append; for example, a refresh
			// returning 5 rows after 40 were shown leaves 5.
			if(records != null && records.size()>0&&activity.getLockLogPage() == 0){
				records.clear();
			}
			for(CmdRespMetadata_lockloginfo record : lockloginfos){
				records.add(record);
			}
			// A batch of 20 or more enables load-more and advances the activity's page, so the
			// next onLoadMore fetches the following page; a batch of 12 turns load-more off.
			if(lockloginfos.size()>=20){
				listView.setPullLoadEnable(true);
				activity.advanceLockLogPage();
			}else{
				listView.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
			lineView.setVisibility(View.VISIBLE);
		}else{
			// A null batch only stops the spinners; an empty one shows a status on page 0 alone,
			// so an empty later page keeps the rows already listed.
			if(lockloginfos != null && lockloginfos.size()<=0){
				if(activity.getLockLogPage() == 0){
					statusHelper.showState(1, 5, 0, true);
				}
				lineView.setVisibility(View.GONE);
				listView.setPullLoadEnable(false);
				LogUtils.logError("lockloginfos无数据状态页面", "true");
			}
		}
	}

	@Override
	public void onLoadMore() {
		if(!activity.isFinishing()){
			activity.loadMoreLockLogs();
		}
	}

	
}
