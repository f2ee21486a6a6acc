/*
 * Turns a raw network reply into a status code, an error message and an optional token record,
 * then hands the decoded JSON object on to a subclass. parseResponse resets the base fields first.
 * It then fills respCode and errorCause from the transport error, from a special command id or
 * from the JSON body. Each subclass's parseJson reads its own data only when that respCode is 0.
 * reset, copyFrom and toString join these base fields with the resetData and describeData that
 * each subclass supplies.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_tokeninfo;

import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// 基类
public abstract class BaseCmdResp {

    /**
     * Starts at -3 and goes back to -3 through resetBase on a missing reply, on a parse failure or
     * on reset; 0 means the server reported success.
     */
    public int respCode = -3;
    public String errorCause = "网络异常,获取数据失败！";
    /**
     * Set only when the server answers with respcode 2; every other outcome leaves it null.
     */
    public CmdRespMetadata_tokeninfo tokenInfo;

    public abstract int parseJson(JSONObject jsonObject);
    /**
     * Returns null for a null reply, for a transport error and for the my_on_time command, so a
     * non-null object is only ever handed on from the JSON path.
     */
    public JSONObject parseResponse(CmdNetdataResp respData)
    {
        JSONObject jObject = null;

        // Clearing first means a reused instance never carries the code, message or token of an
        // earlier reply.
        resetBase();
        do{
            if(respData == null) break;
            if(respData.error != 0)
            {
                LogUtils.logVerbose("respcode",">>>>>>>>>>>>>>>>>>>"+respData.error);
                LogUtils.logVerbose("errorcause",">>>>>>>>>>>"+respData.errorCause);
                // Transport errors are stored negated, e.g. error 5 becomes respCode -5.
                this.respCode = 0 - respData.error;
                this.errorCause = respData.errorCause;
                break;
            }
            // This command id counts as success without any body being decoded.
            if("my_on_time".equalsIgnoreCase(respData.cmdId))
            {
                respCode = 0;
                this.errorCause = "";
                break;
            }
            try
            {
                //解析数据
                String str = new String(respData.byteData, "utf-8");
                JSONTokener tokener = new JSONTokener(str);
                // A body whose top level is not a JSON object fails this cast and ends in the
                // generic catch with jObject still null.
                jObject = (JSONObject) tokener.nextValue();
                // A missing respcode throws after jObject has been assigned, so the object is
                // still returned while the catch has put respCode back to -3.
                this.respCode = jObject.getInt("respcode");
                this.errorCause = "";
                this.tokenInfo = null;
                if(this.respCode != 0)
                {
                    // errorcause is taken only when present and non-null; otherwise the message
                    // stays empty.
                    if(!jObject.isNull("errorcause"))this.errorCause = (jObject.getString("errorcause"));
                    // A respcode of 2 requires a tokeninfo object; if it is missing, the exception
                    // resets all base fields.
                    if(this.respCode == 2)
                    {
                        JSONObject  tempObj =jObject.getJSONObject("tokeninfo");
                        tokenInfo = new CmdRespMetadata_tokeninfo();
                        tokenInfo.parserData(tempObj);
                    }
                }
            }
            catch (JSONException e)
            {
                resetBase();
                e.printStackTrace();
            }
            catch (Exception e)
            {
                resetBase();
                e.printStackTrace();
            }

        }while(false);

        return jObject;
    }

    public void reset(){
        resetBase();
        resetData();
    }

    /**
     * Copies only the base fields, and tokenInfo ends up as the same object in both instances; a
     * null source resets instead.
     */
    public void copyFrom(BaseCmdResp src)
    {
        if(src == null)resetBase();
        else{
            this.respCode = src.respCode;
            this.errorCause = src.errorCause;
            this.tokenInfo = src.tokenInfo;
        }
    }

    public void resetBase(){
        respCode = -3;
        errorCause = "网络异常,获取数据失败！";
        tokenInfo = null;
    }

    public String describeBase(){
        StringBuffer s = new StringBuffer();
        s.append("| respcode:").append(respCode);
        s.append("| errorcause:").append(errorCause);
        if(tokenInfo != null){
            s.append("| newtokeninfo:");
            s.append(tokenInfo.toString());
        }
        return s.toString();
    }

    //重置数据段
    public abstract void resetData();
    public abstract String describeData();

    /**
     * Keeps the text after the last dot of the runtime class name, e.g.
     * com.rennenex.ngjspp.cmd.resp.CityListResp gives CityListResp.
     */
    public String getSimpleClassName()
    {
        String classFullName = this.getClass().getName();
        String[] parts = classFullName.split("\\.");
        if(parts == null || parts.length<=0)return classFullName;
        return parts[parts.length-1];
    }
    @Override
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("{").append(getSimpleClassName()).append("} ");
        s.append(describeBase());
        s.append(describeData());
        return s.toString();
    }

}
