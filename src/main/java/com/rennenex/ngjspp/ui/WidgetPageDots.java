/*
 * Row of page indicator dots. The constructor inflates a layout into this view and keeps one
 * container from it; createDots fills that container with one ImageView per page, marking the
 * selected one, and stores them in a list so setMyDotsShow can move the highlight without
 * rebuilding. setDots changes the two images, but only for dots created or updated after the call.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennenex.lock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 指示页数的点点
 */
public class WidgetPageDots extends LinearLayout {

    private Context context;
    private ViewGroup dotContainer;

    private int normalDotRes = R.mipmap.pic_jfztbj;
    private int selectedDotRes = R.mipmap.pic_jfbj_wyglf;
    private List<ImageView> dotViews;

    public WidgetPageDots(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup container = (ViewGroup) inflator.inflate(R.layout.part_checkphoto, this);
        dotContainer = (ViewGroup) container.findViewById(R.id.imgBottomBack);
    }


    /**
     * 显示圆点
     *
     * @param count:    共有多少个
     * @param selected: 当前选中第几个
     */
    public void createDots(int count, int selected) {
        // Existing dots are always removed, so a count of zero or less leaves the container empty.
        if (dotContainer.getChildCount() > 0)
            dotContainer.removeAllViews();

        if (count > 0) {
            if (dotViews == null)
                dotViews = new ArrayList<>();
            else
                dotViews.clear();

            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dotLp.gravity = Gravity.CENTER;
                // Every dot except the last gets a right margin, so spacing sits only between
                // dots.
                if (i != count - 1)
                    dotLp.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.my_margin_18);

                dot.setLayoutParams(dotLp);
                // A selected index outside 0 to count − 1 leaves every dot showing the normal
                // image.
                if (selected == i)
                    dot.setImageResource(selectedDotRes);
                else
                    dot.setImageResource(normalDotRes);

                dotContainer.addView(dot);
                dotViews.add(dot);
            }
        }
    }


    /**
     * Changes only the stored images; existing dots keep their current image until createDots or
     * setMyDotsShow runs.
     */
    public void setDots(int normalResId, int selectedResId) {
        normalDotRes = normalResId;
        selectedDotRes = selectedResId;
    }


    /**
     * @param selected: 选中第几个
     */
    public void setMyDotsShow(int selected) {
        // Requires an earlier createDots with a positive count, since the list is null until then;
        // an out-of-range index highlights no dot.
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == selected) {
                dotViews.get(i).setImageResource(selectedDotRes);
            } else {
                dotViews.get(i).setImageResource(normalDotRes);
            }
        }
    }
}
