/*
 * Reads the user record and login token from a login reply; both are optional and keep their reset
 * values when absent or null.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_userinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserResp extends BaseCmdResp {
    public CmdRespMetadata_userinfo userInfo;//用户信息
    public String loginToken;//登陆token
    @Override
    public int parseJson(JSONObject jObject) {
        do{
            resetData();
            // A non-zero code leaves userInfo null and the token empty.
            if(this.respCode != 0)break;
            try {
                JSONObject tempObj;
                // The user record is created only when userinfo is present, so userInfo is null
                // otherwise.
                if(!jObject.isNull("userinfo"))
                {
                    tempObj = jObject.getJSONObject("userinfo");
                    userInfo =new CmdRespMetadata_userinfo();
                    userInfo.parserData(tempObj);
                }
                // A JSON failure at this point also discards the user record parsed just before.
                if(!jObject.isNull("logintoken"))loginToken = jObject.getString("logintoken");
            } catch (JSONException e) {
                resetData();
                e.printStackTrace();
            }
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
        userInfo = null;
        // The token resets to an empty string, not to null.
        loginToken = "";
    }

    @Override
    public String describeData() {
        StringBuffer s = new StringBuffer();
        s.append("| userinfo:").append((this.userInfo!=null)?this.userInfo.toString():"null");
        s.append("| logintoken:").append((this.loginToken!=null)?this.loginToken:"null");
        return s.toString();
    }
}
