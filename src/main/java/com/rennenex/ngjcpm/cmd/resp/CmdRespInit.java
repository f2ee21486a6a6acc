/*
 * Parses the data object of an init response into public fields, but only when respCode is 0, and
 * returns respCode on every path. parseData calls resetFields first, so any field it does not
 * reach keeps a known default. toExtraString renders all fields in one line for logging.
 */
package com.rennenex.ngjcpm.cmd.resp;

import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_cfginfo;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_tokeninfo;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_upinfo;
import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_userinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级接口响应：返回升级信息、令牌信息、配置信息及隐式登陆结果
 *
 */
public class CmdRespInit extends CmdRespBase {

    /**
     * 升级信息
     */
    public CmdRespMetadata_upinfo upInfo;

    /**
     * 服务器专用访问令牌
     */
    public CmdRespMetadata_tokeninfo tokenInfo;

    /**
     * 1:服务器返回了客户端配置信息
     */
    public int cfgFlag;

    /**
     * 客户端配置信息
     */
    public CmdRespMetadata_cfginfo cfgInfo;

    /**
     * 1:包含隐式登陆结果
     */
    public int loginFlag;

    /**
     * 0:表示隐式登陆成功，返回新的登陆令牌 logintoken；非0:登陆失败
     */
    public int loginRespCode;

    /**
     * 错误原因
     */
    public String loginErrorCause;

    /**
     * 新的登陆令牌
     */
    public String loginToken;

    /**
     * 用户的基本信息
     */
    public CmdRespMetadata_userinfo userInfo;

	/**
	 * 解析返回结果
	 */
	@Override
    public int parseData(JSONObject data) {

		// Reset runs before parsing so a reused instance never keeps values from an earlier
		// response. loginRespCode starts at 99, so a missing login_respcode counts as a failed
		// login.
		resetFields();

		//上次正常
		if(this.respCode==0){
		
			try {
				JSONObject upinfo = data.getJSONObject("upinfo");
				
				this.upInfo=new CmdRespMetadata_upinfo();
				this.upInfo.parserData(upinfo);
				
				//错误的升级标志，返回
				if(this.upInfo.upgrade<0||this.upInfo.upgrade>1){
					// An upgrade value outside 0..1 stops parsing here. tokenInfo, cfgInfo and the
					// login fields then stay at their reset defaults, while respCode is still
					// returned unchanged.
					return this.respCode;
				}
				
				// getJSONObject and getInt throw JSONException when a key is absent, so tokeninfo,
				// getcfgflag and loginflag are required keys.
				JSONObject tokenObject =data.getJSONObject("tokeninfo");
				this.tokenInfo = new CmdRespMetadata_tokeninfo();
				this.tokenInfo.parserData(tokenObject);			
				
				//cfginfo
				this.cfgFlag=data.getInt("getcfgflag");
				if(this.cfgFlag==1){
					// Even with cfgFlag set to 1, cfginfo may be null or absent, in which case
					// cfgInfo stays null.
					if(!data.isNull("cfginfo")){
						JSONObject cfginfo = data.getJSONObject("cfginfo");
						this.cfgInfo=new CmdRespMetadata_cfginfo();
						this.cfgInfo.parserData(cfginfo);
					}
				}
				
				//logininfo
				this.loginFlag=data.getInt("loginflag");
				if(this.loginFlag==1){
					//获取登录结果
					if(!data.isNull("login_respcode")){
						this.loginRespCode=data.getInt("login_respcode");
					}
					// For example, if login_respcode is absent, the value stays 99 and the else
					// branch runs, keeping the default cause unless login_errorcause is present.
					if(this.loginRespCode==0){
						// Replaces the reset default cause with an empty string on success.
						this.loginErrorCause="";
						//登录成功
						if(!data.isNull("logintoken")){
							this.loginToken=data.getString("logintoken");
						}
						if(!data.isNull("wymginfo")){
							JSONObject userinfo = data.getJSONObject("wymginfo");
							this.userInfo = new CmdRespMetadata_userinfo();
							this.userInfo.parserData(userinfo);
						}
					}else{
						if(!data.isNull("login_errorcause")){
							this.loginErrorCause=data.getString("login_errorcause");
						}
					}
				}
			} catch (JSONException e) {
				// On any parse error the same respCode is returned, so callers cannot tell from
				// the return value alone that parsing failed.
				reset();
				e.printStackTrace();
				return this.respCode;
			}		
		}		
		return this.respCode;
	}
	
	/**
	 *由于返回的数据域可能为空,此时对本次返回的响应数据进行复位初始化
	 */
	@Override
	public void resetFields(){
		this.upInfo=null;
		this.tokenInfo=null;
		this.cfgFlag=0;
		this.cfgInfo=null;
		this.loginFlag=0;
		this.loginRespCode=99;
		this.loginErrorCause="未知命令";
		this.loginToken="";
		this.userInfo=null;
	}
	
    /**
     * 用于记录信息时,转化字符串格式
     */
	@Override
	public String toExtraString(){
		// Each field is written as "| key:value", and null metadata objects are written as "null".
		StringBuffer sb=new StringBuffer();
		sb.append("| upinfo:").append(this.upInfo!=null?this.upInfo.toString():"null");
		sb.append("| tokeninfo:").append(this.tokenInfo!=null?this.tokenInfo.toString():"null");
		sb.append("| getcfgflag:").append(this.cfgFlag);
		sb.append("| cfginfo:").append(this.cfgInfo!=null?this.cfgInfo.toString():"null");
		sb.append("| loginflag:").append(this.loginFlag);
		sb.append("| login_respcode:").append(this.loginRespCode);
		sb.append("| login_errorcause:").append(this.loginErrorCause);
		sb.append("| logintoken:").append(this.loginToken);
		sb.append("| userinfo:").append(this.userInfo!=null?this.userInfo.toString():"null");
		return sb.toString();
}
}
