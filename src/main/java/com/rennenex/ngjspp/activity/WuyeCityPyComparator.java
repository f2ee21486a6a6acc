/*
 * Orders community records by the first character of citypy1 alone, so entries with the same
 * initial count as equal.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_wuyeinfo;

import java.util.Comparator;

/**
 * Java版本的拼音排序类
 */
public class WuyeCityPyComparator implements Comparator {

	final MyServiceCommunityActivity activity;
	public WuyeCityPyComparator(MyServiceCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object o1, Object o2) {
		CmdRespMetadata_wuyeinfo u1 = (CmdRespMetadata_wuyeinfo) o1;
		CmdRespMetadata_wuyeinfo u2 = (CmdRespMetadata_wuyeinfo) o2;
		// Example: "nanjing" against "hangzhou" compares 'n' with 'h' and gives a positive result;
		// an empty citypy1 makes substring throw.
		int result = (u1.citypy1.substring(0, 1))
				.compareTo(u2.citypy1.substring(0, 1));

		return result;
	}
}
