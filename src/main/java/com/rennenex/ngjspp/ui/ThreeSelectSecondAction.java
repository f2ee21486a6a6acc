/*
 * Selection action that moves the three-option underline selector to index 1, the second option.
 */
package com.rennenex.ngjspp.ui;

class ThreeSelectSecondAction implements SelectAction {
    final WidgetUnderLineThreeSelect select;

    ThreeSelectSecondAction(WidgetUnderLineThreeSelect select) {
        this.select = select;
    }

    @Override
    public void onSelected() {
        select.selectIndex(1);
    }
}
