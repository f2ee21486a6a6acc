/*
 * Callback that receives the position of a clicked page or list item.
 */
package com.rennenex.ngjspp.adapter;

public interface OnItemClickListener {

	public void onItemClick(int position);
}
