/*
 * Single-method callback that receives the clicked view as its only argument.
 */
package com.rennenex.ngjcpm.ui;

import android.view.View;

public interface Marker {

	/**
	 * 点击了输入框右侧的清除图标
	 */
	void onDrawableRightClick(View view);
}
