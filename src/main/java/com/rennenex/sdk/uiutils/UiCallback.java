/*
 * Adapts ActionCallback so implementors write onCallback, which the default onAction invokes.
 */
package com.rennenex.sdk.uiutils;

public interface UiCallback extends ActionCallback {
	public void onCallback();

	public default void onAction() {
		onCallback();
	}
}
