/*
 * Selection action that moves the three-option underline selector to index 0, the first option.
 */
package com.rennenex.ngjspp.ui;

class ThreeSelectFirstAction implements SelectAction {
    final WidgetUnderLineThreeSelect select;

    ThreeSelectFirstAction(WidgetUnderLineThreeSelect select) {
        this.select = select;
    }

    @Override
    public void onSelected() {
        select.selectIndex(0);
    }
}
