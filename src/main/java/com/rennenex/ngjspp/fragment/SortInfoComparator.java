/*
 * Orders CmdRespMetadata_sortinfo items by ascending sort value.
 */
package com.rennenex.ngjspp.fragment;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_sortinfo;

import java.util.Comparator;

class SortInfoComparator implements Comparator{
	
	final CloudLockFragment fragment;
	
	SortInfoComparator(CloudLockFragment f){
		fragment=f;
	}
	
	public int compareSort(CmdRespMetadata_sortinfo o1,CmdRespMetadata_sortinfo o2){
		// Comparing instead of subtracting keeps the sign correct for far-apart values; for
		// example, sort 2 against 5 gives -1.
		if(o1.sort > o2.sort)
			return 1;
		else if(o1.sort < o2.sort)
			return -1;
		else
			return 0;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Both arguments must be CmdRespMetadata_sortinfo, or the cast throws.
		return compareSort((CmdRespMetadata_sortinfo)lhs,(CmdRespMetadata_sortinfo)rhs);
	}		
}
