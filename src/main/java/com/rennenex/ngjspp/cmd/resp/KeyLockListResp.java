/*
 * Reads the key and lock list reply into three lists: keylist and guardlist entries become keyinfo
 * objects, and locklist entries become lockinfo objects. parseJson empties the lists through
 * resetData and stops if the inherited response code is nonzero. Otherwise it appends one parsed
 * object per array element, in array order. Any JSONException empties all three lists again, and
 * describeData joins each element's toString for logging.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lockinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
*****************************************************************************************
* @Package: com.rennenex.ngjspp.cmd.resp
* @ClassName: KeyLockListResp
* @Description: 钥匙锁信息列表应答解析
*****************************************************************************************
*/
public class KeyLockListResp extends BaseCmdResp {
	public ArrayList<CmdRespMetadata_keyinfo> keys;
	/**
	 * Filled from guardlist with the same element type and the same per-element parsing as keys.
	 */
	public ArrayList<CmdRespMetadata_keyinfo> guards;
	public ArrayList<CmdRespMetadata_lockinfo> locks;
	
	@Override
	public int parseJson(JSONObject jsonObject) {
		// Also creates the three lists on the first call, so the add calls below always have a
		// list to write to.
		resetData();
		
		//应答返回码非0时不解析应答数据
		if (this.respCode != 0) return this.respCode;
		
		try {
			//keylist
			if (! jsonObject.isNull("keylist"))
			{
				JSONArray srcKeys = jsonObject.getJSONArray("keylist");
				JSONObject jsonSubObject;
				CmdRespMetadata_keyinfo subKeyInfo;
				for (int i = 0; i < srcKeys.length(); i++) {
					// Each element is cast to JSONObject and handed to the metadata class, which
					// reads its own keys from it.
					jsonSubObject = (JSONObject) srcKeys.get(i);
					subKeyInfo = new CmdRespMetadata_keyinfo();
					subKeyInfo.parserData(jsonSubObject);
					
					// Added in array order, so keys.get(i) comes from keylist element i.
					this.keys.add(subKeyInfo);
				}
			}
			
			//guardlist
			if (! jsonObject.isNull("guardlist"))
			{
				JSONArray srcKeys = jsonObject.getJSONArray("guardlist");
				JSONObject jsonSubObject;
				CmdRespMetadata_keyinfo subKeyInfo;
				for (int i = 0; i < srcKeys.length(); i++) {
					jsonSubObject = (JSONObject) srcKeys.get(i);
					subKeyInfo = new CmdRespMetadata_keyinfo();
					subKeyInfo.parserData(jsonSubObject);
					
					this.guards.add(subKeyInfo);
				}
			}
			
			//locklist
			if (! jsonObject.isNull("locklist"))
			{
				JSONArray srcLocks = jsonObject.getJSONArray("locklist");
				JSONObject jsonSubObject;
				CmdRespMetadata_lockinfo subLockInfo;
				for (int i = 0; i < srcLocks.length(); i++) {
					jsonSubObject = (JSONObject) srcLocks.get(i);
					subLockInfo = new CmdRespMetadata_lockinfo();
					subLockInfo.parserData(jsonSubObject);
					
					this.locks.add(subLockInfo);
				}
			}
			
		} catch (JSONException e) {
			// Drops entries already added to any of the lists, so the caller gets empty lists
			// rather than a partial result, while respCode is returned unchanged.
			resetData();
			e.printStackTrace();
		}
		
		return this.respCode;
	}

	@Override
	public void resetData() {
		// Existing lists are cleared in place rather than replaced, so a caller holding a
		// reference to keys, guards or locks sees that same list emptied.
		if (this.keys == null)
			this.keys = new ArrayList<CmdRespMetadata_keyinfo>();
		else
			this.keys.clear();
		
		if (this.guards == null)
			this.guards = new ArrayList<CmdRespMetadata_keyinfo>();
		else
			this.guards.clear();
		
		if (this.locks == null)
			this.locks = new ArrayList<CmdRespMetadata_lockinfo>();
		else
			this.locks.clear();
	}

	@Override
	public String describeData() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("| info :");
		
		// The three groups are written back to back with no label between them. A null list, as
		// before resetData first runs, prints as null.
		if (this.keys != null)
		{
			for (int i = 0; i < this.keys.size(); i++) {
				stringBuffer.append("| ").append(this.keys.get(i).toString());
			}
		}
		else
			stringBuffer.append("null");
		
		if (this.guards != null)
		{
			for (int i = 0; i < this.guards.size(); i++) {
				stringBuffer.append("| ").append(this.guards.get(i).toString());
			}
		}
		else
			stringBuffer.append("null");
		
		if (this.locks != null)
		{
			for (int i = 0; i < this.locks.size(); i++) {
				stringBuffer.append("| ").append(this.locks.get(i).toString());
			}
		}
		else
			stringBuffer.append("null");
		
		return stringBuffer.toString();
	}
}
