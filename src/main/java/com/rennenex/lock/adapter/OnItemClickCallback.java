package com.rennenex.lock.adapter;

/**
 * @Package com.rennenex.ngjcpm.adapter
 * @Description: Item点击事件回调
 */
public interface OnItemClickCallback {
	/**
	 * index is the adapter position of the row whose open-lock area was clicked.
	 */
	public void onItemClick(int index);
}
