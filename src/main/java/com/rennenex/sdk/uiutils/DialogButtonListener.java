/*
 * Has the same shape as DialogButtonCallback: onAction defaults to calling the implementor's
 * onClick.
 */
package com.rennenex.sdk.uiutils;

public interface DialogButtonListener extends ActionCallback {
	public void onClick();

	public default void onAction() {
		onClick();
	}
}
