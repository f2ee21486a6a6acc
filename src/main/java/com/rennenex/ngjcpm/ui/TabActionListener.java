/*
 * Four no-argument callbacks for a tab being shown, hidden, selected or cancelled.
 */
package com.rennenex.ngjcpm.ui;

public interface TabActionListener {

	public void onShow();
	public void onHide();
	public void onSelect();
	public void onCancel();
}
