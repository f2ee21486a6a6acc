/*
 * Row of page-indicator dots inflated from widget_page_dots into this layout. setMyDotsShow walks
 * the ImageViews held in dotViews, giving the one at the selected index the selected image and
 * every other the normal image. setDots swaps both images but changes no dot until setMyDotsShow
 * runs again.
 */
package com.rennenex.ngjcpm.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennenex.lock.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetPageDots extends LinearLayout {

	// 圆点的图片资源
	private int normalDotRes = R.mipmap.pic_zx_hd_cs;
	private ViewGroup dotContainer;
	private List<ImageView> dotViews;
	private Context context;
	private int selectedDotRes = R.mipmap.pic_zx_hd;

	public WidgetPageDots(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating with this as root attaches the layout and returns this view, so findViewById
		// searches the inflated content.
		View view = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_page_dots, this);
		dotContainer = (ViewGroup) view.findViewById(R.id.layForDots);
		dotViews = new ArrayList<ImageView>();
	}

	public void setDots(int normalResId,int selectedResId){
		this.normalDotRes = normalResId;
		this.selectedDotRes = selectedResId;
	}

	public void setMyDotsShow(int selectedIndex){
		// An index outside the list, such as -1, leaves every dot with the normal image.
		for (int i = 0; i < dotViews.size(); i++) {
			if (i == selectedIndex) {
				dotViews.get(i).setImageResource(selectedDotRes);
			} else {
				dotViews.get(i).setImageResource(normalDotRes);
			}
		}
	}

}
