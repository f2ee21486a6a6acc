/*
 * Reads the optional userphoto string into userPhoto, which stays null when it is absent, null or
 * respCode is non-zero.
 */
package com.rennenex.ngjspp.cmd.resp;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPhotoResp extends BaseCmdResp {
    public String userPhoto;
    @Override
    public int parseJson(JSONObject jObject) {
        do{
            resetData();
            if(this.respCode != 0)break;
            try {
                // The value is stored as received, without further decoding.
                if(!jObject.isNull("userphoto"))userPhoto = jObject.getString("userphoto");
            } catch (JSONException e) {
                resetData();
                e.printStackTrace();
            }
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
        // Null marks that no photo was returned; describeData prints it as null.
        userPhoto = null;
    }

    @Override
    public String describeData() {
        StringBuffer s = new StringBuffer();
        s.append("| userphoto:").append(this.userPhoto);
        return s.toString();
    }
}
