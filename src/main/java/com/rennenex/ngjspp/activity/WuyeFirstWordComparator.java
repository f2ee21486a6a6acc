/*
 * Orders community records by their full firstword string, using String.compareTo.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wuyeinfo;

import java.util.Comparator;

/**
 * Java版本的拼音排序类
 */
public class WuyeFirstWordComparator implements Comparator {

	final OpenCityServiceCommActivity activity;
	public WuyeFirstWordComparator(OpenCityServiceCommActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object o1, Object o2) {
		CmdRespMetadata_wuyeinfo u1 = (CmdRespMetadata_wuyeinfo) o1;
		CmdRespMetadata_wuyeinfo u2 = (CmdRespMetadata_wuyeinfo) o2;
		// The comparison uses UTF-16 code units and is case-sensitive: "a" (97) against "B" (66)
		// is positive.
		return u1.firstword.compareTo(u2.firstword);
	}
}
