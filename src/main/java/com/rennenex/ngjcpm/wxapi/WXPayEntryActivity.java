package com.rennenex.ngjcpm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.b.a.b.g.a_2;
import com.b.a.b.g.b;
import com.b.a.b.g.c;
import com.rennenex.lock.R;

public class WXPayEntryActivity extends Activity implements b {

    private a_2 api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpayentry);
        api = c.a(this, "YOUR_WECHAT_APP_ID");
        api.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.a(intent, this);
    }

    @Override
    public void a(com.b.a.b.d.a_2 resp) {
    }

    @Override
    public void a(com.b.a.b.d.b resp) {
        if (resp.a() == 5) {
            if (resp.a == 0) {
                finish();
            } else if (resp.a == -1) {
                Toast.makeText(
                        this,
                        "支付失败！"
                                + (TextUtils.isEmpty(resp.b) ? ""
                                : resp.b), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "取消支付！",
                        Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
