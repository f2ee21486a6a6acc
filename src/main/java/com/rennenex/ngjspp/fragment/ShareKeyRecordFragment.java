/*
 * Lists key-share records for a ManagerFamilyKeyActivity, which makes the requests and owns the
 * share-log page counter. On view creation a status screen is shown and refreshShareLogs is
 * called; pull-to-refresh and a result of 100 from the detail screen both call loadShareLogs, and
 * load-more calls loadMoreShareLogs. Results come back through showRecords, showNetError and
 * onLoadFinished, and tapping a row opens ShareKeyDetailAcitivity for that record.
 */
package com.rennenex.ngjspp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.KeyShareAdapter;
import com.rennenex.ngjspp.activity.ManagerFamilyKeyActivity;
import com.rennenex.ngjspp.activity.ShareKeyDetailAcitivity;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyshareloginfo;
import com.rennenex.ngjspp.ui.LoadingStateView;
import com.rennenex.ngjspp.ui.ZListView.widget.OnRefreshLoadMoreListener;
import com.rennenex.ngjspp.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;

public class ShareKeyRecordFragment extends Fragment implements AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {

	private View rootView;
	private ZListView listView;
	private KeyShareAdapter adapter;
	/**
	 * Backing list for the adapter, filled in place so notifyDataSetChanged sees each change.
	 */
	private ArrayList<CmdRespMetadata_keyshareloginfo> records;
	ManagerFamilyKeyActivity activity;
	LoadingStateView statusHelper;
	private RelativeLayout layoutParent;
	private void initView() {

		layoutParent = (RelativeLayout) rootView.findViewById(R.id.layParent);
		listView = (ZListView) rootView.findViewById(R.id.tvTimeBack);
		records = new ArrayList<CmdRespMetadata_keyshareloginfo>();
		adapter = new KeyShareAdapter(getActivity(),records);

		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		// The host must be a ManagerFamilyKeyActivity, or this cast throws ClassCastException.
		activity = (ManagerFamilyKeyActivity) getActivity();
		layoutParent = (RelativeLayout) rootView
				.findViewById(R.id.layParent);
		statusHelper = new ShareKeyRecordHolder(this,getActivity(),layoutParent,listView);
		// Nothing is requested when the host is already finishing; otherwise the status screen
		// goes up before the first request.
		if(!activity.isFinishing()){
			if(statusHelper != null){
				statusHelper.showState(1, 3, 1, true);
			}
			activity.refreshShareLogs();
		}
	}

	public static ShareKeyRecordFragment newInstance(Bundle bundle) {
		ShareKeyRecordFragment fragment = new ShareKeyRecordFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	public void showNetError() {
		statusHelper.showState(1, 6, 1, true);
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void onLoadFinished() {
		// After a request, rows in the list clear the status view, and an empty list shows a
		// status instead.
		if(listView.getCount()>0){
			if(statusHelper != null){
				statusHelper.resetState();
			}
		}else{
			if(statusHelper != null){
				statusHelper.showState(1, 7, 0, true);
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

		// The cached view must leave its old parent before it is returned again, because a view
		// with a parent cannot be added twice.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// initView runs on every creation, so the list and adapter are rebuilt and the first page
		// is requested again.
		initView();

		return rootView;
	}
	@Override
	public void onRefresh() {
		// Casts getActivity again, the same object held in activity, and asks it to reload the
		// share logs.
		if(!activity.isFinishing()){
			((ManagerFamilyKeyActivity) getActivity()).loadShareLogs();
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 8193 matches the request made in onItemClick; a result of 100 from the detail screen
		// reloads the share logs.
		if(requestCode == 8193 && resultCode == 100){
			if(!activity.isFinishing()){
				((ManagerFamilyKeyActivity) getActivity()).loadShareLogs();
			}
		}
	}

	public void showRecords(ArrayList<CmdRespMetadata_keyshareloginfo> shareloginfos) {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		if(shareloginfos != null && shareloginfos.size()>0&&!activity.isFinishing()){
			if(statusHelper != null){
				statusHelper.resetState();
			}
			// A page-0 result replaces the shown rows; later pages append, so a refresh of 3 rows
			// after 60 were listed leaves 3.
			if(records != null && records.size()>0&&activity.getShareLogPage() == 0){
				records.clear();
			}
			for(CmdRespMetadata_keyshareloginfo record : shareloginfos){
				records.add(record);
			}
			// A batch of 20 or more enables load-more and advances the share-log page for the next
			// onLoadMore; a batch of 8 turns it off.
			if(shareloginfos.size()>=20){
				this.listView.setPullLoadEnable(true);
				activity.advanceShareLogPage();
			}else{
				this.listView.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
		}else{
			// A null batch only stops the spinners; an empty one turns load-more off and shows a
			// status only on page 0.
			if(shareloginfos != null && shareloginfos.size()<=0){
				if(activity.getShareLogPage() == 0){
					statusHelper.showState(1, 5, 1, true);
				}
				listView.setPullLoadEnable(false);
				LogUtils.logError("无数据状态页面", "true");
			}
			
		}
		
	}
	
	@Override
	public void onLoadMore() {
		if(!activity.isFinishing()){
			((ManagerFamilyKeyActivity) getActivity()).loadMoreShareLogs();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not a record, so rows are offset by one: position 1 opens records index 0.
		if(position>0){
			Intent intent = new Intent(getActivity(),ShareKeyDetailAcitivity.class);
			intent.putExtra("keyid", this.records.get(position - 1).keyid);
			intent.putExtra("logid", this.records.get(position - 1).logid);
			startActivityForResult(intent, 8193);
		}
	}
}
