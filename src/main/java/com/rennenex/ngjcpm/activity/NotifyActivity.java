/*
 * Acts as a hand-off screen for a push message. In onCreate it takes a serialized push record from
 * the launching intent's extras. In initContent it stores that record on the application singleton
 * and sends the user on: an app runtime of zero or less goes to the start flow, and any larger
 * value opens home. The activity finishes itself in both branches. The network, file and image
 * callbacks report nothing handled.
 */
package com.rennenex.ngjcpm.activity;

import android.os.Bundle;

import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;
import com.rennenex.ngjcpm.global.AppNavigator;
import com.rennenex.ngjcpm.global.NgjCPMApplication;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.LogUtils;

import org.json.JSONObject;

/**
 * 通知界面
 * 
 */
public class NotifyActivity extends BaseActivity {
	private static final String TAG = "NotifyActivity";

	/** 推送信息 */
	private CmdRespMetadata_pushmsginfo pushInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取传递过来的推送信息
		pushInfo = null;

		Bundle bundle = getIntent().getExtras();

		if(bundle != null) {
			// A missing bundle, or no extra under this key, leaves pushInfo null, and initContent
			// then only logs that nothing was passed.
			pushInfo = (CmdRespMetadata_pushmsginfo) bundle.getSerializable("pushmsginfo");

			if(pushInfo != null) {
				LogUtils.logInfo(TAG, pushInfo.toString());
			}
		}
	}

	@Override
	public void onResponseHandled() {

	}

	@Override
	public void onLoginResult(int pushType, int pushedCount, String pushMsg, boolean addMessage, int pushId, String module) {

	}

	@Override
	public boolean onResponse(CmdNetdataResp action, CmdRespEmpty cmdResp, JSONObject respContent, boolean fromCache) {
		super.onResponse(action, cmdResp, respContent, fromCache);

		return false;
	}

	@Override
	public boolean onFileResponse(FileDownloadResp imgResp, boolean fromCache) {
		return false;
	}

	@Override
	public boolean onImageResponse(ImgNetdataResp imgResp, boolean fromCache) {
		return false;
	}

	@Override
	public void initContent() {

		if(pushInfo != null) {
			LogUtils.logInfo(TAG, pushInfo.toString());
			// 记录推送消息
			NgjCPMApplication.getInstance().setPushMsgInfo(pushInfo);
		} else {
			LogUtils.logInfo(TAG, "推送消息没有传递过来!");
		}

		LogUtils.logInfo(TAG, "getAppRuntime=>" + getServiceHelper().getAppRuntime());

		// Example: a runtime of 0 goes to the start screen, while 5 opens home; either way
		// finish() follows, so this screen does not stay on the back stack.
		if(getServiceHelper().getAppRuntime() <= 0) {
			AppNavigator.goToStart(this, this);
			finish();
		} else {
			AppNavigator.openHome(this, this);
			finish();
		}

	}

	@Override
	public void onServiceReady() {
		super.onServiceReady();
	}

}
