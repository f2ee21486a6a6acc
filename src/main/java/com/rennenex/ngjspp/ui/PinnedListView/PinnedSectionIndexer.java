/*
 * Turns per-section row counts into start positions, so a section can be found for a row and a row
 * for a section.
 */
package com.rennenex.ngjspp.ui.PinnedListView;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * 分组索引：各组标题和每组的条数
 */
public class PinnedSectionIndexer implements SectionIndexer {
    private final String[] sections;
    private final int[] positions;
    private final int count;

    public PinnedSectionIndexer(String[] sections, int[] counts) {
        // The given array is kept, and its entries are trimmed or set to empty in place, so the
        // caller's array changes too; it must be at least as long as counts.
        this.sections = sections;
        this.positions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            if (this.sections[i] == null) {
                this.sections[i] = "";
            } else {
                this.sections[i] = this.sections[i].trim();
            }
            // Running start: counts 3, 0, 2 give positions 0, 3, 3 and a total of 5.
            positions[i] = position;
            position += counts[i];
        }
        count = position;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    // 没有这一组时返回-1
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            return -1;
        }
        return positions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= count) {
            return -1;
        }
        int index = Arrays.binarySearch(positions, position);
        // 条数为0的组与下一组位置相同，取最后一组
        if (index >= 0) {
            while (index + 1 < positions.length && positions[index + 1] == position) {
                index++;
            }
            return index;
        }
        // Not found: binarySearch returns -(insertion)-1, so this yields the section starting
        // before the position; position 4 above gives insertion point 3 and section 2.
        return -index - 2;
    }
}
