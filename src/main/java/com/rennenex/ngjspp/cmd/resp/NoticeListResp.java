/*
 * Reads two notice arrays, topnoticelist into topNoticeList and noticelist into noticeList, using
 * the same element parser for both. Each array is read only when present and non-null, and neither
 * depends on a total field. parseJson clears both lists before reading and leaves them empty when
 * respCode is non-zero. describeData prints each list in turn, or null for a list that was never
 * created.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_informationinfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取公告列表
public class NoticeListResp extends BaseCmdResp {

    public ArrayList<CmdRespMetadata_informationinfo> topNoticeList;
    public ArrayList<CmdRespMetadata_informationinfo> noticeList;

    @Override
    public int parseJson(JSONObject jObject) {
        do{
            resetData();
            if(this.respCode != 0)break;
            try {
                // The top list is read first; its absence does not stop the ordinary list from
                // being read.
                if(!jObject.isNull("topnoticelist"))
                {
                    JSONArray array = jObject.getJSONArray("topnoticelist");
                    JSONObject tempObj = null;
                    CmdRespMetadata_informationinfo tempInfo;
                    for(int i=0;i<array.length();i++)
                    {
                        tempObj = (JSONObject) array.get(i);
                        tempInfo = new CmdRespMetadata_informationinfo();
                        tempInfo.parserData(tempObj);
                        topNoticeList.add(tempInfo);
                    }
                }
                // Read independently of the top list, so a reply may fill either list, both or
                // neither.
                if(!jObject.isNull("noticelist"))
                {
                    JSONArray array = jObject.getJSONArray("noticelist");
                    JSONObject tempObj = null;
                    CmdRespMetadata_informationinfo tempInfo;
                    for(int i=0;i<array.length();i++)
                    {
                        tempObj = (JSONObject) array.get(i);
                        tempInfo = new CmdRespMetadata_informationinfo();
                        tempInfo.parserData(tempObj);
                        noticeList.add(tempInfo);
                    }
                }
            } catch (JSONException e) {
                // A failure in the second array also clears the top list that was already filled;
                // respCode stays 0.
                resetData();
                e.printStackTrace();
            }
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
        // Both lists are created once and then cleared in place, so references held elsewhere see
        // them emptied.
        if(this.topNoticeList==null)this.topNoticeList = new ArrayList<CmdRespMetadata_informationinfo>();
        else this.topNoticeList.clear();
        if(this.noticeList==null)this.noticeList = new ArrayList<CmdRespMetadata_informationinfo>();
        else this.noticeList.clear();
    }

    @Override
    public String describeData() {
        StringBuffer s = new StringBuffer();
        s.append("| informationList :");
        if(this.topNoticeList !=null)
        {
            s.append("| topnoticList :");
            for(int i =0;i<this.topNoticeList.size();i++)
            {
                s.append("| ").append(this.topNoticeList.get(i).toString());
            }
        }else s.append("null");

        // The null branches only matter before resetData has ever run, since it creates both
        // lists.
        if(this.noticeList !=null)
        {
            s.append("| noticList :");
            for(int i =0;i<this.noticeList.size();i++)
            {
                s.append("| ").append(this.noticeList.get(i).toString());
            }
        }else s.append("null");
        return s.toString();
    }
}
