/*
 * Lets the user set a new password for one key, identified by the "keyid" intent extra. Both input
 * fields are checked locally, then a PasswdKeyRequest carrying the user id, key id and both
 * entries is sent through the service manager. Command responses come back through
 * handleCmdResponse. When a reply matches this request and succeeds with key info, the key record
 * is stored through ProviderUtils and the screen closes. changePwdCmd is used without null checks
 * on both the send and the response path, so initCmds must have run first.
 */
package com.rennenex.ngjspp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.cmd.PasswdKeyRequest;
import com.rennenex.ngjspp.cmd.RequestMessages;
import com.rennenex.ngjspp.cmd.resp.EmptyResp;
import com.rennenex.ngjspp.cmd.resp.KeyInfoResp;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjcpm.ui.ClearEditText;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.netdata.message.FileDownloadResp;
import com.rennenex.sdk.netdata.message.ImgNetdataResp;
import com.rennenex.sdk.utils.CommonUtils;

import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener{

	private  RelativeLayout backLayout;
	private  RelativeLayout submitLayout;
	private TextView titleView,submitText;
	private ImageView dragView;
	private ClearEditText passwordInput;
	private ClearEditText confirmInput;
	/**
	 * Read from the launching intent; stays null if the "keyid" extra is absent, and is then sent
	 * and saved as null.
	 */
	private String keyId;
	private PasswdKeyRequest changePwdCmd;
	private CmdRespMetadata_keyinfo keyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwd);
	}

	private void readIntent(){
		Intent i=getIntent();
		if(i!=null){
			keyId=i.getStringExtra("keyid");
		}
	}

	@Override
	public boolean handleCmdResponse(CmdNetdataResp resp, EmptyResp localResp, JSONObject jsonResp, boolean bLocal) {
		if(handleChangePwdResponse(resp,localResp,jsonResp,bLocal)){
			return true;
		}
		return super.handleCmdResponse(resp,localResp,jsonResp,bLocal);
	}

	/**
	 * Returns true for every reply matching the pending request, even a failed one, so the base
	 * class never sees it. A zero respCode with null keyInfo shows nothing and keeps the screen
	 * open. A non-zero code shows an error only for network replies, not for locally served ones.
	 */
	private boolean handleChangePwdResponse(CmdNetdataResp resp, EmptyResp localResp, JSONObject jsonResp, boolean bLocal) {
		boolean bRet=changePwdCmd.matchesCache(resp);
		if(bRet){
			getServiceManager().parseResponse(changePwdCmd,localResp, jsonResp);
			if (changePwdCmd.getResponse().respCode == 0) {
				if(changePwdCmd.getResponse().keyInfo != null) {
					CommonUtils.showToast(ResetPwdActivity.this, "修改成功", 1);
					if(keyInfo == null){
						keyInfo = new CmdRespMetadata_keyinfo();
					}
					keyInfo = changePwdCmd.getResponse().keyInfo;
					// Stores the returned key info under the current user id and the key id taken
					// from the intent.
					ProviderUtils.saveUserKey(getContentResolver(), keyInfo, getServiceManager().getUserInfo().userid, keyId);
					finish();
				}
			}else {
				if(!bLocal)
					RequestMessages.showError(this, changePwdCmd);
			}
		}
		return bRet;
	}

	@Override
	public void onLoginResponse(int iTabIndex, int iTaskID, String strTaskName, boolean bSucceeded, int iErrorCode, String strErrorDesc) {

	}

	@Override
	public boolean handleFileDownloadResponse(FileDownloadResp downloadResp, boolean bLocal) {
		return false;
	}

	@Override
	public boolean handleImgResponse(ImgNetdataResp imgResp, boolean bLocal) {
		return false;
	}

	@Override
	public void initViewsAndData() {
		// The intent is read before the views are wired, so keyId is set before the submit button
		// can be pressed.
		readIntent();
		initTitleBar();
		initInputs();
	}

	@Override
	public void onNetworkUnavailable() {

	}

	private void initTitleBar(){
		titleView = (TextView) findViewById(R.id.navBtnLeft);
		titleView.setText("修改密码");
		backLayout = (RelativeLayout) findViewById(R.id.tvShareobject);
		backLayout.setOnClickListener(this);
		submitLayout = (RelativeLayout) findViewById(R.id.tvKeystatus);
		submitLayout.setOnClickListener(this);
		submitLayout.setVisibility(View.VISIBLE);
		submitText = (TextView) findViewById(R.id.text1);
		submitText.setText("提交");
		submitText.setVisibility(View.VISIBLE);
		dragView = (ImageView) findViewById(R.id.layDrag);
		dragView.setVisibility(View.GONE);
	}

	private void initInputs(){
		passwordInput = (ClearEditText) findViewById(R.id.tvBtnPayNow);
		confirmInput = (ClearEditText)findViewById(R.id.cetRow);
	}

	/**
	 * Reached only after validateInputs passes; both entries are sent exactly as typed, without
	 * trimming.
	 */
	public void sendChangePwdRequest() {
		changePwdCmd.setParams(getServiceManager().getUserInfo().userid, keyId, passwordInput.getText().toString(),confirmInput.getText().toString());
		getServiceManager().sendCmd(changePwdCmd, false, -1, -1, false,true);
	}

	@Override
	public void onNetworkAvailable() {

	}

	@Override
	public void onClick(View v) {
		if(v == backLayout){
			finish();
		}else if(v == submitLayout){
			onSubmitClicked();
		}
	}

	@Override
	public void initCmds() {
		super.initCmds();
		changePwdCmd=new PasswdKeyRequest();
		changePwdCmd.setIndexRange(65537, 131071);
		changePwdCmd.setResponse(new KeyInfoResp());
	}

	private void onSubmitClicked() {
		if (validateInputs()) {
			sendChangePwdRequest();
		}
	}

	/**
	 * Checks in order: empty password, empty confirmation, then exact string equality. It shows
	 * one toast and stops at the first failure. For example, "abc" and "abc " differ and are
	 * rejected because nothing is trimmed.
	 */
	private boolean validateInputs() {
		if (TextUtils.isEmpty(passwordInput.getText())) {
			CommonUtils.showToast(this, "请填写密码!", 1);
			return false;
		}
		if (TextUtils.isEmpty(confirmInput.getText())) {
			CommonUtils.showToast(this, "请确认密码!", 1);
			return false;
		}
		if (!passwordInput.getText().toString().equals(confirmInput.getText().toString())){
			CommonUtils.showToast(this, "两次密码填写不一致", 1);
			return false;
		}
		return true;
	}

}
