/*
 * Builds the request that updates a user's nickname, sex and photo. setParams stores the user id
 * with those values, and toJson writes them under userid, nickname, sex, userphoto_data and
 * userphoto_ext. getCacheKey hashes the command name with the user id alone, so every update for
 * one user shares a key.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.UserPhotoResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserInfoCmd extends BaseCommand<UserPhotoResp> {
	public final String cmdName = "Cs1/user/setuserinfo";
	public final String clientId = "NGJ2_ANDROID_1";
	public long userId;
	public String nickname;
	public int sex;
	public String userPhotoData;
	public String userPhotoExt;
	
	public void setParams(long userid, String nick, int gender, String userphotodata, String userphotoext) {
		userId = userid;
		nickname = nick;
		sex = gender;
		userPhotoData = userphotodata;
		userPhotoExt = userphotoext;
	}
	@Override
	public String getCmdName() {
		return cmdName;
	}
	@Override
	public String getCacheKey() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdName);
		buffer.append("_").append(userId);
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
			o.put("userid", userId); 
			o.put("nickname", nickname); 
			o.put("sex", sex); 
			// A null photo data or extension leaves that key out of the JSON, because org.json's
			// put removes the mapping when the value is null.
			o.put("userphoto_data", userPhotoData); 
			o.put("userphoto_ext", userPhotoExt); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
