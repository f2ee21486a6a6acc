/*
 * Caches a log row's time and content views for reuse through the row tag.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.TextView;

class KeyCheckLogHolder {
	final KeyCheckLogAdapter adapter;
	KeyCheckLogHolder(KeyCheckLogAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	TextView timeView, contentView;
}
