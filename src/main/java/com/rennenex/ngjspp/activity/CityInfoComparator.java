/*
 * Orders city records by the first character of citypy2 alone, so cities with the same initial
 * compare as equal.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_cityinfo;

import java.util.Comparator;

/**
 * Java版本的拼音排序类
 */
public class CityInfoComparator implements Comparator {

	final OpenCity city;
	public CityInfoComparator(OpenCity city) {
		this.city = city;
	}

	@Override
	public int compare(Object o1, Object o2) {
		CmdRespMetadata_cityinfo u1 = (CmdRespMetadata_cityinfo) o1;
		CmdRespMetadata_cityinfo u2 = (CmdRespMetadata_cityinfo) o2;
		// Example: "beijing" against "shanghai" compares 'b' with 's' and gives a negative result;
		// an empty citypy2 makes substring throw.
		int result = (u1.citypy2.substring(0, 1))
				.compareTo(u2.citypy2.substring(0, 1));

		return result;
	}
}
