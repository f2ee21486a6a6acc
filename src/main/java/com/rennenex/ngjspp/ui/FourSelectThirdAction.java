/*
 * Selection action that moves the four-option underline selector to index 2, the third option.
 */
package com.rennenex.ngjspp.ui;

class FourSelectThirdAction implements SelectAction {
    final WidgetUnderLineFourSelect select;

    FourSelectThirdAction(WidgetUnderLineFourSelect select) {
        this.select = select;
    }

    @Override
    public void onSelected() {
        select.selectIndex(2);
    }
}
