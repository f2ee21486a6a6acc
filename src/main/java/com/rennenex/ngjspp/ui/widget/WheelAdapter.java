/*
 * Gives a wheel its item count, the item text at an index, and a maximum length.
 */
package com.rennenex.ngjspp.ui.widget;

/**
 * 滚轮的数据
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
