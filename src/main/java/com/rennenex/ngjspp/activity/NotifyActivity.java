/*
 * Receives a push-message payload and passes control on to the app. onCreate pulls the
 * serializable "pushmsginfo" extra, and initViewsAndData stores it on the application singleton.
 * initViewsAndData then either restarts the app or goes to the main screen, finishing this
 * activity in both cases. Which path runs depends only on getAppRuntime().
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.rennenex.ngjspp.global.AppNavigator;
import com.rennenex.ngjspp.global.NgjSPPApplication;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.LogUtils;

import org.json.JSONObject;

public class NotifyActivity extends BaseActivity {
	private CmdRespMetadata_pushmsginfo pushMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on every create, so a payload from an earlier launch is never reused.
		pushMessage = null;
		Intent i = this.getIntent();
		Bundle bundle = i.getExtras();
		if (bundle != null) {
			// Stays null when the key is missing. An extra of a different type would make this
			// cast throw ClassCastException.
			pushMessage = (CmdRespMetadata_pushmsginfo) bundle.getSerializable("pushmsginfo");
			if (pushMessage != null) {
				LogUtils.logInfo("NotifyActivity", pushMessage.toString());
			}
		}
	}

	@Override
	public void initCmds() {
		super.initCmds();
	}

	@Override
	public void initViewsAndData() {
		if (pushMessage != null) {
			LogUtils.logInfo("NotifyActivity", pushMessage.toString());
			// Stored on the application object, which outlives this activity; the activity
			// finishes just below.
			NgjSPPApplication.getInstance().setPushMsgInfo(pushMessage);
		} else {
			LogUtils.logInfo("NotifyActivity", "推送消息没有传递过来!");
        }
		LogUtils.logInfo("NotifyActivity", "getAppRuntime=>" + getServiceManager().getAppRuntime());
		// A runtime of zero or less takes the restart path, and any positive value goes straight
		// to the main screen.
		if (getServiceManager().getAppRuntime() <= 0) {
            AppNavigator.restartApp(this, this);
			this.finish();
		} else {
            AppNavigator.goToMain(this, this);
			this.finish();
		}
	}

	@Override
	public void onNetworkUnavailable() {

	}

	@Override
	public boolean handleCmdResponse(CmdNetdataResp recvNetData, EmptyResp errResp, JSONObject jsonMetadata, boolean isfromcache) {
		super.handleCmdResponse(recvNetData, errResp, jsonMetadata, isfromcache);
		return false;
	}

	@Override
	public boolean handleFileDownloadResponse(FileDownloadResp recvNetData, boolean isfromcache) {
		return false;
	}

	@Override
	public boolean handleImgResponse(ImgNetdataResp recvNetData, boolean isfromcache) {
		return false;
	}


	@Override
	public void onLoginResponse(int bownload, int statusCode,String mfilePath, boolean isComplete,int totalSize, String filePaths) {

	}

	@Override
	public void onNetworkAvailable() {

	}

}
