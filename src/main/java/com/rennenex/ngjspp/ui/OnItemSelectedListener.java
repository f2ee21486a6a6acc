/*
 * Receives the position of a selected grid item, as passed along by GridItemClickListener.
 */
package com.rennenex.ngjspp.ui;

/**
 * gridview item选择接口
 */

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
