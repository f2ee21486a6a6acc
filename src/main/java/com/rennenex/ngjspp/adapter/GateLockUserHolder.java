/*
 * Caches one user row's four views; the final adapter back-reference is set once at construction.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.TextView;

class GateLockUserHolder {
	final GateLockUserAdapter adapter;
	GateLockUserHolder(GateLockUserAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	TextView nameView;
	TextView stateView;
	TextView timeView;
	TextView openButton;
}
