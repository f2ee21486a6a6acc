/*
 * Reports the switch that changed together with its new open state.
 */
package com.rennenex.ngjspp.ui;

public interface SlideSwitchListener {
   void onSwitchChanged(SlideSwitch slideSwitchView,boolean isOpen);
}
