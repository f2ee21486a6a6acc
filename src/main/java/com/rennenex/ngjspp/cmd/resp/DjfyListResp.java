/*
 * Reads a unit list reply: an optional total and, when total is positive, a djfylist array parsed
 * element by element into djfyList. Old entries are cleared before each parse and on any JSON
 * failure, and nothing is read unless parseResponse left respCode at 0.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_djfyinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取单元房源列表
public class DjfyListResp extends BaseCmdResp {
    public int total;
    public ArrayList<CmdRespMetadata_djfyinfo> djfyList;

    @Override
    public int parseJson(JSONObject jObject) {
        do{
            resetData();
            // On a non-zero code the result is an empty list and total 0.
            if(this.respCode != 0)break;
            try {
                if(!jObject.isNull("total"))this.total=(jObject.getInt("total"));
                // A total of 0 skips the array even if it holds entries; the number of records
                // comes from the array length.
                if(this.total > 0 && !jObject.isNull("djfylist"))
                {
                    CmdRespMetadata_djfyinfo tempInfo;
                    JSONObject tempObj;
                    JSONArray array = jObject.getJSONArray("djfylist");
                    for(int i=0;i<array.length();i++)
                    {
                        tempObj = (JSONObject) array.get(i);
                        tempInfo=new CmdRespMetadata_djfyinfo();
                        tempInfo.parserData(tempObj);
                        djfyList.add(tempInfo);
                    }
                }
            } catch (JSONException e) {
                // Entries added before the failure are discarded, while respCode still reports 0.
                resetData();
                e.printStackTrace();
            }
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
        this.total = 0;
        // The list object is reused across parses, so earlier references to it see it emptied.
        if(djfyList == null)this.djfyList =new ArrayList<CmdRespMetadata_djfyinfo>();
        else this.djfyList.clear();
    }

    @Override
    public String describeData() {
        StringBuffer s = new StringBuffer();
        s.append("| djfylist :");
        if(this.djfyList !=null)
        {
            for(int i =0;i<this.djfyList.size();i++)
            {
                s.append("| ").append(this.djfyList.get(i).toString());
            }
        }else s.append("null");
        return s.toString();
    }
}
