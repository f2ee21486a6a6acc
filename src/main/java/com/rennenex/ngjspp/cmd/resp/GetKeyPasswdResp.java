/*
 * Reads the key password reply. parseJson first clears the fields, then checks the inherited
 * response code, then copies keyvisits, keypassword and keypassword2 into public fields.
 * describeData prints a log summary with the passwords masked.
 */
package com.rennenex.ngjspp.cmd.resp;

import org.json.JSONException;
import org.json.JSONObject;

/**
*****************************************************************************************
* @Package: com.rennenex.ngjspp.cmd.resp
* @ClassName: GetKeyPasswdResp
* @Description: 获取钥匙密码应答解析
*****************************************************************************************
*/
public class GetKeyPasswdResp extends BaseCmdResp {
	public int visits;
	public String password;
	public String password2;
	
	@Override
	public int parseJson(JSONObject jsonObject) {
		// Clears values left from an earlier reply, so a nonzero code or a failed read returns
		// with visits 0 and both passwords null.
		resetData();
		
		//应答返回码非0时不解析应答数据
		if (this.respCode != 0) return this.respCode;
		
		try {
			// isNull is true for a missing key and for an explicit JSON null, so either case keeps
			// the reset value.
			if (! jsonObject.isNull("keyvisits"))
				this.visits = jsonObject.getInt("keyvisits");
			
			if (! jsonObject.isNull("keypassword"))
				this.password = jsonObject.getString("keypassword");
			
			if (! jsonObject.isNull("keypassword2"))
				this.password2 = jsonObject.getString("keypassword2");
		
		} catch (JSONException e) {
			resetData();
			e.printStackTrace();
		}
		
		return this.respCode;
	}

	@Override
	public void resetData() {
		this.visits = 0;
		this.password = null;
		this.password2 = null;
	}

	@Override
	public String describeData() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("| Getkeypasswd :");
		
		// Passwords print only as *** or null. For example, password "a", password2 absent and
		// visits 3 give "| Getkeypasswd :| ***| null| 3".
		stringBuffer.append("| ").append(this.password == null ? "null" : "***");
		stringBuffer.append("| ").append(this.password2 == null ? "null" : "***");
		stringBuffer.append("| ").append(this.visits);
		
		return stringBuffer.toString();
	}
}
