/*
 * Push message list response that can be parsed straight from raw bytes or a JSON string, without
 * going through parseResult. parseString resets everything, reads respcode, and either fills the
 * list through parseData when it is 0 or stores errorcause otherwise. The constructor prepares
 * defaults so the list exists before any parse.
 */
package com.rennenex.ngjcpm.cmd.resp;

import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_pushmsginfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CmdRespPushMsgList extends CmdRespBase{

	public ArrayList<CmdRespMetadata_pushmsginfo> pushMsgList;
	/**
	 * Runs both resets so the list is non-null and the base fields hold their defaults right after
	 * construction.
	 */
	public CmdRespPushMsgList(){
		resetBaseFields();
		resetFields();
	}
	
	/**
	 * 解析json格式的字符串
	 * @param result
	 * @return 0表示解析成功;-1表示解析错误;其他值为服务器返回的代码
	 */
	public int parseString(String result){
		// Clears base and list fields so a failed parse does not leave the previous message list
		// behind.
		reset();
		
		//头部数据解析
		JSONTokener jsonTokener = new JSONTokener(result);
		try {
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			
			// A missing respcode throws and leads to -1. Unlike parseResult, a respcode of 2 is
			// handled here like any other error code.
			this.respCode=jsonObject.getInt("respcode");
			this.errorCause="";
			
			//上次正常
			if(this.respCode==0){
				// parseData checks respCode again, so it must be set before this call.
				parseData(jsonObject);
			}else{
				
				//出现错误的时候，处理错误的细节
				if(!jsonObject.isNull("errorcause")){
					this.errorCause=jsonObject.getString("errorcause");
				}
			}
		} catch(JSONException e){
			e.printStackTrace();
			// Parse failure is reported as -1. errorCause keeps whatever value it had when the
			// exception occurred.
			this.respCode=-1;
		}
		return this.respCode;
	}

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
				if(!data.isNull("pushmsglist")){
				
					// An absent or null pushmsglist leaves the list empty.
					JSONArray rooms=data.getJSONArray("pushmsglist");
					for(int i=0;i<rooms.length();i++){
						JSONObject room = (JSONObject) rooms.get(i);
						
						CmdRespMetadata_pushmsginfo info = new CmdRespMetadata_pushmsginfo();
						info.parserData(room);
						
						this.pushMsgList.add(info);					
					}
				}

			} catch (JSONException e) {
				// Failure clears the messages already added.
				resetFields();
				e.printStackTrace();
				return this.respCode;
			}		
		}		
		return this.respCode;
	}
	
	/**
	 * 解析二进制格式的字节串
	 * @param result
	 * @return 0表示解析成功;-1表示解析错误;其他值为服务器返回的代码
	 */
	public int parseBytes(byte[] result){
		String data=null;
		try {
			// Decodes as UTF-8 and then hands the text to parseString.
			data = new String(result,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return parseString(data);
	}
	
	
	@Override
	public void resetFields(){
		// Reused and cleared rather than replaced.
		if(this.pushMsgList==null){
			this.pushMsgList=new ArrayList<CmdRespMetadata_pushmsginfo>();
		}else{
			this.pushMsgList.clear();
		}
	}
	@Override
	public String toExtraString(){
		StringBuffer sb=new StringBuffer();
		
		sb.append("| pushmsglist:");
		if(this.pushMsgList!=null){
			for(int i=0;i<this.pushMsgList.size();i++){
				sb.append("| ").append(this.pushMsgList.get(i).toString());
			}
		}else{
			sb.append("null");
		}
		return sb.toString();
    }
}
