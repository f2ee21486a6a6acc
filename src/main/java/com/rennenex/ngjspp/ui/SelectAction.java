/*
 * Single-method callback; each FourSelect and ThreeSelect action implements it with a fixed index.
 */
package com.rennenex.ngjspp.ui;

public interface SelectAction {
    //某种选择状态下要执行操作时调用
    void onSelected();
}
