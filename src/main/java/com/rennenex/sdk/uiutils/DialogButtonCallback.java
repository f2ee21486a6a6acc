/*
 * Lets implementors write only onClick, because the default onAction forwards each action to it.
 */
package com.rennenex.sdk.uiutils;

public interface DialogButtonCallback extends ActionCallback {
	public void onClick();

	public default void onAction() {
		onClick();
	}
}
