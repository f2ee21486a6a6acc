/*
 * Reads a wuyelist array into wuyeList, one parsed record per element. The list is cleared before
 * each parse, stays empty on a non-zero respCode or a missing array, and is cleared again on any
 * JSON failure.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wuyeinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取物业列表
public class WuyeListResp extends BaseCmdResp {

    public ArrayList<CmdRespMetadata_wuyeinfo> wuyeList;

    @Override
    public int parseJson(JSONObject jObject) {
        do{
            resetData();
            // A non-zero code from parseResponse leaves the list empty.
            if(this.respCode != 0)break;
            try {
               // The array is read whenever present and non-null; there is no total field to gate
               // it.
               if(!jObject.isNull("wuyelist"))
               {
                   JSONArray array = jObject.getJSONArray("wuyelist");
                   JSONObject tempObj = null;
                   CmdRespMetadata_wuyeinfo tempInfo;
                   for(int i=0;i<array.length();i++)
                   {
                       tempObj = (JSONObject) array.get(i);
                       tempInfo = new CmdRespMetadata_wuyeinfo();
                       tempInfo.parserData(tempObj);
                       wuyeList.add(tempInfo);
                   }
               }
            } catch (JSONException e) {
                // Records added before the failure are removed, though respCode still reads 0.
                resetData();
                e.printStackTrace();
            }
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
        // Clearing keeps the same list object, so earlier references to it become empty.
        if(wuyeList == null) wuyeList =new ArrayList<CmdRespMetadata_wuyeinfo>();
        else wuyeList.clear();
    }

    @Override
    public String describeData() {
        StringBuffer s = new StringBuffer();
        s.append("| wuyelist :");
        if(this.wuyeList !=null)
        {
            for(int i =0;i<this.wuyeList.size();i++)
            {
                s.append("| ").append(this.wuyeList.get(i).toString());
            }
        }else s.append("null");
        return s.toString();
    }
}
