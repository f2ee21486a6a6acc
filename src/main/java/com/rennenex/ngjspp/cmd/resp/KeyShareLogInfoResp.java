/*
 * Reads a single key share log record. When the inherited response code is 0, parseJson hands the
 * keyshareloginfo object to the metadata class's parser, which fills info. resetData makes sure
 * info exists first, and describeData appends info's toString.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyshareloginfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
*****************************************************************************************
* @Package: com.rennenex.ngjspp.cmd.resp
* @ClassName: KeyShareLogInfoResp
* @Description: 钥匙分享记录信息应答解析
*****************************************************************************************
*/
public class KeyShareLogInfoResp extends BaseCmdResp {
	public CmdRespMetadata_keyshareloginfo info;
	
	@Override
	public int parseJson(JSONObject jsonObject) {
		resetData();
		
		//应答返回码非0时不解析应答数据
		if (this.respCode != 0) return this.respCode;
		
		try {
			//keyshareloginfo
			if (! jsonObject.isNull("keyshareloginfo"))
			{
				JSONObject srcKeyShareLogInfo = jsonObject.getJSONObject("keyshareloginfo");
				// Writes into the info object that resetData has just made non-null.
				info.parserData(srcKeyShareLogInfo);
			}
			
		} catch (JSONException e) {
			resetData();
			e.printStackTrace();
		}
		
		return this.respCode;
	}

	@Override
	public void resetData() {
		// Creates info only when it is null and otherwise keeps the existing object, so one
		// instance is reused across parses.
		if (this.info == null)
			this.info = new CmdRespMetadata_keyshareloginfo();
	}

	@Override
	public String describeData() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("| keyshareloginfo :");
		
		// info is null only before resetData has run; in that case nothing follows the label.
		if (this.info != null)
			stringBuffer.append("| ").append(this.info.toString());
		
		return stringBuffer.toString();
	}
}
