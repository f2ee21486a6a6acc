/*
 * Lists the service cards for one wuyeId and offers to call a card's number. After the intent's
 * "wuyeid" is read and the views are built, loadData shows a loading state. It then sends a
 * GetWuyeServiceCardRequest with the wuyeId and the current user's id. refreshWithCache sends the
 * same request with a different second sendCmd argument. The response handler stops both refresh
 * indicators, refills the serviceCards list that backs the adapter, and sets an empty, error or
 * normal state on loadingHelper. Calls go through a bottom dialog whose confirm listener holds the
 * number.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.ServiceCardAdapter;
import com.rennenex.ngjspp.cmd.GetWuyeServiceCardRequest;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.ServiceCardListResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_servicecardlist;
import com.rennenex.ngjspp.ui.BottomDialogBuilder;
import com.rennenex.ngjspp.ui.LoadingStateView;
import com.rennenex.ngjspp.ui.PullToRefreshHeader;
import com.rennenex.ngjspp.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactPropertyListActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout backLayout;
    private ImageView headerIcon, headerArrow;
    private TextView titleText, hintText;
    private RelativeLayout hiddenLayout;

    private PtrFrameLayout refreshLayout;
    private ZListView listView;
    private TextView emptyText;
    private ServiceCardAdapter listAdapter;
    private LinearLayout parentLayout;
    private GetWuyeServiceCardRequest request;
    private long wuyeId;
    List<CmdRespMetadata_servicecardlist> serviceCards;

    LoadingStateView loadingHelper;

    /**
     * 显示底部对话框
     *
     * @param tel 号码
     */
    void showConfirmDialog(final String tel, String titile) {
        // The titile text is shown as the number line, while tel goes only to the confirm
        // listener.
        BottomDialogBuilder setBuilder = new BottomDialogBuilder(ContactPropertyListActivity.this);
        setBuilder.setMessage("提示");
        setBuilder.setCallNumber(titile);
        setBuilder.setTopButton("确    定", new ContactCallConfirmListener(ContactPropertyListActivity.this, tel));
        setBuilder.setBottomButton("取    消", new ContactDialogDismissListener(ContactPropertyListActivity.this));
        // Skips showing the dialog once the activity is finishing.
        if (!isFinishing()) {
            setBuilder.create().show();
        }
    }

    /**
     * Returns false for responses that do not match this request, so handleCmdResponse passes them
     * to the base class. Both refresh indicators stop before parsing, so no spinner is left
     * running after a failure. On code 0 the list's contents are replaced, not the list itself,
     * because the adapter holds this same instance; e.g. 3 cards give 3 rows and the normal state,
     * and 0 cards give the empty-list state.
     */
    @SuppressWarnings("unchecked")

    private boolean handleServiceCardResponse(CmdNetdataResp netdataResp, EmptyResp emptyResp, JSONObject jsonObject, boolean success) {

        if (request.matchesCache(netdataResp)) {
            refreshLayout.refreshComplete();
            listView.stopRefresh();

            getServiceManager().parseResponse(request, emptyResp, jsonObject);

            if (request.getResponse().respCode == 0) {
                // Load-more stays off; each response replaces the whole list.
                listView.setPullLoadEnable(false);
                if (serviceCards != null)
                    serviceCards.clear();
                for (CmdRespMetadata_servicecardlist property : request.getResponse().serviceCardList) {
                    serviceCards.add(property);
                }

                if (serviceCards.size() <= 0) {
                    if (loadingHelper != null)
                        loadingHelper.showState(1, 5, 0, true);
                } else {
                    loadingHelper.resetState();
                }
                listAdapter.notifyDataSetChanged();
            } else if (!success) {
                //返回错误
                if (request.getResponse().respCode != -3 && CommonUtils.isOfflineMode(this)) {
                    if (loadingHelper != null)
                        loadingHelper.showState(1, 6, 0, true);
                }
                // Shown for every failed response that reaches here, whether or not the offline
                // state was set just above.
                RequestMessages.showError(this, request);
            }
            return true;
        }
        return false;
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives wuyeId 0, which is still sent.
            wuyeId = intent.getLongExtra("wuyeid", 0);
        }
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.navBtnLeft);
        titleText.setText("联系物业");
        backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        backLayout.setOnClickListener(this);
        headerArrow = (ImageView) findViewById(R.id.tvNetworkauthentication);
        hintText = (TextView) findViewById(R.id.tvActivetime);
        hiddenLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        hiddenLayout.setVisibility(View.GONE);
        headerIcon = (ImageView) findViewById(R.id.layDrag);
        emptyText = (TextView) findViewById(R.id.text1);

        refreshLayout = (PtrFrameLayout) findViewById(R.id.mFrameLayout);
        listView = (ZListView) findViewById(R.id.tvTimeBack);
        initList();
    }

    private void initList() {

        // This instance is shared with the adapter and refilled in place by the response handler.
        serviceCards = new ArrayList<>();
        listAdapter = new ServiceCardAdapter(this, serviceCards);
        // ZListView's own pull gestures are off; pull-to-refresh comes from the surrounding
        // PtrFrameLayout with the header and handlers set below.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setAdapter(listAdapter);
        PullToRefreshHeader header = new PullToRefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(new ContactRefreshHeaderDelegate(this, header));
        refreshLayout.setPtrHandler(new ContactPullRefreshListener(this));

        listAdapter.setOnCardClickListener(new ContactCallItemListener(this));

        parentLayout = (LinearLayout) findViewById(R.id.layParent);

        // Built last because it needs parentLayout and refreshLayout.
        loadingHelper = new ContactLoadMoreHolder(ContactPropertyListActivity.this, ContactPropertyListActivity.this, parentLayout, refreshLayout);
    }


    /**
     * Same request as loadData, but it does not show the loading state and passes false as
     * sendCmd's second argument.
     */
    final void refreshWithCache() {
        long cacheValidTime = CommonUtils.getActivityTimeMark(this, null);
        // The ids are set again on every send, with the user id read from the current cached user
        // info.
        request.setWuyeIds(wuyeId, getServiceManager().getUserInfo().userid);
        getServiceManager().sendCmd(request, false, -1, cacheValidTime, true, false);
    }

    @Override
    public void initViewsAndData() {
        readIntent();
        bindViews();
        loadData();
    }

    @Override
    public void onNetworkAvailable() {

    }

    @Override
    public void initCmds() {
        super.initCmds();
        // One request and one ServiceCardListResp are reused for every load; parseResponse fills
        // that same response each time.
        request = new GetWuyeServiceCardRequest();
        request.setIndexRange(65537, 131071);
        request.setResponse(new ServiceCardListResp());
    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp netdataResp, EmptyResp emptyResp, JSONObject jsonObject, boolean success) {
        if (handleServiceCardResponse(netdataResp, emptyResp, jsonObject, success))
            return true;
        else
            return super.handleCmdResponse(netdataResp, emptyResp, jsonObject, success);
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp fileDownloadResp, boolean success) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp imgNetdataResp, boolean success) {
        return false;
    }

    @Override
    public void onLoginResponse(int seq, int type, String reservePhone, boolean addressChanged, int addressIndex, String content) {
    }

    @Override
    public void onNetworkUnavailable() {
        // On network loss the refresh indicators stop. Rows already shown keep the normal state,
        // and an empty list shows a separate state.
        refreshLayout.refreshComplete();
        listView.stopRefresh();
        if (listView.getCount() > 0) {
            if (loadingHelper != null)
                loadingHelper.resetState();
        } else {
            if (loadingHelper != null)
                loadingHelper.showState(1, 7, 0, true);
        }
    }

    /**
     * The loading state is shown before sending; the cache time mark comes from CommonUtils for
     * this activity.
     */
    public void loadData() {
        if (loadingHelper != null) {
            loadingHelper.showState(1, 3, 0, true);
        }
        long cacheValidTime = CommonUtils.getActivityTimeMark(this, null);
        request.setWuyeIds(wuyeId, getServiceManager().getUserInfo().userid);
        getServiceManager().sendCmd(request, true, -1, cacheValidTime, true, false);
    }

    @Override
    public void onClick(View v) {
        // Only the back bar is handled here; list rows use ContactCallItemListener.
        if (v == backLayout) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymentlist);
    }
}
