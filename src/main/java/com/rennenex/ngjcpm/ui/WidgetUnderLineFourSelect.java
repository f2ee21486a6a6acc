/*
 * Four WidgetUnderLineButtons used as a single-choice group, with the chosen index held in
 * currentIndex. Each button gets its own listener object bound to this group. selectIndex stores a
 * changed index, restyles all four through refreshButtons and then notifies the
 * FourSelectListener. setCurrentIndex restyles without notifying, for selection set from code.
 */
package com.rennenex.ngjcpm.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rennenex.lock.R;

public class WidgetUnderLineFourSelect extends LinearLayout{
	private Context context;
	private WidgetUnderLineButton buttonZero;
	private WidgetUnderLineButton buttonOne;
	private WidgetUnderLineButton buttonTwo;
	private WidgetUnderLineButton buttonThree;
	private FourSelectListener listener;
	/**
	 * Starts at 0, so a first selectIndex(0) is ignored and sends no callback.
	 */
	private int currentIndex = 0;
	private int defaultIndex = -1;

	public WidgetUnderLineFourSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = ((LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_under_line_four_select, this);
		buttonZero = (WidgetUnderLineButton)view.findViewById(R.id.widgetUnderLineButton0);
		buttonOne = (WidgetUnderLineButton)view.findViewById(R.id.widgetUnderLineButton1);
		buttonTwo = (WidgetUnderLineButton)view.findViewById(R.id.widgetUnderLineButton2);
		buttonThree = (WidgetUnderLineButton)view.findViewById(R.id.widgetUnderLineButton3);
		// All four labels show the app_name string until setItemText replaces them.
		buttonZero.setBtnText(this.context.getResources().getString(R.string.app_name));
		buttonOne.setBtnText(this.context.getResources().getString(R.string.app_name));
		buttonTwo.setBtnText(this.context.getResources().getString(R.string.app_name));
		buttonThree.setBtnText(this.context.getResources().getString(R.string.app_name));
		buttonZero.setOnWidgetUnderLineButtonListener(new FourSelectFirstItemListener(this));
		buttonOne.setOnWidgetUnderLineButtonListener(new FourSelectSecondItemListener(this));
		buttonTwo.setOnWidgetUnderLineButtonListener(new FourSelectThirdItemListener(this));
		buttonThree.setOnWidgetUnderLineButtonListener(new FourSelectFourthItemListener(this));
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
		buttonThree.setBtnNormal();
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
		case 3:
			buttonThree.setBtnSelected();
			break;
		// Indexes outside 0 to 3 highlight the first button while currentIndex keeps its value:
		// setCurrentIndex(5) highlights button 0, yet getCurrentIndex returns 5.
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
		buttonThree.setBtnText(fourth);
	}
	
	public void setOnWidgetUnderLineFourSelectListener(FourSelectListener listener){
		this.listener = listener;
	}

}
