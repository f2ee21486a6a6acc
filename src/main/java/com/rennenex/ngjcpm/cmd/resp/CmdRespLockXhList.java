/*
 * Builds a list from the optional lockxhlist array, turning each element into one metadata object
 * in array order. The list is kept across parses and cleared in place.
 */
package com.rennenex.ngjcpm.cmd.resp;

import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_lockxhinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespLockXhList extends CmdRespBase{

	public ArrayList<CmdRespMetadata_lockxhinfo> lockXhList;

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
				if(!data.isNull("lockxhlist")){
				
					// An absent or null lockxhlist leaves the list empty without error.
					JSONArray rooms=data.getJSONArray("lockxhlist");
					for(int i=0;i<rooms.length();i++){
						// Each element must be a JSON object; a new metadata instance is created
						// per element.
						JSONObject room = (JSONObject) rooms.get(i);
						
						CmdRespMetadata_lockxhinfo info = new CmdRespMetadata_lockxhinfo();
						info.parserData(room);
						
						this.lockXhList.add(info);					
					}
				}
			} catch (JSONException e) {
				// Failure clears the entries already added, so the list is either complete or
				// empty.
				resetFields();
				e.printStackTrace();
				return this.respCode;
			}		
		}		
		return this.respCode;
	}
	
	
	@Override
	public void resetFields(){
		// Reused and cleared rather than replaced, which also empties any reference a caller
		// holds.
		if(this.lockXhList==null){
			this.lockXhList=new ArrayList<CmdRespMetadata_lockxhinfo>();
		}else{
			this.lockXhList.clear();
		}
	}
	@Override
	public String toExtraString(){

		StringBuffer sb=new StringBuffer();		
		sb.append("| info :");
		if(this.lockXhList!=null){
			for(int i=0;i<this.lockXhList.size();i++){
				sb.append("| ").append(this.lockXhList.get(i).toString());
			}
		}else{
			sb.append("null");
		}
		return sb.toString();
    }
}
