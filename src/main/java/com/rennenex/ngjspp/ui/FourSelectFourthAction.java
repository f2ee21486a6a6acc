/*
 * Selection action that moves the four-option underline selector to index 3, the last option.
 */
package com.rennenex.ngjspp.ui;

class FourSelectFourthAction implements SelectAction {
    final WidgetUnderLineFourSelect select;

    FourSelectFourthAction(WidgetUnderLineFourSelect select) {
        this.select = select;
    }

    @Override
    public void onSelected() {
        select.selectIndex(3);
    }
}
