/*
 * Abstract base whose subclasses build one view per index through createView; counts and item
 * lookups read a privately held list.
 */
package com.rennenex.ngjspp.ui;

import android.view.View;

import java.util.List;

public abstract class ViewAdapter {
    private List<? extends Object> items;
    private ListViewCallback observer;

    public abstract View createView(int index);

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Out-of-range indexes fail in List.get; with no list, getCount returns 0 and getItem returns
     * null.
     */
    public Object getItem(int index) {
        return items != null ? items.get(index) : null;
    }

    public void setObserver(ListViewCallback observer) {
        this.observer = observer;
    }
}
