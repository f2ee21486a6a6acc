/*
 * Shows one key user's details and that user's lock-opening log, and lets the viewer rename the
 * user or open a fuller edit screen. initViewsAndData reads the key user and key id from the
 * intent, binds the views, fills in the details and asks for the first log page. The
 * LockLogListRequest pages through the logs using its page counter, while the EditKeyUserRequest
 * handles renaming. handleCmdResponse offers each response first to the log handler, then to the
 * rename handler, then to the base class. A modified flag, set by a successful rename or by the
 * edit screen's result, makes the back button return result 100 to the caller.
 */
package com.rennenex.ngjspp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.adapter.KeyOpenLogAdapter;
import com.rennenex.ngjspp.cmd.EditKeyUserRequest;
import com.rennenex.ngjspp.cmd.LockLogListRequest;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.LockLogResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyuserinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lockloginfo;
import com.rennenex.ngjcpm.ui.ClearEditText;
import com.rennenex.ngjspp.ui.PullToRefreshHeader;
import com.rennenex.ngjspp.ui.ZListView.widget.ZListView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class KeyOpenDetailActivity extends BaseActivity implements View.OnClickListener {

    LockLogListRequest listRequest;
    EditKeyUserRequest renameRequest;
    private RelativeLayout backLayout, editKeyLayout, statusLayout;
    private TextView titleView, nameView, typeView, mobileView, createDateView, lastUsedView, fieldView, activeTimeView;
    private TextView saveButton;
    private ClearEditText nameInput;
    private ImageView dragImage, authImage;
    private ZListView logList;
    private PtrFrameLayout refreshLayout;
    private ArrayList<CmdRespMetadata_lockloginfo> loginInfos;
    private KeyOpenLogAdapter loginAdapter;
    AlertDialog editDialog;
    private TextView phoneView;
    private CmdRespMetadata_keyuserinfo keyUserInfo;
    private String keyId;
    private long userId;
    private boolean modified = false;
    private View headerView;

    /**
     * Opens the edit screen with request code 8193, the code that onActivityResult checks for.
     */
    private void openEditKey(String keyId, long keyUserId) {

        Intent intent = new Intent(this, EditFamilyKeyActivity.class);
        intent.putExtra("keyid", keyId);
        intent.putExtra("type", 2);
        intent.putExtra("userid", keyUserId);
        startActivityForResult(intent, 8193);
    }

    private boolean handleEditKeyUserResponse(CmdNetdataResp resp, EmptyResp response, JSONObject respObject, boolean isCache) {
        boolean handled = false;
        if (renameRequest.matchesCache(resp)) {
            handled = true;
            getServiceManager().parseResponse(renameRequest, response, respObject);

            if (renameRequest.getResponse().respCode == 0) {
                CommonUtils.showToast(this, "修改成功", Toast.LENGTH_LONG);

                // On success the dialog closes and the new name is copied from the input into the
                // detail view. modified is then set so that back reports the change.
                editDialog.dismiss();
                nameView.setText(nameInput.getText().toString());
                modified = true;
            } else {
                if (!isCache) {
                    RequestMessages.showError(this, renameRequest);
                }
            }
        }
        return handled;
    }

    private boolean handleLockLogResponse(CmdNetdataResp resp, EmptyResp response, JSONObject respObject, boolean isCache) {
        boolean handled = false;
        if (listRequest.matchesCache(resp)) {
            handled = true;
            // The loading and refresh indicators stop as soon as a matching response arrives,
            // before parsing, so they end on both success and failure.
            logList.stopLoading();
            refreshLayout.refreshComplete();
            getServiceManager().parseResponse(listRequest, response, respObject);
            if (listRequest.getResponse().respCode == 0) {
                showLoginLogs(listRequest.getResponse().lockLogInfos);
            } else {
                if (!isCache) {
                    refreshLayout.refreshComplete();
                    logList.stopLoading();
                    RequestMessages.showError(this, listRequest);
                }
            }
        }
        return handled;
    }

    private void initHeader() {
        // The header is inflated without a parent; this method binds its views but does not attach
        // the header itself.
        headerView = LayoutInflater.from(this).inflate(R.layout.cube_ptr_classic_default_header, null);
        nameInput = (ClearEditText) headerView.findViewById(R.id.mClearEditText);
        phoneView = (TextView) headerView.findViewById(R.id.layPhone);
        saveButton = (TextView) headerView.findViewById(R.id.tvObject);
        // The header's phone view gets a KeyOpenDetailDismissListener, while the save button is
        // routed through onClick.
        phoneView.setOnClickListener(new KeyOpenDetailDismissListener(this));
        saveButton.setOnClickListener(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            keyUserInfo = (CmdRespMetadata_keyuserinfo) intent.getSerializableExtra("keyuserinfo");
            keyId = intent.getStringExtra("keyid");
            // userId is taken from the key user record, not from a separate extra; it identifies
            // the user whose logs are requested.
            userId = keyUserInfo.userid;
        }
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.navBtnLeft);
        titleView.setText("钥匙用户");
        backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
        backLayout.setOnClickListener(this);
        authImage = (ImageView) findViewById(R.id.tvNetworkauthentication);
        activeTimeView = (TextView) findViewById(R.id.tvActivetime);
        statusLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
        statusLayout.setVisibility(View.GONE);

        dragImage=(ImageView)findViewById(R.id.layDrag);
        fieldView=(TextView)findViewById(R.id.text1);

    }

    private void initList() {
        nameView = (TextView) findViewById(R.id.ptrFrameLayout);
        typeView = (TextView) findViewById(R.id.tvType);
        mobileView = (TextView) findViewById(R.id.tvName);
        createDateView = (TextView) findViewById(R.id.layEdit);
        lastUsedView = (TextView) findViewById(R.id.tvAccount);
        logList = (ZListView) findViewById(R.id.tvVersionNum);
        editKeyLayout = (RelativeLayout) findViewById(R.id.lay2);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.tvPwdLogin);
        editKeyLayout.setOnClickListener(this);

        loginInfos = new ArrayList<CmdRespMetadata_lockloginfo>();
        loginAdapter = new KeyOpenLogAdapter(this, loginInfos);
        logList.setAdapter(loginAdapter);
        // Both list pull gestures start disabled. Refresh is driven by the PtrFrameLayout, and
        // showLoginLogs switches load-more on only when a page comes back full.
        logList.setPullLoadEnable(false);
        logList.setPullRefreshEnable(false);
        logList.setDivider(null);
        logList.setDividerHeight(0);
        logList.setXListViewListener(new KeyOpenDetailLoadListener(this));
        PullToRefreshHeader header = new PullToRefreshHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(new KeyOpenDetailRefreshDelegate(this, header));
        refreshLayout.setPtrHandler(new KeyOpenDetailPtrListener(this));
    }

    private void fillUserInfo() {
        nameView.setText(keyUserInfo.username);
        // The numeric type indexes the keyuserinfo_type string array, so it must stay within that
        // array's bounds.
        typeView.setText(getResources().getStringArray(R.array.keyuserinfo_type)[keyUserInfo.type]);
        mobileView.setText(keyUserInfo.mobile);
        // Replacing one character with one character keeps the length unchanged. Cutting at length
        // minus 3 therefore drops the last three characters of the reformatted text, which shows
        // dashes as dots.
        createDateView.setText((keyUserInfo.createdate.replace("-", ".")).substring(0, keyUserInfo.createdate.length() - 3));
        lastUsedView.setText((keyUserInfo.lastusedate.replace("-", ".")).substring(0, keyUserInfo.lastusedate.length() - 3));
    }

    @Override
    public void onLoginResponse(int i, int i1, String message, boolean b, int i2, String s1) {

    }

    public void showLoginLogs(ArrayList<CmdRespMetadata_lockloginfo> lockLogInfos) {
        if (lockLogInfos != null && lockLogInfos.size() > 0) {
            // The existing rows are cleared only when the page counter is 0, so the first page
            // replaces old rows while later pages append.
            if (loginInfos != null && loginInfos.size() > 0 && listRequest.getPageCounter() == 0) {
                loginInfos.clear();
            }
            for (CmdRespMetadata_lockloginfo loglockloginfo : lockLogInfos) {
                loginInfos.add(loglockloginfo);
            }
            // A page of 20 or more rows counts as full and enables load-more. For example, 20 rows
            // turn it on, while 12 rows turn it off and end paging.
            if (lockLogInfos.size() >= 20) {
                logList.setPullLoadEnable(true);
            } else {
                logList.setPullLoadEnable(false);
            }
            loginAdapter.notifyDataSetChanged();
            // The counter advances only after rows are added, so an empty page leaves it
            // unchanged.
            listRequest.incrementPageCounter();

        } else if (lockLogInfos != null && lockLogInfos.size() <= 0) {
            logList.setPullLoadEnable(false);
            com.rennenex.sdk.utils.LogUtils.logError("lockloginfos无数据状态页面", "true");
        }}


    @Override
    public boolean handleCmdResponse(CmdNetdataResp resp, EmptyResp response, JSONObject respObject, boolean isCache) {
        // Handlers are tried in order, log list first and rename second; the base class sees only
        // responses that neither request matched.
        if (!handleLockLogResponse(resp, response, respObject, isCache)) {
            if (!handleEditKeyUserResponse(resp, response, respObject, isCache)) {
                return super.handleCmdResponse(resp, response, respObject, isCache);
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean handleFileDownloadResponse(FileDownloadResp resp, boolean isCache) {
        return false;
    }

    @Override
    public boolean handleImgResponse(ImgNetdataResp resp, boolean isCache) {
        return false;
    }

    @Override
    public void initViewsAndData() {
        // Order matters here. readIntent supplies keyUserInfo and keyId, initList binds the views
        // that fillUserInfo writes into, and the log request goes out last, once the list and
        // refresh views exist.
        readIntent();
        initTitleBar();
        initList();
        fillUserInfo();
        initHeader();
        refreshLoginLogs();

    }

    @Override
    public void onNetworkUnavailable() {
        // Both indicators are stopped so neither keeps spinning when the request cannot complete.
        refreshLayout.refreshComplete();
        logList.stopLoading();
    }

    public void sendEditKeyUserRequest() {
        // The rename sends the logged-in user's id, the key id and the key user's id, with the
        // current input text as the new name.
        renameRequest.setEditKeyUserParams(getServiceManager().getUserInfo().userid, keyId,
                keyUserInfo.keyuserid, nameInput.getText().toString());
        getServiceManager().sendCmd(renameRequest, false, -1L, -1L, false, true);
    }

    @Override
    public void onNetworkAvailable() {

    }

    public void loadFirstPage() {
        // loadFirstPage and refreshLoginLogs both request page 1. They differ only in the second
        // argument to sendCmd, which is false here and true in refreshLoginLogs.
        long validTime = CommonUtils.getActivityTimeMark(this, null);
        listRequest.setParams(getServiceManager().getUserInfo().userid, keyId, userId, 1);
        getServiceManager().sendCmd(listRequest, false, -1L, validTime, true, false);

    }

    public void loadNextPage() {
        if(getServiceManager()!=null){
            // When nextPage returns false, the toast names the requested page as counter plus one;
            // for example, a counter of 2 shows page 3.
            if (listRequest.nextPage()) {
                long validTime = CommonUtils.getActivityTimeMark(this, null);
                getServiceManager().sendCmd(listRequest, true, -1L, validTime, true, false);
            } else {
                Toast.makeText(this, "暂时不能获取 " + (listRequest.getPageCounter() + 1)
                        + "页数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void initCmds() {
        super.initCmds();
        listRequest = new LockLogListRequest();
        listRequest.setIndexRange(65537,
                131071);
        listRequest.setResponse(new LockLogResp());

        renameRequest = new EditKeyUserRequest();
        renameRequest.setIndexRange(65537, 131071);
        renameRequest.setResponse(new EmptyResp());
    }

    public void refreshLoginLogs() {
        long lastTime = CommonUtils.getActivityTimeMark(KeyOpenDetailActivity.this, null);
        listRequest.setParams(getServiceManager().getUserInfo().userid, keyId,
                userId, 1);
        getServiceManager().sendCmd(listRequest, true, -1L, lastTime, true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen opened by openEditKey, returning result code 100, updates the name;
        // a null data intent still marks the record modified.
        if (requestCode == 8193 && resultCode == 100) {
            if (data != null) {
                nameView.setText(data.getStringExtra("name"));
            }
            modified = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            // Result 100 is set only after a change, so the caller gets the default result when
            // nothing was edited.
            if (modified) {
                setResult(100);
            }
            finish();
        } else if (v == editKeyLayout) {
            openEditKey(keyId, keyUserInfo.keyuserid);
        } else if (v == saveButton) {
            // TextUtils.isEmpty treats both null and zero-length text as empty, so blank input
            // shows a toast instead of sending.
            if (!TextUtils.isEmpty(nameInput.getText())) {
                sendEditKeyUserRequest();
            } else {
                CommonUtils.showToast(this, "请填写正确名称", 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyopendetail);
    }

}
