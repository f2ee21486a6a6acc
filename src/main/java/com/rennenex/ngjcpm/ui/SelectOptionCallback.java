/*
 * Receives either the index of a chosen option or a cancellation.
 */
package com.rennenex.ngjcpm.ui;

public interface SelectOptionCallback {

	public void onItemSelected(int index);
	
	public void onCancel();
}
