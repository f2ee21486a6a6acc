/*
 * Reads payment parameters: a paytype number, a wx_payparam object parsed into wxPayParam and the
 * zfb_payparam value kept as a string. Each parse starts from new parameter objects and a payType
 * of 1, and nothing is read unless respCode is 0.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wx_payparam;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_zfb_payparam;

import org.json.JSONException;
import org.json.JSONObject;

//获取支付参数的响应
public class PayParamResp extends BaseCmdResp {
    public CmdRespMetadata_wx_payparam wxPayParam;//微信支付参数
    public CmdRespMetadata_zfb_payparam zfbPayParam;//支付宝支付参数
    public String zfbPayParamStr;
    /**
     * Stays 1 through resetData when paytype is absent or null.
     */
    public int payType;//1--微信  2--支付宝
    @Override
    public int parseJson(JSONObject obj) {
        do{
            resetData();
            if(this.respCode != 0)break;
            try {
                // A non-numeric paytype throws and resets all data, including payType back to 1.
                if(!obj.isNull("paytype"))payType = obj.getInt("paytype");
                if(!obj.isNull("wx_payparam"))
                {
                    JSONObject tempObj = obj.getJSONObject("wx_payparam");
                    // Fills the fresh object made by resetData, so wxPayParam is non-null after
                    // any parse.
                    this.wxPayParam.parserData(tempObj);
                }
                if(!obj.isNull("zfb_payparam"))
                {
                    // The value is stored in its string form in zfbPayParamStr; zfbPayParam is not
                    // filled here.
                    this.zfbPayParamStr=obj.getString("zfb_payparam");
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
        wxPayParam = new CmdRespMetadata_wx_payparam();
        zfbPayParam = new CmdRespMetadata_zfb_payparam();
        payType = 1;
    }

    @Override
    public String describeData() {
        StringBuffer s = new StringBuffer();
        s.append("| paypayparam :");
        s.append("| wxPayparam : ").append(this.wxPayParam.toString());
        s.append("| zfb_payparam : ").append(this.zfbPayParamStr);
        s.append("| paytype : ").append(this.payType);
        return s.toString();
    }
}
