/*
 * Caches a key user row's photo and three text views, reached through the row tag.
 */
package com.rennenex.ngjspp.adapter;

import android.widget.TextView;

import com.rennenex.ngjspp.ui.CircleImageView;

class KeyUserHolder {
	final KeyUserAdapter adapter;
	KeyUserHolder(KeyUserAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	CircleImageView photoView;
	TextView nameView;
	TextView keyView;
	TextView typeView;
}
