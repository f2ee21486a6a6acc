/*
 * Selection action that moves the three-option underline selector to index 2, the last option.
 */
package com.rennenex.ngjspp.ui;

class ThreeSelectThirdAction implements SelectAction {
    final WidgetUnderLineThreeSelect select;

    ThreeSelectThirdAction(WidgetUnderLineThreeSelect select) {
        this.select = select;
    }

    @Override
    public void onSelected() {
        select.selectIndex(2);
    }
}
