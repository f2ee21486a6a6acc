/*
 * Tappable label with an underline that switches between a selected look, with the
 * tvBtnUnderLineOrange text style and a visible underline, and a normal look, with the
 * tvBtnUnderLineGray style and a hidden underline. Clicks on the inner layout go to an
 * UnderLineButtonClickListener bound to this widget. onButtonClick changes the look and then
 * notifies the TapListener.
 */
package com.rennenex.ngjcpm.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;

public class WidgetUnderLineButton extends LinearLayout{
	private Context context;
	private TapListener listener;
	private TextView labelView;
	private View underLine;
	private LinearLayout buttonLayout;
	private boolean selected;

	public WidgetUnderLineButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View view = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_under_line_button, this);
		labelView = (TextView) view.findViewById(R.id.txtForButton);
		underLine = view.findViewById(R.id.viewUnderLine);
		buttonLayout = (LinearLayout) view.findViewById(R.id.layForButton);
		buttonLayout.setOnClickListener(new UnderLineButtonClickListener(this));
	}
	
	final void onButtonClick(){
		// When selected is true, reverts to the normal look and flips the flag; otherwise applies
		// the selected look without changing the flag.
		if(selected){
			setBtnNormal();
			selected = !selected;
		}else{
			setBtnSelected();
		}
		// The listener must be set through setOnWidgetUnderLineButtonListener before the first
		// click, or this throws NullPointerException.
		listener.onTap();
	}
	
	public void setBtnNormal(){
		labelView.setTextAppearance(context, R.style.tvBtnUnderLineGray);
		// INVISIBLE keeps the underline's space, so the label does not shift when the look
		// changes.
		underLine.setVisibility(View.INVISIBLE);
	}
	
	public void setBtnSelected(){
		labelView.setTextAppearance(context, R.style.tvBtnUnderLineOrange);
		underLine.setVisibility(View.VISIBLE);
	}
	
	public void setBtnText(String text){
		labelView.setText(text);
	}
	
	public void setOnWidgetUnderLineButtonListener(TapListener listener){
		this.listener = listener;
	}

}
