/*
 * Launch screen. initViewsAndData starts the data and push services and calls initApp, which
 * requests a token and, when a saved login exists, logs in at the same time. onLoginResponse
 * offers retry or offline use on a token error and clears a saved login that the server rejected.
 * It then shows an upgrade prompt or calls startNextStep, which picks the guide, main or login
 * screen.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rennenex.ngjspp.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_upinfo;
import com.rennenex.ngjspp.data.UserAccount;
import com.rennenex.ngjspp.global.AppNavigator;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.LogUtils;

/**
 * 启动界面：启动数据和推送服务，获取令牌（有保存的登录时同时登录），
 * 有新版本时提示升级，失败时可重试或离线使用，然后进入引导页（首次运行）、主界面或登录界面
 */
public class StartActivity extends BaseActivity {
    /**
     * Set by initApp when a login was sent along with the token request. onLoginResponse uses it
     * to decide whether resultCode says anything about a saved login.
     */
    private boolean autoLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 每次启动都先在线
        CommonUtils.setOfflineMode(this, false);
        super.onCreate(savedInstanceState);
    }

    // 获取令牌，保存了登录令牌的账号同时自动登录
    final void initApp() {
        UserAccount account = getServiceManager().getAccount();
        CmdReqMetadataA_login login = null;
        // Auto-login needs both a logged-in state and a saved password. Otherwise login stays null
        // and only a token is requested.
        if (getServiceManager().isLoggedIn() && !TextUtils.isEmpty(account.loginPwd)) {
            login = new CmdReqMetadataA_login();
            login.logintype = account.loginType;
            login.loginid = account.loginId;
            login.loginpw = account.loginPwd;
            login.clienttoken = NgjSPPApplication.getInstance().getClientToken();
        }
        autoLogin = login != null;
        getServiceManager().requestToken(true, login);
    }

    // 下一步：首次运行进入引导页，已登录进入主界面，否则登录
    final void startNextStep() {
        // When checkVersionUpdated returns true, the guide opens and this screen finishes. The
        // other branches leave navigation to AppNavigator.
        if (CommonUtils.checkVersionUpdated(this)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else if (getServiceManager().isLoggedIn()) {
            AppNavigator.goToMainWithPhone(this, this, String.valueOf(getServiceManager().getAccount().userId));
        } else {
            AppNavigator.goToLogin(this, this, false);
        }
    }

    // 离线使用
    final void gotoMainActivity() {
        if (getServiceManager().isLoggedIn()) {
            AppNavigator.goToMainWithPhone(this, this, String.valueOf(getServiceManager().getAccount().userId));
        } else {
            // Differs from the login path in startNextStep only in the true flag passed to
            // goToLogin.
            AppNavigator.goToLogin(this, this, true);
        }
    }

    final void upgradeApp() {
        AppNavigator.upgradeApp(this, getServiceManager().getUpgradeInfo().upgradeurl);
    }

    @Override
    public void onLoginResponse(int cmdType, int errorCode, String errorMessage, boolean fromCache, int resultCode, String resultMessage) {
        LogUtils.logInfo("StartActivity", "gettoken : " + errorCode + " " + errorMessage + " login : " + resultCode + " " + resultMessage);
        // A non-zero errorCode stops the flow here until the user picks retry or offline use in
        // the dialog.
        if (errorCode != 0) {
            DialogUtils.showConfirmDialog(this, "", errorMessage, "重试", new StartInitCallback(this), "离线使用", new StartGotoMainCallback(this));
            return;
        }
        // 保存的登录已失效，需要重新登录
        if (autoLogin && resultCode != 0) {
            // Only a login this screen sent is cleared; when autoLogin is false, resultCode is not
            // checked.
            getServiceManager().clearLoginState();
        }
        CmdRespMetadata_upinfo upinfo = getServiceManager().getUpgradeInfo();
        // An upgrade value of 1 asks the user first, and the other button goes through
        // StartNextCallback. Any other value continues straight away.
        if (upinfo.upgrade == 1) {
            DialogUtils.showConfirmDialog(this, "", "发现新版本" + upinfo.newver + "，是否升级？", "升级", new StartUpgradeCallback(this), "以后再说", new StartNextCallback(this));
        } else {
            startNextStep();
        }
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
    public void initViewsAndData() {
        // The services are started before initApp sends the token request.
        AppNavigator.startCmdDataService(this);
        AppNavigator.startPushmsgService(this);
        initApp();
    }

    @Override
    public void onNetworkUnavailable() {
    }

    @Override
    public void onNetworkAvailable() {
    }
}
