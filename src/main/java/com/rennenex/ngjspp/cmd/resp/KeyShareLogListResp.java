/*
 * Reads the key share log list reply. parseJson empties logs, stops on a nonzero inherited
 * response code, then parses each keyshareloglist element into its own keyshareloginfo object and
 * adds it in array order. A JSONException empties the list again, and describeData joins each
 * entry's toString.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyshareloginfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*****************************************************************************************
* @Package: com.rennenex.ngjspp.cmd.resp
* @ClassName: KeyShareLogListResp
* @Description: 钥匙分享记录列表应答解析
*****************************************************************************************
*/
public class KeyShareLogListResp extends BaseCmdResp {
	public ArrayList<CmdRespMetadata_keyshareloginfo> logs;
	
	@Override
	public int parseJson(JSONObject jsonObject) {
		// Creates logs on the first call and clears it on later ones, so the add below always has
		// a list.
		resetData();
		
		//应答返回码非0时不解析应答数据
		if (this.respCode != 0) return this.respCode;
		
		try {
			//keyshareloglist
			if (! jsonObject.isNull("keyshareloglist"))
			{
				JSONArray srcKeyShareLogInfo = jsonObject.getJSONArray("keyshareloglist");
				JSONObject jsonSubObject;
				CmdRespMetadata_keyshareloginfo subInfo;
				for (int i = 0; i < srcKeyShareLogInfo.length(); i++) {
					// Each element must be a JSON object; the metadata class reads that element's
					// keys.
					jsonSubObject = (JSONObject) srcKeyShareLogInfo.get(i);
					subInfo = new CmdRespMetadata_keyshareloginfo();
					subInfo.parserData(jsonSubObject);
					
					// A new object per element, so entries never share state.
					this.logs.add(subInfo);
				}
			}
			
		} catch (JSONException e) {
			// Entries added before the failure are removed, so the result is empty rather than
			// partial.
			resetData();
			e.printStackTrace();
		}
		
		return this.respCode;
	}

	@Override
	public void resetData() {
		// Cleared in place, so a reference a caller kept to logs sees the emptied list.
		if (this.logs == null)
			this.logs = new ArrayList<CmdRespMetadata_keyshareloginfo>();
		else
			this.logs.clear();
	}

	@Override
	public String describeData() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("| keyshareloginfos :");
		
		if (this.logs != null)
		{
			for (int i = 0; i < this.logs.size(); i++) {
				stringBuffer.append("| ").append(this.logs.get(i).toString());
			}
		}
		else
			stringBuffer.append("null");
		
		return stringBuffer.toString();
	}
}
