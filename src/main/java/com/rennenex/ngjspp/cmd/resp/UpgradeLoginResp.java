/*
 * Parses an upgrade-and-login response from a JSON object into public fields and renders them back
 * as text for logging. parseJson first restores the defaults set in resetData, then reads the
 * upgrade, token, optional config and optional login sections in that order. Any early stop leaves
 * the remaining fields at those defaults. describeData only reads the fields, so it reflects
 * whatever the last parse left.
 */
package com.rennenex.ngjspp.cmd.resp;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_cfginfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_tokeninfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_upinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_userinfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeLoginResp extends BaseCmdResp {
    public CmdRespMetadata_upinfo upInfo;
    public CmdRespMetadata_tokeninfo tokenInfo2;
    /**
     * Only the value 1 makes parseJson read cfginfo, and only when that key is present and not
     * null.
     */
    public int cfgFlag;
    public CmdRespMetadata_cfginfo cfgInfo;
    /**
     * Only the value 1 makes parseJson read the login result fields.
     */
    public int loginFlag;
    public int loginRespCode;
    public String loginErrorCause;
    public String loginToken;
    public CmdRespMetadata_userinfo userInfo;
    @Override
    public int parseJson(JSONObject jObject) {
        // The one-pass loop lets each check break straight to the return without nesting.
        do{
            resetData();
            // respCode is checked after the reset, so a nonzero code returns with every field at
            // its default.
            if(this.respCode != 0)break;
            try {

                JSONObject temptObj ;
                // getJSONObject and getInt throw when a key is missing, so upinfo, tokeninfo,
                // getcfgflag and loginflag are required.
                temptObj =jObject.getJSONObject("upinfo");
                upInfo =new CmdRespMetadata_upinfo();
                upInfo.parserData(temptObj);
                // An upgrade value outside 0..1 stops parsing here, leaving upInfo set but
                // tokenInfo2 and every later field at its default.
                if(upInfo.upgrade <0 || upInfo.upgrade >1)break;
                temptObj =jObject.getJSONObject("tokeninfo");
                tokenInfo2 =new CmdRespMetadata_tokeninfo();
                tokenInfo2.parserData(temptObj);

                cfgFlag = jObject.getInt("getcfgflag");
                if(cfgFlag ==1 && !jObject.isNull("cfginfo"))
                {
                    temptObj =jObject.getJSONObject("cfginfo");
                    cfgInfo = new CmdRespMetadata_cfginfo();
                    cfgInfo.parserData(temptObj);
                }
                loginFlag =jObject.getInt("loginflag");
                if(loginFlag == 1)
                {
                    // Without login_respcode the code stays 99, so the error branch runs and the
                    // cause keeps its default unless login_errorcause is given.
                    if(!jObject.isNull("login_respcode"))loginRespCode = jObject.getInt("login_respcode");
                    {
                        if(loginRespCode == 0)
                        {
                            loginErrorCause = "";
                            if(!jObject.isNull("logintoken"))loginToken = jObject.getString("logintoken");
                            if(!jObject.isNull("userinfo"))
                            {
                                temptObj =jObject.getJSONObject("userinfo");
                                userInfo = new CmdRespMetadata_userinfo();
                                userInfo.parserData(temptObj);
                            }
                        }else{
                            if(!jObject.isNull("login_errorcause"))loginErrorCause = jObject.getString("login_errorcause");
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing or mistyped key lands here, and the method still returns respCode.
                reset();
                e.printStackTrace();
            }
        }while(false);
        return this.respCode;
    }

    @Override
    public void resetData() {
        upInfo = null;
        tokenInfo2 =null;
        cfgFlag = 0;
        cfgInfo = null;
        loginFlag =0;
        // 99 acts as the "no login result" code that parseJson overwrites only when login_respcode
        // is present.
        loginRespCode = 99;
        loginErrorCause = "未知命令";
        loginToken = "";
        userInfo = null;
    }

    @Override
    public String describeData() {
        // Uses the JSON key names as labels, for example "| getcfgflag:1", and prints null for
        // unset objects.
        StringBuffer s = new StringBuffer();
        s.append("| upinfo:").append((upInfo!=null)?upInfo.toString():"null");
        s.append("| tokeninfo:").append((tokenInfo2!=null)?tokenInfo2.toString():"null");
        s.append("| getcfgflag:").append(cfgFlag);
        s.append("| cfginfo:").append((cfgInfo!=null)?cfgInfo.toString():"null");
        s.append("| loginflag:").append(loginFlag);
        s.append("| login_respcode:").append(loginRespCode);
        s.append("| login_errorcause:").append(loginErrorCause);
        s.append("| logintoken:").append(loginToken);
        s.append("| userinfo:").append((userInfo!=null)?userInfo.toString():"null");
        return s.toString();
    }
}
