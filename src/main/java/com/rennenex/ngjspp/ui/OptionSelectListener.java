/*
 * Callback for picking an item by its index or for clearing the current choice.
 */
package com.rennenex.ngjspp.ui;

/**
 * 从items中选择某项时触发的回调
 */
public interface OptionSelectListener {
    void onOptionSelected(int index);

    void onOptionCleared();
}
