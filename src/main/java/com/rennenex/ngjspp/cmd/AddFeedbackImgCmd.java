/*
 * Builds the request that uploads one image for a feedback entry: the data id names the entry and
 * imgIndex is sent as the caller gives it. setParams fills the fields, toJson copies them into a
 * JSON string under lower-case keys, and getCacheKey hashes the command name with the property,
 * user and data ids.
 */
package com.rennenex.ngjspp.cmd;

import com.rennenex.ngjspp.cmd.resp.ImgIndexResp;
import com.rennenex.sdk.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

//添加反馈或建议,反馈图片
public class AddFeedbackImgCmd extends BaseCommand<ImgIndexResp> {
	public final String cmdName = "Cs1/wuyeservice/addfeedbackimg";
	public final String clientId = "NGJ2_ANDROID_1";
	public long wuyeId;
	public long userId;
	public long dataId;
	public int imgIndex;
	public String photoData;
	public String photoExt;
	
	public void setParams(long wuyeid, long userid, long dataid, int imgindex, String photodata, String photoext) {
		wuyeId = wuyeid;
		userId = userid;
		dataId = dataid;
		imgIndex = imgindex;
		photoData = photodata;
		photoExt = photoext;
	}
	@Override
	public String getCmdName() {
		return cmdName;
	}
	@Override
	public String getCacheKey() {
		// Ids 3, 4 and 10 give the hashed text "Cs1/wuyeservice/addfeedbackimg_3_4_10", and
		// imgIndex is not part of it.
		StringBuffer buffer = new StringBuffer();
		buffer.append(cmdName);
		buffer.append("_").append(wuyeId);
		buffer.append("_").append(userId);
		buffer.append("_").append(dataId);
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
			o.put("wuyeid", wuyeId);
			o.put("userid", userId);
			o.put("dataid", dataId); 
			o.put("imgindex", imgIndex); 
			o.put("photo_data", photoData); 
			o.put("photo_ext", photoExt); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
