/*
 * Holds a lock app's upgrade information read from a response JSON object: parserData copies the
 * upgrade, upgradeurl and newver keys into the public fields, toString joins them on one line for
 * logging, and clone returns a shallow field-by-field copy made by Object.clone.
 */
package com.rennenex.ngjcpm.cmd.resp.metadata;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRespMetadata_upinfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	public int upgrade;  //   是否更新
	public String upgradeurl;//更新版本的地址
	public String newver  ;//最新版本
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{upinfo} ");
		sb.append("| upgrade:" + upgrade);
		sb.append("| upgradeurl:" + upgradeurl);
		sb.append("| newver:" + newver);
		return sb.toString();
	}

	@Override
	public Object clone() {
		CmdRespMetadata_upinfo userinfo = null;
		try {
			userinfo = (CmdRespMetadata_upinfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return userinfo;
	}
	/**
	 * Keys that are absent or JSON null leave the field unchanged, so a fresh instance keeps
	 * upgrade at 0 and both strings at null.
	 */
	public void parserData(JSONObject json) throws JSONException {
		if (!json.isNull("upgrade")) {
			upgrade = json.getInt("upgrade");
		}
		if (!json.isNull("upgradeurl")) {
			upgradeurl = json.getString("upgradeurl");
		}
		if (!json.isNull("newver")) {
			newver = json.getString("newver");
		}
	}

}
