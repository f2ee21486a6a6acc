/*
 * Lists the payment records of one property, fetched page by page and shown in a ZListView inside
 * a pull-to-refresh frame. initViewsAndData reads the property id and name from the Intent, binds
 * the views, sets up the list, refresh frame and paging panel, then sends the first request. Every
 * reply to listCmd lands in handleLockResponse, which replaces the list on the first page, appends
 * on later pages, enables load-more only for full pages and advances the command's page counter.
 * requestFirstPage and requestNextPage are the reload and load-more entry points, and a
 * detail-page result of 100 also triggers a reload.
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
import com.rennenex.ngjspp.adapter.PaymentRecordAdapter;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.DjfyListResp;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_djfyinfo;
import com.rennenex.ngjspp.ui.PullToRefreshHeader;
import com.rennenex.ngjspp.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Filename: PayMentListActivity.java
 * Description:缴费记录页面
 */
public class PayMentListActivity extends BaseActivity implements View.OnClickListener {
    //标题
    private TextView activeTimeText;
    private RelativeLayout navBackLayout;
    private RelativeLayout shareLayout;
    private TextView navTitleText;
    private ImageView networkImage;
    private ImageView dragImage;
    private TextView contentText;
    private PtrFrameLayout refreshFrame;

    private ZListView listView;
    private LinearLayout parentLayout;
    private PaymentRecordAdapter listAdapter;
    private com.rennenex.ngjspp.cmd.EmptyCmdPagedRequest listCmd;

    /**
     * Backing list shared with the adapter; handleLockResponse changes it in place and then
     * notifies the adapter.
     */
    List<CmdRespMetadata_djfyinfo> paymentList;

    // 分页
    com.rennenex.ngjspp.ui.LoadingStateView loadMoreHelper;

    long wuyeId; // 物业Id
    String wuyeName; // 物业名称

    @Override
    public void onLoginResponse(int requestId, int cmdId, String msgText, boolean copyReps, int owner, String outParam) {

    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp request, EmptyResp response, JSONObject orignal, boolean external) {
        if (handleLockResponse(request, response, orignal, external)) {
            return true;
        }

        return super.handleCmdResponse(request, response, orignal, external);
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp response, boolean external) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp response, boolean external) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentlist);
    }

    @Override
    public void initViewsAndData() {
        isGestureLockTop();
        showCheckInfoDialog();
        initHandlers();
    }

    // 读取Intent传入的物业信息
    private void isGestureLockTop() {
        Intent intent = getIntent();
        if (intent != null) {
            wuyeId = intent.getLongExtra("wuyeid", 0);
            wuyeName = intent.getStringExtra("wuyename");
        }
    }

    // 绑定Views
    private void showCheckInfoDialog() {
        //标题栏处理
        navTitleText = (TextView) findViewById(R.id.navBtnLeft);
        navTitleText.setText("缴费服务");
        navBackLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        navBackLayout.setOnClickListener(this);
        networkImage = (ImageView) findViewById(R.id.tvNetworkauthentication);
        activeTimeText = (TextView) findViewById(R.id.tvActivetime);
        shareLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        shareLayout.setVisibility(View.GONE);
        dragImage = (ImageView) findViewById(R.id.layDrag);
        contentText = (TextView) findViewById(R.id.text1);

        /*
         * 处理下拉刷新
         */
        refreshFrame = (PtrFrameLayout) findViewById(R.id.mFrameLayout);

        listView = (ZListView) findViewById(R.id.tvTimeBack);
        initListView();
    }

    private void initListView() {
        paymentList = new ArrayList<>();
        listAdapter = new PaymentRecordAdapter(this, paymentList);
        // Both ZListView pull features start off: refresh is handled by the surrounding
        // PtrFrameLayout, and load-more is switched on only after a full page arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setAdapter(listAdapter);

        listView.setXListViewListener(new PayMentListLoadMoreListener(this));

        final PullToRefreshHeader header = new PullToRefreshHeader(this);
        refreshFrame.setHeaderView(header);
        refreshFrame.addPtrUIHandler(new PayMentListPtrHandler(this, header));
        refreshFrame.setPtrHandler(new PayMentListRefreshListener(this));

        listView.setOnItemClickListener(new PayMentListItemClickListener(this));

        parentLayout = (LinearLayout) findViewById(R.id.layParent);
        loadMoreHelper = new PayMentListPagingPanel(this, this, parentLayout, refreshFrame);
    }

    @Override
    public void onNetworkUnavailable() {
        // Ends both animations; with rows on screen the panel is cleared so the old data stays
        // visible, and with an empty list the panel shows state 7.
        refreshFrame.refreshComplete();
        listView.stopLoadMore();
        if (listView.getCount() > 0) {
            if (loadMoreHelper != null) {
                loadMoreHelper.resetState();
            }
        } else {
            if (loadMoreHelper != null) {
                loadMoreHelper.showState(1, 7, 0, true);
            }
        }
    }

    /**
     * Shows the panel in state 3, then requests page 1 with the property and user ids; it differs
     * from requestFirstPage only in that panel step and in the second sendCmd argument.
     */
    public void initHandlers() {
        if (loadMoreHelper != null) {
            loadMoreHelper.showState(1, 3, 0, true);
        }

        long vt = CommonUtils.getActivityTimeMark(this, null);

        listCmd.setParams(wuyeId, getServiceManager().getUserInfo().userid, 1);
        getServiceManager().sendCmd(listCmd, true, -1, vt, true, false);
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void initCmds() {
        super.initCmds();

        listCmd = new com.rennenex.ngjspp.cmd.EmptyCmdPagedRequest();
        listCmd.setIndexRange(65537, 131071);
        listCmd.setResponse(new DjfyListResp());
    }

    /**
     * Reloads from page 1 without touching the paging panel; onActivityResult uses it after a
     * payment result.
     */
    final void requestFirstPage() {
        long vt = CommonUtils.getActivityTimeMark(this, null);

        listCmd.setParams(wuyeId, getServiceManager().getUserInfo().userid, 1);
        getServiceManager().sendCmd(listCmd, false, -1, vt, true, false);
    }

    final void requestNextPage() {
        if (getServiceManager() != null) {
            // nextPage() decides whether another page may be requested; if it refuses, the toast
            // names the page after the current counter, e.g. counter 2 gives 暂时不能获取 3页数据.
            if (listCmd.nextPage()) {
                long vt = CommonUtils.getActivityTimeMark(this, null);
                getServiceManager().sendCmd(listCmd, true, -1, vt, true, true);
            } else {
                Toast.makeText(PayMentListActivity.this, "暂时不能获取 " + (listCmd.getPageCounter() + 1) + "页数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == navBackLayout) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for request code 131425 with result code 100, the result
        // PayMentDetailActivity sets before closing for pay-at-office bills.
        if (requestCode == 131425 && resultCode == 100) {
            // 重新获取缴费记录
            requestFirstPage();
        }
    }

    // 处理Response
    private boolean handleLockResponse(CmdNetdataResp request, EmptyResp response, org.json.JSONObject orignal, boolean external) {
        // Both refresh and load-more animations stop for every reply to listCmd, success or
        // failure.
        if (listCmd.matchesCache(request)) {
            refreshFrame.refreshComplete();
            listView.stopLoadMore();

            getServiceManager().parseResponse(listCmd, response, orignal);
            if (listCmd.getResponse().respCode == 0) {
                if (listCmd.getResponse().djfyList != null && listCmd.getResponse().djfyList.size() > 0) {
                    if (loadMoreHelper != null) {
                        loadMoreHelper.resetState();
                    }

                    // Counter 0 marks the first page, so the list is emptied (or created) before
                    // adding; later pages append.
                    if (listCmd.getPageCounter() == 0) {
                        if (paymentList == null) {
                            paymentList = new ArrayList<>();
                        } else {
                            paymentList.clear();
                        }
                    }
                    for (CmdRespMetadata_djfyinfo key : listCmd.getResponse().djfyList) {
                        paymentList.add(key);
                    }

                    // A page of 20 or more items counts as full and enables load-more; e.g. 20
                    // rows enable it and 13 rows disable it.
                    if (listCmd.getResponse().djfyList.size() >= 20) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    listAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page shows panel state 5; an empty later page only turns
                    // load-more off, keeping the rows already shown.
                    if (listCmd.getPageCounter() == 0) {
                        // 可能是第一次获取数据
                        if (loadMoreHelper != null) {
                            LogUtils.logError("mCmdDjfylist", "CLICK_REFRESH");
                            loadMoreHelper.showState(1, 5, 0, true);
                        }
                    }
                    listView.setPullLoadEnable(false);
                }
                // The counter advances after every successful reply, including an empty one.
                listCmd.incrementPageCounter();
            } else {
                if (!external) {
                    // Errors are shown only for replies not marked external; the panel switches to
                    // state 6 only when respCode is not -3 and the app is in offline mode, while
                    // the error message is shown either way.
                    if (loadMoreHelper != null && listCmd.getResponse().respCode != -3 && CommonUtils.isOfflineMode(this)) {
                        loadMoreHelper.showState(1, 6, 0, true);
                    }

                    RequestMessages.showError(PayMentListActivity.this, listCmd);
                }
            }

            return true;
        }
        return false;
    }

}
