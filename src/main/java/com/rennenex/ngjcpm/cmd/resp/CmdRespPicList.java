/*
 * Reads an optional picture type and the piclist array as plain strings. resetFields creates a new
 * list on every reset.
 */
package com.rennenex.ngjcpm.cmd.resp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespPicList extends CmdRespBase{

	public ArrayList<String> picList;
	public int picType; //类型
	
	/**
	 * 解析返回结果
	 */
	@Override
    public int parseData(JSONObject data) {

		resetFields();

		//上次正常
		if(this.respCode==0){
		
			try {
				// type is optional and defaults to 0.
				if(!data.isNull("type")){
					picType=data.getInt("type");
				}
				//如果存在，则将内容添加到列表中
				if(!data.isNull("piclist")){
				
					JSONArray pics=data.getJSONArray("piclist");
					for(int i=0;i<pics.length();i++){
						// Each element is stored through toString, so a number element such as 12
						// is stored as "12".
						picList.add(pics.get(i).toString());
					}
				}
			} catch (JSONException e) {
				resetFields();
				e.printStackTrace();
				return this.respCode;
			}		
		}		
		return this.respCode;
	}
	
	
	@Override
	public void resetFields(){
		this.picType=0;
		// A new list each time: a list obtained earlier keeps its old contents.
		picList=new ArrayList<String>();
	}
	@Override
	public String toExtraString(){

		StringBuffer sb=new StringBuffer();		
		sb.append("| piclist :");
		sb.append("|type ").append(this.picType);
		sb.append("| ").append(this.picList);
		return sb.toString();
    }
}
