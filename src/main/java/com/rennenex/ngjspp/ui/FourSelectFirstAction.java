/*
 * Selection action that moves the four-option underline selector to index 0, the first option.
 */
package com.rennenex.ngjspp.ui;

class FourSelectFirstAction implements SelectAction {
    final WidgetUnderLineFourSelect select;

    FourSelectFirstAction(WidgetUnderLineFourSelect select) {
        this.select = select;
    }

    @Override
    public void onSelected() {
        select.selectIndex(0);
    }
}
