/*
 * Reads a lock log page: an optional total count and, only when total is positive, the lockloglist
 * array. Each array element becomes one log metadata object. The list is kept across parses and
 * cleared in place.
 */
package com.rennenex.ngjcpm.cmd.resp;

import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_lockloginfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespLockLogList extends CmdRespBase{

	public int total;
	public ArrayList<CmdRespMetadata_lockloginfo> lockLogList;
	
	/**
	 * 解析返回结果
	 */
	@Override
    public int parseData(JSONObject data) {

		resetFields();

		//上次正常
		if(this.respCode==0){
		
			try {
				// total is optional; when it is missing it stays at the reset value 0.
				if(!data.isNull("total")){
					this.total =data.getInt("total");
				}
				//如果存在，则将内容添加到列表中
				if(total>0){
					if(!data.isNull("lockloglist")){
						JSONArray locklogs=data.getJSONArray("lockloglist");
						for(int i=0;i<locklogs.length();i++){
							JSONObject logs = (JSONObject) locklogs.get(i);
							
							CmdRespMetadata_lockloginfo info = new CmdRespMetadata_lockloginfo();
							info.parserData(logs);
							
							this.lockLogList.add(info);					
						}
					}
				}
			} catch (JSONException e) {
				// Resets both the list and total, so neither a partial list nor a stray count
				// remains.
				resetFields();
				e.printStackTrace();
				return this.respCode;
			}		
		}		
		return this.respCode;
	}
	
	
	@Override
	public void resetFields(){
		// Cleared in place, so references held elsewhere see the same emptied list.
		if(this.lockLogList==null){
			this.lockLogList=new ArrayList<CmdRespMetadata_lockloginfo>();
		}else{
			this.lockLogList.clear();
		}
		total=0;
	}
	@Override
	public String toExtraString(){
		StringBuffer sb=new StringBuffer();		
		sb.append("| lockloginfos :");
		if(this.lockLogList!=null){
			for(int i=0;i<this.lockLogList.size();i++){
				sb.append("| ").append(this.lockLogList.get(i).toString());
			}
		}else{
			sb.append("null");
		}
		return sb.toString();
    }
}
