/*
 * Reads a lock history reply: an optional total and, when total is positive, a lockloglist array
 * turned into one parsed record per element in lockLogInfos. The list is cleared before each
 * parse, when respCode is non-zero and on any JSON failure.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_lockloginfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取单元击锁  历史轨迹
public class LockLogResp extends BaseCmdResp {

    public int total;
    public ArrayList<CmdRespMetadata_lockloginfo> lockLogInfos; //开关锁历史列表

    @Override
    public int parseJson(JSONObject jObject) {
        do{
            resetData();
            // Only a respCode of 0 from parseResponse lets the history be read.
            if(this.respCode != 0)break;
            try {
                if(!jObject.isNull("total"))this.total=(jObject.getInt("total"));
                // Total 0 skips the array entirely; otherwise every element of the array is read
                // regardless of the total value.
                if(this.total > 0 && !jObject.isNull("lockloglist"))
                {
                    CmdRespMetadata_lockloginfo tempInfo;
                    JSONObject tempObj = null;
                    JSONArray array = jObject.getJSONArray("lockloglist");
                    for(int i=0;i<array.length();i++)
                    {
                        tempObj = (JSONObject) array.get(i);
                        tempInfo =new CmdRespMetadata_lockloginfo();
                        tempInfo.parserData(tempObj);
                        lockLogInfos.add(tempInfo);
                    }
                }
            } catch (JSONException e) {
                // Records parsed before the failure are dropped while respCode stays 0.
                resetData();
                e.printStackTrace();
            }
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
        // The existing list is cleared rather than replaced, so outside references to it are
        // emptied too.
        if(lockLogInfos ==null)this.lockLogInfos = new ArrayList<CmdRespMetadata_lockloginfo>();
        else this.lockLogInfos.clear();
        total = 0;
    }

    @Override
    public String describeData() {
        StringBuffer s = new StringBuffer();
        s.append("| lockloginfos :");
        if(lockLogInfos !=null)
        {
            for(int i =0;i<this.lockLogInfos.size();i++)
            {
                s.append("| ").append(this.lockLogInfos.get(i).toString());
            }
        }else s.append("null");
        return s.toString();
    }
}
