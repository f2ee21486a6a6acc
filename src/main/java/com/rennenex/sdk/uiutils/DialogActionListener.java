/*
 * Marker interface that adds nothing to ActionCallback, so implementors supply its methods
 * directly.
 */
package com.rennenex.sdk.uiutils;

public interface DialogActionListener extends ActionCallback {
}
