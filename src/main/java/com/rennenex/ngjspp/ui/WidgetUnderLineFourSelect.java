/*
 * Four underlined buttons that act as one single-choice group. The constructor inflates the
 * layout, finds the four buttons, and gives each the app name as placeholder text plus its own
 * action object. Selection lives only in currentIndex: selectIndex updates it, restyles all four
 * buttons through refreshButtons and notifies the IndexCallback, while setCurrentIndex restyles
 * without notifying.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.rennenex.lock.R;

/**
 * 下划线四选一组件
 */
public class WidgetUnderLineFourSelect extends LinearLayout {

    private Context context;
    private WidgetUnderLineButton firstButton;
    private WidgetUnderLineButton secondButton;
    private WidgetUnderLineButton thirdButton;
    private WidgetUnderLineButton fourthButton;
    private IndexCallback listener;
    /**
     * Index of the selected button, 0 to 3; any other value shows the first button as selected.
     */
    private int currentIndex = 0;
    private int initialIndex = -1;


    public WidgetUnderLineFourSelect(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflator.inflate(R.layout.pull_scrollview, this);

        firstButton = (WidgetUnderLineButton) findViewById(R.id.video_fullView);
        secondButton = (WidgetUnderLineButton) findViewById(R.id.layTop);
        thirdButton = (WidgetUnderLineButton) findViewById(R.id.myWebView);
        fourthButton = (WidgetUnderLineButton) findViewById(R.id.tvPage1);
        firstButton.setBtnText(this.context.getResources().getString(R.string.app_name));
        secondButton.setBtnText(this.context.getResources().getString(R.string.app_name));
        thirdButton.setBtnText(this.context.getResources().getString(R.string.app_name));
        fourthButton.setBtnText(this.context.getResources().getString(R.string.app_name));
        firstButton.setOnWidgetUnderLineButtonListener(new FourSelectFirstAction(this));
        secondButton.setOnWidgetUnderLineButtonListener(new FourSelectSecondAction(this));
        thirdButton.setOnWidgetUnderLineButtonListener(new FourSelectThirdAction(this));
        fourthButton.setOnWidgetUnderLineButtonListener(new FourSelectFourthAction(this));
    }

    final void selectIndex(int which) {
        // Choosing the index that is already current does nothing: no restyle and no callback.
        if (which != currentIndex) {
            currentIndex = which;
            refreshButtons();
            // The listener is called without a null check, so it must be set before the first
            // change.
            listener.onIndexChosen(which);
        }
    }

    /**
     * 更新4个按钮的状态
     */
    public void refreshButtons() {
        // All four buttons are reset first so that exactly one ends up selected.
        firstButton.setBtnNormal();
        secondButton.setBtnNormal();
        thirdButton.setBtnNormal();
        fourthButton.setBtnNormal();
        switch (currentIndex) {
            case 1:
                secondButton.setBtnSelected();
                break;
            case 2:
                thirdButton.setBtnSelected();
                break;
            case 3:
                fourthButton.setBtnSelected();
                break;
            default:
                firstButton.setBtnSelected();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Sets and redraws but skips both the same-index check and the callback. The constructor never
     * calls refreshButtons, so a call here or to selectIndex is needed before any button shows as
     * selected.
     */
    public void setCurrentIndex(int value) {
        currentIndex = value;
        refreshButtons();
    }

    /**
     * Replaces the placeholder texts, in order from the first button to the fourth.
     */
    public void setItemText(String one, String two, String three, String four) {
        firstButton.setBtnText(one);
        secondButton.setBtnText(two);
        thirdButton.setBtnText(three);
        fourthButton.setBtnText(four);
    }

    public void setOnWidgetUnderLineFourSelectListener(IndexCallback listener) {
        this.listener = listener;
    }
}
