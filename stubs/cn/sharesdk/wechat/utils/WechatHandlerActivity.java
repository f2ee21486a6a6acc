// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (no registry serves it): the activity WeChat
// starts with a request. It reads the request with the WeChat OpenSDK, hands it to the matching callback, and finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int type = extras == null ? 0 : extras.getInt("_wxapi_command_type");
        if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            onShowMessageFromWXReq(message(new ShowMessageFromWX.Req(extras).message));
        } else if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(null);
        }
        finish();
    }

    /** The request's message, its app data (ext info) as ShareSDK hands it on. */
    private static WXMediaMessage message(com.tencent.mm.opensdk.modelmsg.WXMediaMessage request) {
        WXMediaMessage msg = new WXMediaMessage();
        if (request != null && request.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) request.mediaObject).extInfo;
            msg.mediaObject = obj;
        }
        return msg;
    }

    /** WeChat asks this app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message from this app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
