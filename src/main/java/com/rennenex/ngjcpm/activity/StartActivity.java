/*
 * Starts the data and push services, requests a token together with an implicit login from saved
 * credentials once the data service connects, and then uses the login result to choose the next
 * page. The flow goes from onCreate to initContent, which LoginManager calls on connection, then
 * to onLoginResult, which branches to the upgrade prompt, showGuide or enterMain. The upgrade
 * dialog's "later" choice leads to the same guide or main step that would run without an upgrade.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_upinfo;
import com.rennenex.ngjcpm.global.AppNavigator;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtils;
import com.rennenex.sdk.utils.CommonUtils;

import org.json.JSONObject;

/**
 * 启动页: 启动服务, 取令牌(有保存的登录信息时同时隐式登录), 提示升级, 然后进入引导页、主页或登录页
 */
public class StartActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppNavigator.startDataService(this);
        AppNavigator.startPushService(this);
    }

    @Override
    public void onServiceReady()
    {
        super.onServiceReady();
    }

    @Override
    public void initContent()
    {
        // Arguments: withToken sends the token command; remember saves the login on success; a
        // null login makes LoginManager use the saved default login; silent means no waiting
        // dialog.
        getServiceHelper().requestLogin(true, true, null, true);
    }

    @Override
    public void onLoginResult(int requestId, int code, String message, boolean isLast, int subCode, String subMessage)
    {
        // The dialog has only one button, since the empty negative text comes with a null
        // callback; its callback continues the flow.
        if (code != 0)
        { // 取令牌失败, 提示后继续
            DialogUtils.showConfirmDialog(this, "提示", message, "确定", new StartActivityNextStepRetryCallback(this),
                    "", null);
            return;
        }
        // This result is used as the first-run flag and decides between the guide and the main
        // path.
        boolean firstRun = CommonUtils.checkVersionUpdated(this);
        CmdRespMetadata_upinfo upInfo = getServiceHelper().getUpgradeInfo();
        // An upgrade flag of 1 shows the prompt; the "later" callback goes to the guide on first
        // run and to the next step otherwise.
        if (upInfo.upgrade == 1)
        {
            DialogUtils.showConfirmDialog(this, "版本更新", "发现新版本" + upInfo.newver + ", 是否升级?", "升级",
                    new StartActivityUpgradeCallback(this), "以后再说",
                    firstRun ? new StartActivityFirstCallback(this) : new StartActivityNextStepCallback(this));
        }
        else if (firstRun)
        {
            showGuide();
        }
        else
        {
            enterMain();
        }
    }

    /**
     * 打开升级地址
     */
    void upgrade()
    {
        // The URL comes from the shared session's upgrade info, which parseResponse filled from
        // the token reply.
        AppNavigator.openUpgradeUrl(this, getServiceHelper().getUpgradeInfo().upgradeurl);
    }

    /**
     * 首次运行: 进入引导页
     */
    void showGuide()
    {
        startActivity(new Intent(this, GuideActivity.class));
        // finish removes the start page, so back does not return to it.
        finish();
    }

    /**
     * 已登录进入主页, 否则进入登录页
     */
    void enterMain()
    {
        // hasLoginInfo needs both a positive user id and a non-empty token uid; otherwise the page
        // goes to onSessionExpired.
        if (getServiceHelper().hasLoginInfo())
        {
            openHome();
        }
        else
        {
            onSessionExpired();
        }
    }

    @Override
    public boolean onResponse(CmdNetdataResp response, CmdRespEmpty cmdResp, JSONObject jsonResp, boolean recovered)
    {
        return super.onResponse(response, cmdResp, jsonResp, recovered);
    }

    @Override
    public boolean onImageResponse(ImgNetdataResp response, boolean recovered)
    {
        return false;
    }

    @Override
    public boolean onFileResponse(FileDownloadResp response, boolean recovered)
    {
        return false;
    }

    @Override
    public void onResponseHandled()
    {

    }
}
