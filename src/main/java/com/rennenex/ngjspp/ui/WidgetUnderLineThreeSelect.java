/*
 * Three underlined buttons that act as one single-choice group. The constructor inflates the
 * layout, finds the three buttons, and gives each the app name as placeholder text plus its own
 * action object. selectIndex stores the new index, restyles the buttons through refreshButtons and
 * notifies the SelectionCallback; setCurrentIndex restyles without notifying.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.rennenex.lock.R;

/**
 * 下划线三选一组件
 */
public class WidgetUnderLineThreeSelect extends LinearLayout {

    private Context context;
    private WidgetUnderLineButton firstButton;
    private WidgetUnderLineButton secondButton;
    private WidgetUnderLineButton thirdButton;
    private SelectionCallback listener;
    /**
     * Index of the selected button, 0 to 2; any other value shows the first button as selected.
     */
    private int currentIndex = 0;
    private int initialIndex = -1;

    public WidgetUnderLineThreeSelect(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflator.inflate(R.layout.select_city_item, this);

        firstButton = (WidgetUnderLineButton) findViewById(R.id.video_fullView);
        secondButton = (WidgetUnderLineButton) findViewById(R.id.layTop);
        thirdButton = (WidgetUnderLineButton) findViewById(R.id.myWebView);
        firstButton.setBtnText(this.context.getResources().getString(R.string.app_name));
        secondButton.setBtnText(this.context.getResources().getString(R.string.app_name));
        thirdButton.setBtnText(this.context.getResources().getString(R.string.app_name));
        firstButton.setOnWidgetUnderLineButtonListener(new ThreeSelectFirstAction(this));
        secondButton.setOnWidgetUnderLineButtonListener(new ThreeSelectSecondAction(this));
        thirdButton.setOnWidgetUnderLineButtonListener(new ThreeSelectThirdAction(this));
    }

    final void selectIndex(int which) {
        // Choosing the index that is already current is ignored, so there is no restyle and no
        // callback.
        if (which != currentIndex) {
            currentIndex = which;
            refreshButtons();
            // The callback is called without a null check, so it must be set before the first
            // change.
            listener.onSelectionChanged(which);
        }
    }

    /**
     * 依据按钮的选中与否与索引值对应
     */
    public void refreshButtons() {
        // All three buttons are reset first so that only one ends up selected.
        firstButton.setBtnNormal();
        secondButton.setBtnNormal();
        thirdButton.setBtnNormal();
        switch (currentIndex) {
            case 1:
                secondButton.setBtnSelected();
                break;
            case 2:
                thirdButton.setBtnSelected();
                break;
            default:
                firstButton.setBtnSelected();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Sets and redraws without the callback; the constructor never calls refreshButtons, so no
     * button shows as selected until this or selectIndex runs.
     */
    public void setCurrentIndex(int value) {
        currentIndex = value;
        refreshButtons();
    }

    /**
     * The fourth argument is not used, since only three buttons exist.
     */
    public void setItemText(String one, String two, String three, String four) {
        firstButton.setBtnText(one);
        secondButton.setBtnText(two);
        thirdButton.setBtnText(three);
    }

    public void setOnWidgetUnderLineThreeSelectListener(SelectionCallback callBack) {
        listener = callBack;
    }
}
