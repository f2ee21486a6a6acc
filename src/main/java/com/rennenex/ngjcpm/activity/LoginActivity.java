/*
 * Logs a user in with a phone number and an SMS verification code. initContent reads city and
 * login id extras plus the last successful phone number from default preferences, and prefills the
 * username field with that number. The get-code row validates the number and starts a
 * CountdownTask from 60, whose label is refreshed through updateCountdown. The login button sends
 * a login request carrying the encoded code. onLoginResult merges the main and sub result codes,
 * saves the number on success, and then either finishes or opens home; onDestroy stops a countdown
 * that is still running.
 */
package com.rennenex.ngjcpm.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.cmd.CommandUtils;
import com.rennenex.ngjcpm.cmd.req.metadata.CmdReqMetadataA_login;
import com.rennenex.ngjcpm.cmd.resp.CmdRespEmpty;
import com.rennenex.ngjcpm.global.AppHelper;
import com.rennenex.ngjcpm.global.NgjCPMApplication;
import com.rennenex.ngjcpm.ui.ClearEditText;
import com.rennenex.ngjcpm.ui.Marker;
import com.rennenex.ngjspp.ui.MissLinearLayoutView;
import com.rennenex.ngjcpm.ui.SlideSwitch;
import com.rennenex.ngjcpm.ui.SlideSwitchChangeListener;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.uiutils.DialogUtils;
import com.rennenex.sdk.utils.CommonUtils;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONObject;

/**
 * 描述：登录 
 */
public class LoginActivity extends BaseActivity implements
		OnClickListener, SlideSwitchChangeListener,Marker {
	private RelativeLayout backLayout;
	private ClearEditText usernameEdit, codeEdit;
	private Button loginButton;
	private LinearLayout getCodeLayout;
	private ImageView iconImage;
	private String cityName, cityId, loginId;
	private TextView agreementText, getCodeText;
	private View getCodeView;
	private MissLinearLayoutView missLayout;
	ScrollView scrollView;
	/**
	 * True from the start of a countdown until updateCountdown receives zero or less; while true,
	 * a new countdown cannot start.
	 */
	private boolean isCounting;
	/**
	 * Seconds left; set to 60 on each start and used for the label text.
	 */
	int countdown;
	private CountdownTask countdownTask;
	private int sendState;
	private String savedLoginNum;

	private void readIntent() {
		Intent it = this.getIntent();
		if (it != null) {
			cityName = it.getStringExtra("userCityName");
			cityId = it.getStringExtra("userCityId");
			loginId=it.getStringExtra("getLoginid");
				
		}
		// Phone number that onLoginResult saves after a successful login; empty when none is
		// stored.
		savedLoginNum = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("loginnum", "");
	}

	private void initViews() {
		codeEdit = (ClearEditText) findViewById(R.id.etMsgNum);
		codeEdit.setDrawableRightListener(this);
		usernameEdit = (ClearEditText) findViewById(R.id.etUserName);
		if (!TextUtils.isEmpty(savedLoginNum)) {
			usernameEdit.setText(savedLoginNum);
		}
		usernameEdit.setDrawableRightListener(this);

		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
		getCodeLayout = (LinearLayout) findViewById(R.id.layGetMsg);
		getCodeLayout.setOnClickListener(this);
		getCodeText = (TextView) findViewById(R.id.tvBtnGetSmsCode);
		getCodeView = findViewById(R.id.viewGetCode);

		agreementText = (TextView) findViewById(R.id.tvAgreement);
		agreementText.setOnClickListener(this);
		iconImage = (ImageView) findViewById(R.id.imgIcon);
		missLayout = (MissLinearLayoutView) findViewById(R.id.layMiss);
		scrollView = (ScrollView) findViewById(R.id.mScrollView);
		missLayout.setKeyBordStateListener(new LoginScrollListener(this));
	}

	/**
	 * The label text comes from the countdown field, while num only chooses the branch. A value at
	 * or below zero restores the get-code label and colours and clears isCounting, so a new code
	 * can be requested.
	 */
	final void updateCountdown(final Integer num) {
		if (num > 0) {
			getCodeText.setText("重新获取(" + countdown + ")");
			getCodeText.setTextColor(getResources()
					.getColor(R.color.gray_cc));
			getCodeView.setBackgroundColor(getResources().getColor(R.color.gray_dd));
		} else {
			getCodeText.setText("获取验证码");
			getCodeText.setTextColor(getResources().getColor(
					R.color.blue_my_select_bg));
			getCodeView.setBackgroundColor(getResources().getColor(
					R.color.blue_my_select_bg));
			isCounting = false;
		}
	}

	/**
	 * 发送验证码
	 */
	private void requestSmsCode() {
		if(!validatePhone())
			return;
		// While a countdown runs, another tap never restarts it and only shows a waiting toast
		// when sendState is 0.
		if (isCounting == false) {
			AppHelper.hideKeyboard(getCodeLayout);
			countdown = 60;
			isCounting = true;
			countdownTask = new CountdownTask(this);
			countdownTask.execute(countdown);
		} else {
			if (sendState == 0) {
				Toast.makeText(this, "验证码已发送，请等待查收", Toast.LENGTH_SHORT)
				.show();
			}
		}
	}

	private void openAgreement(String url, String title) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(this, MyWebView.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			startActivity(intent);
		} else {
			CommonUtils.showToast(this, "暂没开放", Toast.LENGTH_LONG);
		}
	}

	/**
	 * 验证手机号码
	 */
	private boolean validatePhone() {
		if(usernameEdit.getText().length()==0){
			DialogUtils.showMessageDialog(this, "请输入您的手机号码！", false);
			return false;
		}else if (usernameEdit.getText().length() != 11){
			DialogUtils.showMessageDialog(this, "手机号码必须为11位！", false);
			return false;
		}
		return true;
	}

	private void exitPage() {
		finish();
	}

	private void doLogin() {
			if (validateLogin() == false) {
				return;
			}
		// The in-progress label stays until onLoginResult resets it.
		loginButton.setText("登  录  中...");
		CmdReqMetadataA_login request = new CmdReqMetadataA_login();
		request.logintype = 0;
		request.loginid = usernameEdit.getText().toString();
		// The verification code is sent in the loginpw field after CryptoUtils.encode, and
		// logintype is fixed at 0.
		request.loginpw = CryptoUtils.encode(codeEdit.getText()
				.toString());

		request.clienttoken = NgjCPMApplication.getInstance().getDeviceId2();
		getServiceHelper().requestLogin(false,true, request, false);
	}

	private boolean validateLogin() {
		if(usernameEdit.getText().length()==0){
			DialogUtils.showMessageDialog(this, "请输入您的手机号码！", false);
			return false;
		}else if(codeEdit.getText().length()==0){
			DialogUtils.showMessageDialog(this, "请输入您的验证码！", false);
			return false;
		}
		return true;
	}

	@Override
	public boolean onResponse(CmdNetdataResp resp, CmdRespEmpty resCmd,
			JSONObject json, boolean fromCache) {
		return false;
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
		initViews();
	}

	@Override
	public void onServiceReady() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == 1 && data.getIntExtra("isOk", 0) == 1) {
		}
	}

	@Override
	public void onResponseHandled() {

	}
	@Override
	public void onDrawableRightClick(View view) {
		if(view==usernameEdit)
			usernameEdit.setText("");
		else if(view==codeEdit)
			codeEdit.setText("");
		// Clearing a field hides the soft keyboard only when the window has no soft input state
		// set.
		if(getWindow().getAttributes().softInputMode==WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
			getWindow()							
			 .setSoftInputMode(
			 WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onLoginResult(int requestId, int code, String message, boolean isLast, int subCode, String subMessage) {
		loginButton.setText("登  录");
		// 主结果为成功时才采用子结果码
		if (code != 0 || subCode == 0) {
			// Example: code 0 with subCode 3 keeps 3 and the sub message, so login fails. Code 2
			// with any subCode becomes 2 with the main message. Only code 0 with subCode 0
			// succeeds.
			subMessage = message;
			subCode = code;
		}
		if (subCode == 0) {
			Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show();
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			// Saving the number lets readIntent prefill it on the next visit.
			editor.putString("loginnum", usernameEdit.getText().toString());
			editor.commit();
			// If a main activity already exists, the login screen just closes; otherwise the home
			// screen is opened.
			if (NgjCPMApplication.getInstance() != null) {
				if (NgjCPMApplication.getInstance().getMainActivity() != null) {
					finish();
				} else {
					openHome();
				}
			} else {
				openHome();
			}
		} else {
			CommandUtils.showMessage(this, "", subCode, subMessage);
		}
	}


	@Override
	public void onCheckedChanged(SlideSwitch switchView, boolean vlue) {
		// Switch on shows the code as plain text; switch off masks it.
		if(vlue){
			codeEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else{
			codeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// After the transformation changes, the cursor is placed at the end of the text.
		CharSequence text = codeEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText, text.length());
		}
	}
	
	@Override
	public void onClick(View v) {
			if (v==backLayout) {
			exitPage();
		} else if (v==loginButton) {
			doLogin();
		} else if (v==getCodeLayout) {
			requestSmsCode();
		} else if (v==agreementText) {
			openAgreement(getServiceHelper().getAppConfig().yhxyurl,
					agreementText.getText().toString());
		}
	}

	@Override
	protected void onDestroy() {
		// A countdown that is still running is stopped and its reference dropped before the
		// activity is destroyed.
		if (countdownTask != null
				&& countdownTask.getStatus() == AsyncTask.Status.RUNNING) {
			countdownTask.stop();
			countdownTask = null;
		}
		super.onDestroy();
	}

}
