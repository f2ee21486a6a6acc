package com.rennenex.ngjspp.cmd;

import android.content.Context;
import android.text.TextUtils;
import com.rennenex.sdk.uiutils.DialogUtils;

/**
 * Turns a command's response code and error text into a message string, then shows that message in
 * a one-button confirm dialog.
 */
public class RequestMessages {

    public static String describe(BaseCommand bcmd) {
        // A null command yields a fixed message; otherwise the response's respCode and errorCause
        // are resolved.
        return bcmd != null ?
                resolveMessage(bcmd.getCmdName(), bcmd.getResponse().respCode, bcmd.getResponse().errorCause)
                : "无效的命令对象!";
    }

    public static String resolveMessage(String cmdName, int respCode, String errorMsg) {
        // A respCode of 0 yields an empty message. Any other code returns errorMsg, or "" when
        // errorMsg is null or empty.
        if (respCode == 0)
            errorMsg = "";

        return TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
    }


    public static void showError(Context context, BaseCommand bcmd) {
        // Responses with respCode -3 show no dialog.
        if (bcmd.getResponse().respCode != -3)
            DialogUtils.showConfirmDialog(context, "", describe(bcmd), "确定", null, "", null);
    }

    public static void showMessage(Context context, String cmdName, int respCode, String errorMsg) {
        DialogUtils.showConfirmDialog(context, "", resolveMessage(cmdName, respCode, errorMsg), "确定", null, "", null);
    }
}
