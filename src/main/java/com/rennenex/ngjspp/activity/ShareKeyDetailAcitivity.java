/*
 * Screen showing one share record of a key, with its recipient, validity, status and check log,
 * and actions to freeze, unfreeze or take back the key. initCmds creates three commands that are
 * sent through the service manager: infoCmd for the record, logCmd for the log and opCmd for an
 * action. handleCmdResponse offers each reply to the three handlers in turn, and each handler
 * claims only a reply matching its own command.
 */
package com.rennenex.ngjspp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.KeyCheckLogAdapter;
import com.rennenex.ngjspp.cmd.KeyCheckLogListCommand;
import com.rennenex.ngjspp.cmd.KeyShareLogRequest;
import com.rennenex.ngjspp.cmd.KeyShareLoginInfoCommand;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.KeyCheckLogListResp;
import com.rennenex.ngjspp.cmd.resp.KeyShareLogInfoResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keycheckloginfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyshareloginfo;
import com.rennenex.ngjspp.ui.PullToRefreshHeader;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import org.json.JSONObject;

import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 分享记录详情：分享给谁、有效期、状态和验证记录；可冻结/解冻、收回钥匙（改动后返回100）
 */
public class ShareKeyDetailAcitivity extends BaseActivity implements View.OnClickListener {
    private String keyId;
    private long logId;
    private int flag;
    boolean isRefreshing = false;

    private RelativeLayout backLayout;
    private TextView toUserText;
    private TextView statusText;
    private TextView validText;
    private TextView freezeButton;
    private TextView takeBackButton;
    private PtrFrameLayout refreshLayout;
    private ListView logList;
    private KeyCheckLogAdapter logAdapter;
    private ArrayList<CmdRespMetadata_keycheckloginfo> logs = new ArrayList<CmdRespMetadata_keycheckloginfo>();
    private CmdRespMetadata_keyshareloginfo shareInfo;

    private KeyShareLoginInfoCommand infoCmd;
    private KeyCheckLogListCommand logCmd;
    private KeyShareLogRequest opCmd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharekeydetail);
    }

    private void initViews() {
        // In the intent extras, logid and flag both default to 0, and only flag 1 selects the
        // access-control title.
        keyId = getIntent().getStringExtra("keyid");
        logId = getIntent().getLongExtra("logid", 0);
        flag = getIntent().getIntExtra("flag", 0);

        ((TextView) findViewById(R.id.navBtnLeft)).setText(flag == 1 ? "门禁分享详情" : "分享详情");
        backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        backLayout.setOnClickListener(this);
        findViewById(R.id.tvKeystatus).setVisibility(View.GONE);

        toUserText = (TextView) findViewById(R.id.ptrFrameLayout);
        statusText = (TextView) findViewById(R.id.tvType);
        validText = (TextView) findViewById(R.id.tvName);
        freezeButton = (TextView) findViewById(R.id.layEdit);
        freezeButton.setOnClickListener(this);
        takeBackButton = (TextView) findViewById(R.id.tvAccount);
        takeBackButton.setText("收回钥匙");
        takeBackButton.setOnClickListener(this);

        logList = (ListView) findViewById(R.id.tvVersionNum);
        logAdapter = new KeyCheckLogAdapter(this, logs);
        logList.setAdapter(logAdapter);

        refreshLayout = (PtrFrameLayout) findViewById(R.id.tvPwdLogin);
        PullToRefreshHeader header = new PullToRefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(new PullToRefreshDelegate(this, header));
        refreshLayout.setPtrHandler(new ShareKeyDetailRefreshHandler(this));
    }

    // 分享记录
    void refreshData() {
        // Needs initCmds to have run and user info to be available, since both infoCmd and
        // getUserInfo are read here.
        infoCmd.setParams(getServiceManager().getUserInfo().userid, keyId, logId);
        getServiceManager().sendCmd(infoCmd, false, -1, -1, false, false);
    }

    // 验证记录
    void loadKeyRecords() {
        logCmd.setParams(getServiceManager().getUserInfo().userid, keyId, logId, 1);
        getServiceManager().sendCmd(logCmd, false, -1, CommonUtils.getActivityTimeMark(this, null), true, false);
    }

    // 冻结1、解冻0、收回2
    private void operate(int opFlag) {
        // opFlag is kept on opCmd so that handleOperateResponse can tell a take-back (2) from a
        // freeze or unfreeze.
        opCmd.setParams(getServiceManager().getUserInfo().userid, keyId, logId, opFlag);
        getServiceManager().sendCmd(opCmd, false, -1, -1, false, true);
    }

    private void showShareInfo() {
        toUserText.setText(shareInfo.tousernickname + " " + shareInfo.tousermobile);
        validText.setText(shareInfo.validtimeflag == 1 ? shareInfo.validfromtime + " - " + shareInfo.validtotime : "长期有效");
        // The status index is capped at the array's last entry. For example, if the array held
        // three labels, a status of 5 would show label 2.
        statusText.setText(getResources().getStringArray(R.array.status)[Math.min(shareInfo.status, getResources().getStringArray(R.array.status).length - 1)]);
        // Status 1 offers unfreeze and any other status offers freeze. Status 2 hides both
        // actions, leaving a read-only record.
        freezeButton.setText(shareInfo.status == 1 ? "解冻钥匙" : "冻结钥匙");
        freezeButton.setVisibility(shareInfo.status == 2 ? View.GONE : View.VISIBLE);
        takeBackButton.setVisibility(shareInfo.status == 2 ? View.GONE : View.VISIBLE);
    }

    private boolean handleInfoResponse(CmdNetdataResp netResp, EmptyResp baseResp, JSONObject json, boolean fromCache) {
        // A false return passes the reply on to the next handler in handleCmdResponse.
        if (!infoCmd.matchesCache(netResp)) return false;
        getServiceManager().parseResponse(infoCmd, baseResp, json);
        if (!isRefreshing) refreshLayout.refreshComplete();
        // A successful reply without info is treated like an error. Errors are shown only for
        // replies that were not served from cache.
        if (infoCmd.getResponse().respCode == 0 && infoCmd.getResponse().info != null) {
            shareInfo = infoCmd.getResponse().info;
            showShareInfo();
        } else if (!fromCache) {
            RequestMessages.showError(this, infoCmd);
        }
        return true;
    }

    private boolean handleLogResponse(CmdNetdataResp netResp, EmptyResp baseResp, JSONObject json, boolean fromCache) {
        if (!logCmd.matchesCache(netResp)) return false;
        getServiceManager().parseResponse(logCmd, baseResp, json);
        if (logCmd.getResponse().respCode == 0) {
            // The log is replaced, not appended to; a null list leaves it empty.
            logs.clear();
            if (logCmd.getResponse().keyCheckLogInfos != null) {
                logs.addAll(logCmd.getResponse().keyCheckLogInfos);
            }
            logAdapter.notifyDataSetChanged();
        } else if (!fromCache) {
            RequestMessages.showError(this, logCmd);
        }
        return true;
    }

    private boolean handleOperateResponse(CmdNetdataResp netResp, EmptyResp baseResp, JSONObject json, boolean fromCache) {
        if (!opCmd.matchesCache(netResp)) return false;
        getServiceManager().parseResponse(opCmd, baseResp, json);
        if (opCmd.getResponse().respCode == 0) {
            CommonUtils.showToast(this, "操作成功", Toast.LENGTH_SHORT);
            // Result 100 is set on every successful action, whatever the flag.
            setResult(100);
            // After a take-back the screen closes. A freeze or unfreeze reloads the record
            // instead, so the new status and button text appear.
            if (opCmd.opFlag == 2) {
                finish();
            } else {
                refreshData();
            }
        } else if (!fromCache) {
            RequestMessages.showError(this, opCmd);
        }
        return true;
    }

    @Override
    public boolean handleCmdResponse(CmdNetdataResp netResp, EmptyResp baseResp, JSONObject json, boolean fromCache) {
        // Short-circuit order means the first handler whose command matches claims the reply. Only
        // unmatched replies reach the base class.
        return handleInfoResponse(netResp, baseResp, json, fromCache)
                || handleLogResponse(netResp, baseResp, json, fromCache)
                || handleOperateResponse(netResp, baseResp, json, fromCache)
                || super.handleCmdResponse(netResp, baseResp, json, fromCache);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == freezeButton && shareInfo != null) {
            // Clicks made before the record has loaded are ignored. A frozen key (status 1) sends
            // 0 and any other status sends 1.
            operate(shareInfo.status == 1 ? 0 : 1);
        } else if (v == takeBackButton && shareInfo != null) {
            operate(2);
        }
    }

    @Override
    public void initCmds() {
        super.initCmds();
        infoCmd = new KeyShareLoginInfoCommand();
        // Each command gets the same index range and its own response object, which parseResponse
        // fills in later.
        infoCmd.setIndexRange(65537, 131071);
        infoCmd.setResponse(new KeyShareLogInfoResp());
        logCmd = new KeyCheckLogListCommand();
        logCmd.setIndexRange(65537, 131071);
        logCmd.setResponse(new KeyCheckLogListResp());
        opCmd = new KeyShareLogRequest();
        opCmd.setIndexRange(65537, 131071);
        opCmd.setResponse(new EmptyResp());
    }

    @Override
    public void initViewsAndData() {
        initViews();
        isRefreshing = true;
        // The record and the check log are requested together, and each reply is handled on its
        // own.
        refreshData();
        loadKeyRecords();
    }

    @Override
    public void onLoginResponse(int cmdType, int errorCode, String errorMessage, boolean fromCache, int resultCode, String resultMessage) {
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp imgResp, boolean fromCache) {
        return false;
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp fileResp, boolean fromCache) {
        return false;
    }

    @Override
    public void onNetworkUnavailable() {
        // Ends the pull-to-refresh animation when no request can go out.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onNetworkAvailable() {
    }
}
