/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.rennenex.ngjspp.ui;

public interface PlainMarker {}
