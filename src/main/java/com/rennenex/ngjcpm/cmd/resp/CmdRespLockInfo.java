/*
 * Reads one optional lock record from lockinfo. resetFields replaces lockInfo with a fresh empty
 * object, so after parseData or reset it is not null even when the body has no lockinfo.
 */
package com.rennenex.ngjcpm.cmd.resp;

import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_locksinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespLockInfo extends CmdRespBase{

	public CmdRespMetadata_locksinfo lockInfo;
	
	/**
	 * 解析返回结果
	 */
	@Override
    public int parseData(JSONObject data) {

		resetFields();

		//上次正常
		if(this.respCode==0){
		
			try {
				//如果存在，则解析锁信息
				if(!data.isNull("lockinfo")){
				
					JSONObject infos=data.getJSONObject("lockinfo");
					// Depends on resetFields at the top of parseData having created lockInfo.
					this.lockInfo.parserData(infos);
				}
			} catch (JSONException e) {
				// Swaps in a new empty object, which drops any partly parsed values.
				resetFields();
				e.printStackTrace();
				return this.respCode;
			}		
		}		
		return this.respCode;
	}
	
	
	@Override
	public void resetFields(){
		 lockInfo = new CmdRespMetadata_locksinfo();
	}
	@Override
	public String toExtraString(){
		StringBuffer sb=new StringBuffer();		
		sb.append("| lockinfo :");
		sb.append("| ").append(this.lockInfo);

		return sb.toString();
    }
}
