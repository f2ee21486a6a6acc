/*
 * Base for server response objects. parseResult first reads the common header: a transport error,
 * the special command id my_on_time, or a UTF-8 JSON body carrying respcode, errorcause and, when
 * respcode is 2, tokeninfo. It then returns the parsed JSONObject so that a subclass's parseData
 * can fill its own fields from it. The default state is respCode -3 with the network-failure
 * message, and resetBaseFields restores it whenever parsing fails. toString joins the simple class
 * name, the base fields and the subclass's toExtraString.
 */
package com.rennenex.ngjcpm.cmd.resp;

import com.rennenex.ngjcpm.cmd.resp.metadata.CmdRespMetadata_tokeninfo;
import com.rennenex.sdk.netdata.message.CmdNetdataResp;
import com.rennenex.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 服务器响应结果的基类
 *
 */
public abstract class CmdRespBase {

    /**
     * 响应代码（ 0=成功 非0值：失败）
     */
	public int respCode=-3;
	/**
	 * 错误内容
	 */
	public String errorCause="网络异常,获取数据失败！";
	/**
	 * respcode=2 时服务器返回的新登陆令牌信息
	 */
	public CmdRespMetadata_tokeninfo newTokenInfo;
	
	/**
	 * 复制数据到当前数据
	 * @param src 被复制的数据
	 */
	public void copyFrom(CmdRespBase src){
		
		// A null source resets only the base fields; copyFrom never touches subclass fields.
		if(src==null){
			//如果被复制的源数据为空,则当前数据也恢复为默认空值
			resetBaseFields();
		}else{
			// Only the three base fields are copied, and newTokenInfo is shared by reference with
			// src rather than duplicated.
			this.respCode=src.respCode;
			this.errorCause=src.errorCause;
			//隐式登陆信息
			this.newTokenInfo=src.newTokenInfo;
		}
	}
	
	/**
	 * 解析返回结果为公共关联域的值
	 * @param result 网络响应
	 * @return 解析出的json对象,无数据时为null
	 */
	public JSONObject parseResult(CmdNetdataResp result) {
		// Resets first so every early return starts from the defaults and a previous response's
		// values cannot survive.
		resetBaseFields();
		
		if(result==null){
			return null;
		}
		if (result.error!=0) {// 出现异常，非服务器响应包

			LogUtils.logVerbose("respcode", ">>>>>>>>>>>>>>>>>>>"+result.error);
			LogUtils.logVerbose("errorcause", ">>>>>>>>>>>"+result.errorCause);

			// A transport error is negated, for example error 5 becomes respCode -5.
			respCode = 0 - result.error;
			errorCause = result.errorCause;
			return null;
		}else if("my_on_time".equalsIgnoreCase(result.cmdId)){
			respCode = 0;
			errorCause = "";
			return null;			
		}else{
			JSONObject jsonObject = null;
			try {
				// Body bytes are decoded as UTF-8. An unsupported encoding falls into the generic
				// catch below.
				String json = new String(result.byteData, "utf-8");
				
				//头部数据解析
				JSONTokener jsonTokener = new JSONTokener(json);
				// A top-level value that is not an object fails this cast, and the generic catch
				// resets the fields.
				jsonObject = (JSONObject) jsonTokener.nextValue();

				// A missing respcode throws here, so every base field returns to its default. On
				// success errorCause becomes empty.
				respCode=jsonObject.getInt("respcode");
				errorCause="";
				newTokenInfo=null;
				
				//如果存在错误原因
				if(respCode!=0){
					if(!jsonObject.isNull("errorcause")){
						errorCause=jsonObject.getString("errorcause");
					}
					
					//如果服务器有新的令牌返回,则提取相应内容,留给业务处理逻辑解析处理
					if(respCode==2){
						// For respCode 2, tokeninfo is required. If it is missing, the whole
						// header is reset to -3, even though jsonObject has already been parsed.
						JSONObject tokenInfo = jsonObject.getJSONObject("tokeninfo");
						newTokenInfo = new CmdRespMetadata_tokeninfo();
						newTokenInfo.parserData(tokenInfo);
					}
				}
			} catch (JSONException e) {
				// jsonObject may already be non-null at this point, so the caller can receive a
				// parsed body while respCode reads -3.
				resetBaseFields();
				e.printStackTrace();
			} catch (Exception e){
				resetBaseFields();
				e.printStackTrace();
			}
			return jsonObject;
		}
	}

	/**
	 * 对当前的数据进行复位初始化
	 */
	public void reset(){
		// Clears base fields then subclass fields, giving a fully blank response.
		resetBaseFields();
		resetFields();
	}
	/**
	 * 由于返回的数据域可能为空,此时对本次返回的响应数据进行复位初始化
	 */
	public abstract void resetFields();
	public void resetBaseFields(){
		this.respCode=-3;
		this.errorCause="网络异常,获取数据失败！";
		this.newTokenInfo=null;
	}
	/**
	 * 通过解析传入的JSONObject对象,来填充相应的成员数据
	 * @param data 服务器返回的响应数据,其中剥去公共部分json数据后的有效部分json数据
	 * @return 服务器返回的代码respCode,0表示正常
	 */
	public abstract int parseData(JSONObject data);
	
	/**
	 * Takes the last dot-separated segment, so com.a.CmdRespInit yields CmdRespInit.
	 */
	public String getSimpleClassName(){
		String sn=this.getClass().getName();
		String[] snArrys=sn.split("\\.");
		if(snArrys!=null&&snArrys.length>0){
			sn=snArrys[snArrys.length-1];
		}
		return sn;
	}
	public String toBaseString(){
		StringBuffer sb=new StringBuffer();
		sb.append("| respcode:").append(this.respCode);
		sb.append("| errorcause:").append(this.errorCause);
		// The token info is added only when present, so ordinary responses log just the code and
		// cause.
		if(this.newTokenInfo!=null){
			sb.append("| newtokeninfo:");
			sb.append(this.newTokenInfo.toString());
		}
		return sb.toString();
	}
	public abstract String toExtraString();
	
    @Override
    public String toString(){
		// Output has the form {ClassName} followed by the base fields and then the subclass
		// fields.
		StringBuffer sb=new StringBuffer();
		sb.append("{").append(getSimpleClassName()).append("} ");
		sb.append(toBaseString());
		sb.append(toExtraString());
		return sb.toString();
    }
}
