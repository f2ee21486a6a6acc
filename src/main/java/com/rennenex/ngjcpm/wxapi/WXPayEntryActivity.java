/*
 * Receives WeChat Open SDK callbacks: onCreate and onNewIntent each hand the delivering intent to
 * the IWXAPI, which calls onResp on this activity. A type 5 response shows a toast on failure or
 * cancel, and the activity finishes after every response.
 */
package com.rennenex.ngjcpm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rennenex.lock.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpayentry);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the one that first
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq resp) {
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                finish();
            } else if (resp.errCode == -1) {
                Toast.makeText(
                        this,
                        "支付失败！"
                                + (TextUtils.isEmpty(resp.errStr) ? ""
                                : resp.errStr), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "取消支付！",
                        Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
