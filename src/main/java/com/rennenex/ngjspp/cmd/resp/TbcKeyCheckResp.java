/*
 * Reads a tbckeychecklist array into tbcKeyCheckInfos, one parsed record per element. The list is
 * rebuilt on each parse and on any JSON failure, and is left empty when respCode is non-zero or
 * the array is absent.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_tbckeycheckinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TbcKeyCheckResp extends BaseCmdResp {

    public ArrayList<CmdRespMetadata_tbckeycheckinfo> tbcKeyCheckInfos;
    @Override
    public int parseJson(JSONObject jObject) {
        do{
            resetData();
            if(this.respCode != 0)break;
            try {
                // No total gate here; the array is read whenever it is present and non-null.
                if(!jObject.isNull("tbckeychecklist"))
                {
                    JSONArray array = jObject.getJSONArray("tbckeychecklist");
                    CmdRespMetadata_tbckeycheckinfo tempInfo;
                    // The array length is read once before the loop.
                    for(int i=0,size = array.length();i<size;i++)
                    {
                        tempInfo = new CmdRespMetadata_tbckeycheckinfo();
                        // getJSONObject throws on a non-object element, which empties the list
                        // through the catch.
                        tempInfo.parserData(array.getJSONObject(i));
                        tbcKeyCheckInfos.add(tempInfo);
                    }
                }
            } catch (JSONException e) {
                resetData();
                e.printStackTrace();
            }
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
        // A new list each time, unlike the other list replies, so a list reference taken earlier
        // keeps its old contents.
        this.tbcKeyCheckInfos = new ArrayList<CmdRespMetadata_tbckeycheckinfo>();
    }

    @Override
    public String describeData() {
        StringBuffer s = new StringBuffer();
        s.append("| tbckeychecklist :");
        // Expects the list to exist, which holds once resetData has run.
        for(CmdRespMetadata_tbckeycheckinfo info:this.tbcKeyCheckInfos)
            s.append("tbckeycheckinfo").append(info.toString());
        return s.toString();
    }
}
