/*
 * Turns a command's response code and error text into a message and shows it in a confirm dialog.
 * showError and showMessage both route through pickMessage, so a zero code yields an empty
 * message.
 */
package com.rennenex.ngjcpm.cmd;

import android.content.Context;
import android.text.TextUtils;
import com.rennenex.ngjcpm.cmd.resp.CmdRespBase;
import com.rennenex.sdk.uiutils.DialogUtils;

public class CommandUtils
{
	// 格式化出错消息
	public static String getErrorMessage(BaseCommand cmd)
	{
		if (cmd == null)
		{
			return "无效的命令对象!";
		}
		CmdRespBase resp = cmd.getResponse();
		return pickMessage(cmd.getCommandName(), resp.respCode, resp.errorCause);
	}
	
	// 根据返回值是否为0，选择显示有意义的消息
	public static String pickMessage(String cmdName, int respCode, String respText)
	{
		// A zero code discards any text: pickMessage(name, 0, "x") returns "", while
		// pickMessage(name, 5, "x") returns "x".
		if (respCode == 0)
		{
			respText = "";
		}
		if(TextUtils.isEmpty(respText))
		{
			return "";
		}
		return respText;
	}
	
	// 显示错误消息
	public static void showError(final Context context, BaseCommand cmd)
	{
		// 返回值为-3时不弹出对话框
		if(cmd.getResponse().respCode == -3)
		{
			
		}
		else
		{
			// Reached for every code except -3, including 0, in which case the dialog body is
			// empty.
			DialogUtils.showConfirmDialog(context, "", getErrorMessage(cmd), "确定", null, "", null);
		}
	}
	
	// 显示消息
	public static void showMessage(final Context context, String subTitle, int respCode, String respText)
	{
		DialogUtils.showConfirmDialog(context, "", pickMessage(subTitle, respCode, respText), "确定", null, "", null);
	}
}
