/*
 * Orders sort info records by their sort field in ascending order for the activity.
 */
package com.rennenex.ngjspp.activity;

import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_sortinfo;

import java.util.Comparator;

class SortInfoComparator implements Comparator {
    final SortActivity activity;

    SortInfoComparator(SortActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns -1, 0 or 1; for sort values 2 and 5 it returns -1, and equal values give 0.
     */
    public int compareSortInfo(CmdRespMetadata_sortinfo lhs, CmdRespMetadata_sortinfo rhs) {
        int ret = 0;

        if (lhs.sort > rhs.sort) {
            ret = 1;
        } else if (lhs.sort < rhs.sort) {
            ret = -1;
        }

        return ret;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be sort info records, or the cast throws ClassCastException.
        return compareSortInfo((CmdRespMetadata_sortinfo) lhs, (CmdRespMetadata_sortinfo) rhs);
    }
}
