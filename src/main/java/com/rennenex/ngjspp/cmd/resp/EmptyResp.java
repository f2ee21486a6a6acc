/*
 * A reply with no payload where only the base code and message matter; parseJson never reads the
 * object, so a null from parseResponse is handled.
 */
package com.rennenex.ngjspp.cmd.resp;

import org.json.JSONObject;

public class EmptyResp extends BaseCmdResp {

    @Override
    public int parseJson(JSONObject jObject) {
        do{
            resetData();
            if(this.respCode != 0)break;
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
    }

    @Override
    public String describeData() {
        return "";
    }
}
