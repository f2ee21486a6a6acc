/*
 * A callback whose default onAction simply forwards to the required onClick method.
 */
package com.rennenex.sdk.uiutils;

public interface DialogCallback extends ActionCallback {
	public void onClick();

	public default void onAction() {
		onClick();
	}
}
