/*
 * Lists a lock's unlock records in a pull-to-refresh scroll view. The host GateLockMessageActivity
 * does the fetching: loadRecords and notifyParentRefresh call requestLockLog, and
 * notifyParentLoadMore calls loadMoreLog. The activity reports back through onRecordsLoaded,
 * showLoadFailed or stopRefreshing. OpenLockRecordListener forwards the pull gestures, and
 * OpenLockRecordStatus draws the loading overlay, whose retry calls loadRecords. The records list
 * is shared with LockRecordAdapter, so it is changed in place and the adapter is then notified.
 */
package com.rennenex.ngjcpm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.boryou.pubClass.PullToRefreshScrollView;
import com.rennenex.lock.R;
import com.rennenex.lock.adapter.LockRecordAdapter;
import com.rennenex.ngjcpm.activity.GateLockMessageActivity;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_lockloginfo;
import com.rennenex.ngjcpm.ui.LoadingView;
import com.rennenex.ngjcpm.ui.MyListView;
import com.rennenex.sdk.utils.CommonUtils;

import java.util.ArrayList;

public class OpenLockRecordFragment extends Fragment{

    private View rootView;
    private RelativeLayout parentLayout;
    private LoadingView statusView;
    private ViewGroup navLayout;
    private PullToRefreshScrollView refreshView;
    private ScrollView scrollView;
    private View contentView;
    private ListView listView;
    private LockRecordAdapter adapter;
    private ArrayList<CmdRespMetadata_lockloginfo> records;

    public OpenLockRecordFragment() {
        // Required empty public constructor
    }

    public static OpenLockRecordFragment newInstance(Bundle bundle) {
        OpenLockRecordFragment fragment = new OpenLockRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if(rootView == null){
            // Inflated once and reused; any previous parent is removed below so the view can be
            // returned again.
            rootView = inflater.inflate(R.layout.pull_scrollview, container, false);
        }

        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }

        initViews();

        // loadRecords uses statusView, so initViews must run first.
        loadRecords();

        return rootView;
    }

    private void initViews(){
        navLayout = (ViewGroup) rootView.findViewById(R.id.layNav);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.layParent);
        refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
        scrollView = refreshView.getRefreshableView();
        // Starting mode; onRecordsLoaded later switches between 3 and 1 depending on the page
        // size.
        refreshView.setMode(3);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // A ScrollView holds only one direct child, so any existing children are removed before
        // the content layout that contains the list is added.
        contentView = inflater.inflate(R.layout.activity_addlockhelp, null);
        scrollView.removeAllViews();
        scrollView.addView(contentView);
        listView = (MyListView)contentView.findViewById(R.id.mListView);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        records = new ArrayList<CmdRespMetadata_lockloginfo>();
        adapter = new LockRecordAdapter(getActivity(), records);
        listView.setAdapter(adapter);

        //初始化加载状态
        statusView = new OpenLockRecordStatus(this, getActivity(), parentLayout, refreshView);

        //设置刷新事件触发事件
        refreshView.setOnRefreshListener(new OpenLockRecordListener(this));

        //隐藏标题
        navLayout.setVisibility(View.GONE);
    }

    public void loadRecords(){
        statusView.setLoadState(1, 3, 0, false);
        GateLockMessageActivity parentActivity = (GateLockMessageActivity)getActivity();
        parentActivity.requestLockLog();
    }

    /**
     * Unlike loadRecords, this leaves the status view as it is.
     */
    public void notifyParentRefresh(){
        GateLockMessageActivity parentActivity = (GateLockMessageActivity)getActivity();
        parentActivity.requestLockLog();
    }

    public void notifyParentLoadMore(){
        GateLockMessageActivity parentActivity = (GateLockMessageActivity)getActivity();
        parentActivity.loadMoreLog();
    }

    public void stopRefreshing(){
        refreshView.onRefreshComplete();
    }

    public void showLoadFailed(){
        statusView.setLoadState(1, 6, 0, false);
        refreshView.onRefreshComplete();
    }

    public void onRecordsLoaded(ArrayList<CmdRespMetadata_lockloginfo> lockLogInfos, int pIndex){
        refreshView.onRefreshComplete();
        // A null list adds nothing. On the first page (pIndex 0) it shows the same state as an
        // empty result; on later pages the screen is left unchanged.
        if(lockLogInfos == null) {
            if(pIndex == 0) {
                statusView.setLoadState(1, 5, 0, false);
            }
            return;
        }

        // Page 0 replaces the list, so old records are cleared before the new ones are added;
        // later pages append.
        if(pIndex == 0){
            if(records != null && records.size() > 0){
                records.clear();
            }
        }

        // Example: pIndex 0 with 0 records shows the empty state, while pIndex 2 with 0 records
        // takes the else branch, adds nothing and sets mode 1.
        if(lockLogInfos.size() <= 0 && pIndex == 0){
            statusView.setLoadState(1, 5, 0, false);
        }else{
            statusView.dismissLoading();
            for (CmdRespMetadata_lockloginfo userinfo : lockLogInfos) {
                records.add(userinfo);
            }

            // a full page (20) keeps mode 3, a shorter one switches to mode 1
            if(lockLogInfos.size() >= 20){
                refreshView.setMode(3);
            }else{
                refreshView.setMode(1);
            }
        }

        adapter.notifyDataSetChanged();
        // Runs after the adapter is notified, so it sees the updated items of the list inside the
        // ScrollView.
        CommonUtils.setListViewHeight(listView);
    }
}
