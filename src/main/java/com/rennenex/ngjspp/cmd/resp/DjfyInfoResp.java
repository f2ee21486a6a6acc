/*
 * Reads one unit record from the djfyinfo object into djfyInfo, starting each parse from a freshly
 * created empty record.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_djfyinfo;

import org.json.JSONException;
import org.json.JSONObject;

//获取单元房源信息
public class DjfyInfoResp extends BaseCmdResp {
    public CmdRespMetadata_djfyinfo djfyInfo;

    @Override
    public int parseJson(JSONObject jObject) {
        do{
            resetData();
            if(this.respCode != 0)break;
            try {
                // When djfyinfo is absent or null, the empty record from resetData stays, so
                // djfyInfo is non-null after any parse.
                if(!jObject.isNull("djfyinfo"))djfyInfo.parserData(jObject.getJSONObject("djfyinfo"));
            } catch (JSONException e) {
                resetData();
                e.printStackTrace();
            }
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
        djfyInfo = new CmdRespMetadata_djfyinfo();
    }

    @Override
    public String describeData() {
        StringBuffer s = new StringBuffer();
        s.append("| djfyinfo :");
        s.append("| ").append(this.djfyInfo);
        return s.toString();
    }
}
