/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.rennenex.ngjcpm.ui;

public interface MarkerInterface {

}
