/*
 * Receives the label string of the index entry the user touched.
 */
package com.rennenex.ngjspp.ui.PinnedListView;

/**
 * 字母索引条选中字母的监听
 */
public interface OnLetterSelectedListener {
    void onLetterSelected(String letter);
}
