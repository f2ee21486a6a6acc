/*
 * Three WidgetUnderLineButtons used as a single-choice group, with the chosen index held in
 * currentIndex. Each button has its own listener object bound to this group. selectIndex stores a
 * changed index, restyles the buttons through refreshButtons and notifies the ThreeSelectListener.
 * setCurrentIndex restyles without notifying.
 */
package com.rennenex.ngjcpm.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rennenex.lock.R;

public class WidgetUnderLineThreeSelect extends LinearLayout{
	private Context context;
	private WidgetUnderLineButton buttonZero;
	private WidgetUnderLineButton buttonOne;
	private WidgetUnderLineButton buttonTwo;
	private ThreeSelectListener listener;
	/**
	 * Starts at 0, so a first selectIndex(0) is ignored and sends no callback.
	 */
	private int currentIndex = 0;
	private int defaultIndex = -1;
	public WidgetUnderLineThreeSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = ((LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_under_line_three_select, this);
		buttonZero = (WidgetUnderLineButton)view.findViewById(R.id.widgetUnderLineButton0);
		buttonOne = (WidgetUnderLineButton)view.findViewById(R.id.widgetUnderLineButton1);
		buttonTwo = (WidgetUnderLineButton)view.findViewById(R.id.widgetUnderLineButton2);
		// Each label shows the app_name string until setItemText replaces it.
		buttonZero.setBtnText(this.context.getResources().getString(R.string.app_name));
		buttonOne.setBtnText(this.context.getResources().getString(R.string.app_name));
		buttonTwo.setBtnText(this.context.getResources().getString(R.string.app_name));
		buttonZero.setOnWidgetUnderLineButtonListener(new ThreeSelectFirstItemListener(this));
		buttonOne.setOnWidgetUnderLineButtonListener(new ThreeSelectSecondItemListener(this));
		buttonTwo.setOnWidgetUnderLineButtonListener(new ThreeSelectThirdItemListener(this));
	}
	
	final void selectIndex(int newIndex){
		// Selecting the current index again does nothing, so the listener hears only changes.
		if (newIndex != currentIndex) {
			currentIndex = newIndex;
			refreshButtons();
			// The listener must be set first, or this throws NullPointerException.
			listener.onSelect(newIndex);
		}
	}
	
	public void refreshButtons(){
		// Every button is reset first, so exactly one shows the selected look afterwards.
		buttonZero.setBtnNormal();
		buttonOne.setBtnNormal();
		buttonTwo.setBtnNormal();
		switch(currentIndex){
		case 0:
			buttonZero.setBtnSelected();
			break;
		case 1:
			buttonOne.setBtnSelected();
			break;
		case 2:
			buttonTwo.setBtnSelected();
			break;
		// Indexes outside 0 to 2 highlight the first button while currentIndex keeps its value:
		// setCurrentIndex(4) highlights button 0, yet getCurrentIndex returns 4.
		default:
			buttonZero.setBtnSelected();
			break;
		}
	}
	
	public int getCurrentIndex(){
		return currentIndex;
	}
	
	public void setCurrentIndex(int newIndex){
		// No range check and no listener call, unlike selectIndex.
		currentIndex = newIndex;
		refreshButtons();
	}
	
	public void setItemText(String first,String second,String third,String fourth){
		buttonZero.setBtnText(first);
		buttonOne.setBtnText(second);
		buttonTwo.setBtnText(third);
	}
	
	public void setOnWidgetUnderLineThreeSelectListener(ThreeSelectListener listener){
		this.listener = listener;
	}

}
