/*
 * Shows a nine-dot gesture screen for the logged-in user and acts on a finished pattern according
 * to a mode read from the launching intent's flags. Depending on the mode it opens the home
 * screen, closes, clears the view, or runs a two-step set-and-confirm flow that saves the pattern
 * in default preferences under the user id. The password-login link sends the LogoutCmd that
 * onServiceReady builds. onResponse handles the matching reply by clearing login info on success
 * and then rebuilding the screen.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.LogoutCmd;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.ui.CircleImageView;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.takwolf.android.lock9.Lock9View;

import org.json.JSONObject;

public class GestureLockActivity extends BaseActivity implements OnClickListener {

	private Lock9View lockView;
	TextView errorText;
	/**
	 * The default 1 lasts only until readIntent replaces it with the intent's flags. 0 opens home,
	 * 1 finishes, 2 clears the view, and any other value runs the set-and-confirm flow.
	 */
	int mode = 1;
	private TextView searchPwdText, pwdLoginText;
	private CircleImageView userPhotoView;
	/**
	 * Number of patterns captured in set mode: 0 before any, 1 after the first, 2 once a matching
	 * confirmation has been saved.
	 */
	private int step = 0;
	private String firstPattern, secondPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesturelock);
	}

	@Override
	public boolean onResponse(CmdNetdataResp resp, CmdRespEmpty resCmd, JSONObject json, boolean fromCache) {

		boolean rlt = false;
		// Only the reply to this screen's LogoutCmd is handled; returning false leaves every other
		// response unhandled here.
		if (request.matchesCachedRecord(resp) == true) {
			getServiceHelper().parseResponse(request, resCmd, json);

			// Code 0 means the request succeeded, so local login data is cleared before the
			// session-expired handling runs.
			if (request.getResponse().respCode == 0)
			{
				getServiceHelper().clearLoginInfo();

				onSessionExpired();
			} else {
				if (!fromCache)
					CommandUtils.showError(this, request);
			}

			onResponseHandled();
			// Runs on both outcomes, rereading the mode and rebinding the widgets.
			initContent();

			rlt = true;
		}

		return rlt;
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null)
			mode = intent.getFlags();

	}

	private void initWidget() {
		lockView = (Lock9View) findViewById(R.id.lock_9_view);
		searchPwdText = (TextView) findViewById(R.id.tvSearchPwd);
		searchPwdText.setVisibility(View.GONE);
		pwdLoginText = (TextView) findViewById(R.id.tvPwdLogin);

		errorText = (TextView) findViewById(R.id.tvError);
		userPhotoView = (CircleImageView) findViewById(R.id.sendUserPhoto);
		userPhotoView.setVisibility(View.VISIBLE);
		if(getServiceHelper().getUserInfo()!=null&&getServiceHelper().getUserInfo().userphoto!=null)
			userPhotoView.loadImage(getServiceHelper(), getServiceHelper().getUserInfo().userphoto, 0);
		pwdLoginText.setVisibility(View.VISIBLE);
		lockView.setErrorCount(5);
		// The lock view's preferences name is the user id, so each user's lock data is kept apart.
		lockView.setSharedPreferencesName(String.valueOf(getServiceHelper()
				.getUserInfo().userid));
		lockView.setCallBack(new GestureLockCallback(this));
		searchPwdText.setOnClickListener(this);
		pwdLoginText.setOnClickListener(this);
	}

	final void onPatternComplete(String str) {
		if(mode==0){
			openHome();
			errorText.setVisibility(View.INVISIBLE);
		}else if(mode==1){	
			errorText.setVisibility(View.INVISIBLE);
			finish();
		}else if(mode==2){
			lockView.clear();
		}else
		if (step < 2) {
			step++;
			if (step == 1) {
				firstPattern = str;
			} else {
				secondPattern = str;
				if (secondPattern.equals(firstPattern)) {
					SharedPreferences.Editor editor = PreferenceManager
							.getDefaultSharedPreferences(this).edit();
					editor.putString(
							String.valueOf(getServiceHelper().getUserInfo().userid), str);
					editor.commit();
					Toast.makeText(this, "设置成功!", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(this, "确认手势错误,请重试!", Toast.LENGTH_LONG)
							.show();
					step = 1;
					secondPattern = null;
				}
			}
		}

	}

	/** 请求密码登录 */
	final void requestPasswordLogin() {
		// Resets the reused command before sending it again; its reply comes back through
		// onResponse.
		request.onLogoutDone();
		getServiceHelper()
				.sendCommand(request, false, -1L, -1L, false, true);
	}

	@Override
	public void onResponseHandled() {

	}

	@Override
	public void onLoginResult(int requestId, int code, String message, boolean isLast, int subCode, String subMessage) {

	}

	@Override
	public boolean onImageResponse(ImgNetdataResp resp, boolean isLastResp) {
		return false;
	}

	@Override
	public boolean onFileResponse(FileDownloadResp resp, boolean isLastResp) {
		return false;
	}

	@Override
	public void initContent() {
		readIntent();
		initWidget();
	}


	private LogoutCmd request;

	@Override
	public void onClick(View v) {
		// Only taps on the password-login link act; the search link is hidden in initWidget and
		// ignored here.
		if (v != searchPwdText && v == pwdLoginText) {
			requestPasswordLogin();
		}
	}

	@Override
	public void onServiceReady() {
		request = new LogoutCmd();
		request.setSequenceRange(0x00010001, 0x0001FFFF);
		request.setResponse(new CmdRespEmpty());
	}
}
