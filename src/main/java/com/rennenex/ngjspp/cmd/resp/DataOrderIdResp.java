/*
 * Reads dataid and orderid as longs from a successful response. Each one stays -1 when its key is
 * absent or null.
 */
package com.rennenex.ngjspp.cmd.resp;

import org.json.JSONException;
import org.json.JSONObject;

public class DataOrderIdResp extends BaseCmdResp {
	public long dataId;
	public long orderId;

	@Override
	public int parseJson(JSONObject jsonData) {
		resetData();
		if (this.respCode == 0) {
			try {
				if (!jsonData.isNull("dataid"))
					this.dataId = jsonData.getLong("dataid");
				if (!jsonData.isNull("orderid"))
					this.orderId = jsonData.getLong("orderid");
			} catch (JSONException e) {
				resetData();
				e.printStackTrace();
			}
		}
		return this.respCode;
	}

	@Override
	public void resetData() {
		this.dataId = -1;
		this.orderId = -1;
	}

	@Override
	public String describeData() {
		StringBuffer msg = new StringBuffer();
		msg.append("| dataid :");
		msg.append("| ").append(dataId);
		return msg.toString();
	}

}
