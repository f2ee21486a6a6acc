/*
 * A ListView that adds no behavior; its single constructor is the one used when the view is
 * inflated from layout XML with attributes.
 */
package com.rennenex.sdk.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollOverListView extends ListView {
	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
