// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (no registry serves it): the activity WeChat
// starts with a request. With no WeChat SDK present no request can be read, so it finishes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks this app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message from this app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
