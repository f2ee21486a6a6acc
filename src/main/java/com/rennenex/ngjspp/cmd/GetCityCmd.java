/*
 * Builds the request for a city list filtered by province id, city name and an open flag.
 * setParams stores the three filters, toJson sends them as provinceid, cityname and openflag, and
 * getCacheKey hashes all three with the command name.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.CityListResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCityCmd extends BaseCommand<CityListResp> {
	public final String cmdName = "Cs1/common/getcity";
	public final String clientId = "NGJ2_ANDROID_1";
	public String provinceId;
	public String cityName;
	public int openFlag;
	
	public void setParams(String provinceid, String cityname, int openflag) {
		provinceId = provinceid;
		cityName = cityname;
		openFlag = openflag;
	}
	@Override
	public String getCmdName() {
		return cmdName;
	}
	@Override
	public String getCacheKey() {
		// A null provinceId or cityName is appended as the text "null": null, "X" and 1 give
		// "Cs1/common/getcity_null_X_1".
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdName);
		buffer.append("_").append(provinceId);
		buffer.append("_").append(cityName);
		buffer.append("_").append(openFlag);
		return CryptoUtils.hash(buffer.toString());
	}
	@Override
	public int getPageNo() {
		return 0;
	}
	@Override
	public String toJson() {
		JSONObject o = new JSONObject();
		try {
			o.put("cmd", cmdName);
			o.put("clientid", clientId);
			o.put("provinceid", provinceId); 
			o.put("cityname", cityName); 
			o.put("openflag", openFlag); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
