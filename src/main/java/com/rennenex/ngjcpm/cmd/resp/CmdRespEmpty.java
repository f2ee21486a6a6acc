/*
 * Response whose body carries nothing beyond the common header: parseData just returns the
 * respCode that parseResult set, and it logs no extra fields.
 */
package com.rennenex.ngjcpm.cmd.resp;

import org.json.JSONObject;

public class CmdRespEmpty extends CmdRespBase{
  
	
	/**
	 * 解析返回结果,无额外数据
	 */
	@Override
    public int parseData(JSONObject data) {

		resetFields();

		if(this.respCode==0){
		}		
		return this.respCode;
	}
	
	
	@Override
	public void resetFields() {
	}


	@Override
	public String toExtraString() {
		return "";
	}

}
