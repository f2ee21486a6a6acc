/*
 * Callback that BottomDialog invokes on each touch event, before its default handling.
 */
package com.rennenex.ngjspp.ui;

public interface BottomDialogTouchListener {
    /** 触摸事件被接收 */
    void onTouched();
}
