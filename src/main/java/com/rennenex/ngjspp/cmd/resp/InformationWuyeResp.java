/*
 * Reads an informationlist array into informationList and a wuyeinfo object into wuyeInfo, the two
 * parts being independent of each other. Unlike the total-gated list replies, the array is read
 * whenever it is present and non-null. Both parts are reset before parsing and again on any JSON
 * failure.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_informationinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wuyeinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationWuyeResp extends BaseCmdResp {

    public ArrayList<CmdRespMetadata_informationinfo> informationList;
    public CmdRespMetadata_wuyeinfo wuyeInfo;
    @Override
    public int parseJson(JSONObject jObject) {
        do{
            resetData();
            // A non-zero code leaves an empty list and a blank wuyeInfo record.
            if(this.respCode != 0)break;
            try {
                // No total field gates this array; an empty array just leaves the list empty.
                if(!jObject.isNull("informationlist"))
                {
                    JSONArray array = jObject.getJSONArray("informationlist");
                    CmdRespMetadata_informationinfo tempInfo;
                    JSONObject tempObj;
                    for(int i=0;i<array.length();i++)
                    {
                        tempInfo =new CmdRespMetadata_informationinfo();
                        tempObj =(JSONObject)array.get(i);
                        tempInfo.parserData(tempObj);
                        informationList.add(tempInfo);
                    }
                }
                if(!jObject.isNull("wuyeinfo"))
                {
                    JSONObject tempObj = jObject.getJSONObject("wuyeinfo");
                    // Fills the record created by resetData in place rather than making a new one.
                    this.wuyeInfo.parserData(tempObj);
                }
            } catch (JSONException e) {
                // A failure in either part clears both, including list entries already added;
                // respCode stays 0.
                resetData();
                e.printStackTrace();
            }
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
        if(informationList == null) informationList =new ArrayList<CmdRespMetadata_informationinfo>();
        else informationList.clear();
        // A new record on every reset means wuyeInfo is non-null after any parse, which
        // describeData depends on.
        this.wuyeInfo = new CmdRespMetadata_wuyeinfo();
    }

    @Override
    public String describeData() {
        StringBuffer s = new StringBuffer();
        s.append("| informationList :");
        if(this.informationList !=null)
        {
            for(int i =0;i<this.informationList.size();i++)
            {
                s.append("| ").append(this.informationList.get(i).toString());
            }
        }else s.append("null");
        s.append("wuyeinfo : ").append(this.wuyeInfo.toString());
        return s.toString();
    }
}
