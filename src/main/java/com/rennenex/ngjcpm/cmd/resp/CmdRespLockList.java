/*
 * Builds a list of lock records from the optional locklist array, one metadata object per element,
 * in array order. The list object itself is kept across parses and cleared in place.
 */
package com.rennenex.ngjcpm.cmd.resp;

import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_locksinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespLockList extends CmdRespBase{

	public ArrayList<CmdRespMetadata_locksinfo> lockList;

	/**
	 * 解析返回结果
	 */
	@Override
    public int parseData(JSONObject data) {

		resetFields();

		//上次正常
		if(this.respCode==0){
		
			try {
				//如果存在，则将内容添加到列表中
				if(!data.isNull("locklist")){
				
					// An absent or null locklist leaves the list empty without error.
					JSONArray locklist=data.getJSONArray("locklist");
					for(int i=0;i<locklist.length();i++){
						// Each element is expected to be a JSON object and is parsed into its own
						// new metadata instance.
						JSONObject locks = (JSONObject) locklist.get(i);
						
						CmdRespMetadata_locksinfo info = new CmdRespMetadata_locksinfo();
						info.parserData(locks);
						
						this.lockList.add(info);					
					}
				}
			} catch (JSONException e) {
				// Clearing on failure drops entries already added, so callers never see a partial
				// list.
				resetFields();
				e.printStackTrace();
				return this.respCode;
			}		
		}		
		return this.respCode;
	}
	
	
	@Override
	public void resetFields(){
		// The existing list is cleared rather than replaced, so any reference a caller holds also
		// becomes empty.
		if(this.lockList==null){
			this.lockList=new ArrayList<CmdRespMetadata_locksinfo>();
		}else{
			this.lockList.clear();
		}
	}
	@Override
	public String toExtraString(){
		StringBuffer sb=new StringBuffer();		
		sb.append("| locksinfos :");
		if(this.lockList!=null){
			for(int i=0;i<this.lockList.size();i++){
				sb.append("| ").append(this.lockList.get(i).toString());
			}
		}else{
			sb.append("null");
		}
		return sb.toString();
    }
}
