/*
 * Selection action that moves the four-option underline selector to index 1, the second option.
 */
package com.rennenex.ngjspp.ui;

class FourSelectSecondAction implements SelectAction {
    final WidgetUnderLineFourSelect select;

    FourSelectSecondAction(WidgetUnderLineFourSelect select) {
        this.select = select;
    }

    @Override
    public void onSelected() {
        select.selectIndex(1);
    }
}
