/*
 * Reads the reply listing a key's users. parseJson empties users, stops on a nonzero inherited
 * response code, and otherwise turns each keyuserlist element into a keyuserinfo object in array
 * order. A JSONException empties the list again, and describeData joins each entry's toString.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyuserinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*****************************************************************************************
* @Package: com.rennenex.ngjspp.cmd.resp
* @ClassName: KeyUserListResp
* @Description: 查看钥匙使用者列表应答解析
*****************************************************************************************
*/
public class KeyUserListResp extends BaseCmdResp {
	public ArrayList<CmdRespMetadata_keyuserinfo> users;
	
	@Override
	public int parseJson(JSONObject jsonObject) {
		// Creates or clears users before anything else, so an early return on a nonzero code
		// leaves an empty list, never an older result.
		resetData();
		
		//应答返回码非0时不解析应答数据
		if (this.respCode != 0) return this.respCode;
		
		try {
			//keyuserlist
			if (! jsonObject.isNull("keyuserlist"))
			{
				// An absent or JSON null keyuserlist skips this block and leaves users empty.
				JSONArray srcCheckInfo = jsonObject.getJSONArray("keyuserlist");
				JSONObject jsonSubObject;
				CmdRespMetadata_keyuserinfo subUserInfo;
				for (int i = 0; i < srcCheckInfo.length(); i++) {
					jsonSubObject = (JSONObject) srcCheckInfo.get(i);
					subUserInfo = new CmdRespMetadata_keyuserinfo();
					subUserInfo.parserData(jsonSubObject);
					
					// Added in array order, so users.get(i) comes from element i.
					this.users.add(subUserInfo);
				}
			}
			
		}  catch (JSONException e) {
			// Removes any users already added, so a read failure leaves the list empty.
			resetData();
			e.printStackTrace();
		}
		
		return this.respCode;
	}

	@Override
	public void resetData() {
		// Cleared in place rather than replaced, so outside references stay valid.
		if (this.users == null)
			this.users = new ArrayList<CmdRespMetadata_keyuserinfo>();
		else
			this.users.clear();
	}

	@Override
	public String describeData() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("| info :");
		
		if (this.users != null)
		{
			for (int i = 0; i < this.users.size(); i++) {
				stringBuffer.append("| ").append(this.users.get(i).toString());
			}
		}
		else
			stringBuffer.append("null");
		
		return stringBuffer.toString();
	}
}
