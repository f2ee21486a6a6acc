/*
 * Receives WeChat payment results: the OpenSDK API object parses each incoming intent and calls
 * back onResp, which closes this screen on success or shows a toast with the error text otherwise.
 */
package com.rennenex.ngjspp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rennenex.lock.R;

/**
 * 微信支付的回调类
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpayentry);
		wxApi = WXAPIFactory.createWXAPI(this, "");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// handleIntent must run again here because a new intent reaching an existing instance
		// skips onCreate; setIntent keeps getIntent in step with it.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5：微信支付的响应类型
		if(resp.getType() == 5){
			if(resp.errCode == 0){
				finish();
			}
			else if(resp.errCode == -1){
				Toast.makeText(this, "" + (TextUtils.isEmpty(resp.errStr) ? "" : resp.errStr ), Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}
		}
		// Reached for every response, so the screen closes even for non-payment types and after an
		// error toast.
		finish();
	}

}
