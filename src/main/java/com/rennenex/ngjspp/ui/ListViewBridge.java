/*
 * Keeps a reference to a list layout view and implements the method-less ListViewCallback
 * interface.
 */
package com.rennenex.ngjspp.ui;

class ListViewBridge implements ListViewCallback {
    final MyLinearLayoutForListView listView;

    ListViewBridge(MyLinearLayoutForListView listView){
        this.listView = listView;
    }
}
