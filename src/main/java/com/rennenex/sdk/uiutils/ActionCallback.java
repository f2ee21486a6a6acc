/*
 * A single no-argument callback that the dialog button listeners invoke on click.
 */
package com.rennenex.sdk.uiutils;

public interface ActionCallback {
	public void onAction();
}
