/*
 * Label with an underline that switches between a normal and a selected text style, hiding or
 * showing the underline to match. The constructor inflates the layout into this view and routes
 * clicks on the inner area through UnderLineButtonClickListener; toggleSelected changes the look
 * and then notifies the SelectAction listener, which must be set before the first click.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;

/**
 * 带下划线的标签
 */
public class WidgetUnderLineButton extends LinearLayout {

    private Context context;
    private LinearLayout clickArea;
    private TextView label;
    private View underline;
    private SelectAction listener;
    private boolean selected = false;

    public WidgetUnderLineButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflator.inflate(R.layout.pull_header, this);
        label = (TextView) findViewById(R.id.imgBottomRefresh);
        underline = findViewById(R.id.imgBottomShare);

        clickArea = (LinearLayout) findViewById(R.id.imgBottomForward);
        clickArea.setOnClickListener(new UnderLineButtonClickListener(this));
    }

    /**
     * 点击触发监听函数
     */
    final void toggleSelected() {
        if (selected) {
            setBtnNormal();
            selected = !selected;
        } else {
            setBtnSelected();
        }
        // Called on every click, whichever look was just applied, and without a null check.
        listener.onSelected();
    }

    /**
     * setBtnNormal and setBtnSelected change only the look and never touch the selected flag,
     * which lets the group widgets drive their buttons directly.
     */
    public void setBtnNormal() {
        label.setTextAppearance(context, R.style.tvAboutUsVersionGray);
        underline.setVisibility(View.INVISIBLE);
    }

    public void setBtnSelected() {
        label.setTextAppearance(context, R.style.tvAboutUsVersionRed);
        underline.setVisibility(View.VISIBLE);
    }

    public void setBtnText(String tip) {
        label.setText(tip);
    }

    /**
     * 选中事件
     */
    public void setOnWidgetUnderLineButtonListener(SelectAction listener) {
        this.listener = listener;
    }
}
