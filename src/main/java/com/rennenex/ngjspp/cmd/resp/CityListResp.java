/*
 * Reads a city reply: an optional total and, when total is positive, a citylist array whose
 * elements each become a parsed city record in cityList. parseJson clears the earlier data first
 * and relies on the respCode that parseResponse has already set.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_cityinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取城市列表
public class CityListResp extends BaseCmdResp {

    public int total;
    public ArrayList<CmdRespMetadata_cityinfo> cityList;

    @Override
    public int parseJson(JSONObject jObject) {
        do{
            resetData();
            // A non-zero code leaves the list just cleared and total at 0.
            if(this.respCode != 0)break;
            try {
                if(!jObject.isNull("total"))this.total=(jObject.getInt("total"));
                // The array is read only when total is positive, so total 0 with a non-empty
                // citylist gives an empty list; the loop runs over the array length, not over
                // total.
                if(this.total > 0 && !jObject.isNull("citylist"))
                {
                    CmdRespMetadata_cityinfo tempInfo;
                    JSONObject tempObj = null;
                    JSONArray array = jObject.getJSONArray("citylist");
                    for(int i=0;i<array.length();i++)
                    {
                        tempObj = (JSONObject) array.get(i);
                        tempInfo=new CmdRespMetadata_cityinfo();
                        tempInfo.parserData(tempObj);
                        cityList.add(tempInfo);
                    }
                }
            } catch (JSONException e) {
                // A parse failure drops any records already added, but respCode stays 0.
                resetData();
                e.printStackTrace();
            }
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
        this.total = 0;
        // Clearing keeps the same list object, so a list reference a caller already holds is
        // emptied as well.
        if(cityList ==null)this.cityList =new ArrayList<CmdRespMetadata_cityinfo>();
        else this.cityList.clear();
    }

    @Override
    public String describeData() {
        StringBuffer s = new StringBuffer();
        s.append("| citylist :");
        if(this.cityList !=null)
        {
            for(int i =0;i<this.cityList.size();i++)
            {
                s.append("| ").append(this.cityList.get(i).toString());
            }
        }else s.append("null");
        return s.toString();
    }
}
