/*
 * Extends the ngjcpm Marker interface without adding any methods.
 */
package com.rennenex.ngjspp.ui;

public interface DialogMarker extends com.rennenex.ngjcpm.ui.Marker {}
