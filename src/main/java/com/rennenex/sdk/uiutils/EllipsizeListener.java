/*
 * Callback told each time EllipsizingTextView switches between truncated and full text.
 */
package com.rennenex.sdk.uiutils;

public interface EllipsizeListener {
  void onEllipsizeChanged(boolean ellipsized);
}
