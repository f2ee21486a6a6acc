/*
 * Robolectric tests that feed the program's two WeChat entry activities the intents the WeChat SDK
 * would deliver, with no start-up of the program itself. A failed payment response must produce a
 * toast and finish the pay entry. On the other entry, a shown message must toast its extInfo, and
 * a request for a message must start the launcher activity. Both entries must finish after the
 * single intent they handle.
 */
package com.rennenex.ngjcpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat hands a payment's result to the program's wxapi.WXPayEntryActivity (no payment starts in NgjCPM itself),
 * and its requests to wxapi.WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayEntryTest {

    @Test
    public void aFailedPaymentIsShownAndTheEntryFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the intent as WeChat sends it: the result, its message and the message's checksum
        PayResp result = new PayResp();
        // errCode -1 together with an errStr makes a failed payment; toBundle writes the response
        // into the extras the entry reads.
        result.errCode = -1;
        result.errStr = "签名错误";
        Bundle extras = new Bundle();
        result.toBundle(extras);
        // The content, SDK version and sending package put into the extras are the same three
        // values passed to b.a for the _mmessage_checksum extra, so changing one means changing
        // both places.
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x28000000;
        Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXPayEntryActivity")
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", b.a(content, sdkVersion, "com.tencent.mm"));
        // Fails with "not declared" when the package manager resolves no activity for the intent,
        // before any attempt to open it.
        assertNotNull("not declared", app.getPackageManager().resolveActivity(intent, 0));

        Activity entry = NgjCPMTestBase.open(intent);
        // The toast joins a fixed failure text with the response's errStr.
        assertEquals("支付失败！签名错误", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aShownMessageShowsItsExtInfoAndAskingForOneStartsTheProgram() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        // "lock=1" is the extend object's extInfo and no file path is given; the entry must show
        // exactly that text in a toast.
        show.message = new WXMediaMessage(new WXAppExtendObject("lock=1", (String) null));
        Bundle extras = new Bundle();
        show.toBundle(extras);
        Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity").putExtras(extras);
        Activity entry = NgjCPMTestBase.open(intent);
        assertEquals("lock=1", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        extras = new Bundle();
        new GetMessageFromWX.Req().toBundle(extras);
        // The second intent copies the first, keeping its component, but its extras are replaced
        // by a GetMessageFromWX request; the entry must start the launcher activity and finish.
        entry = NgjCPMTestBase.open(new Intent(intent).replaceExtras(extras));
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(entry.isFinishing());
    }
}
