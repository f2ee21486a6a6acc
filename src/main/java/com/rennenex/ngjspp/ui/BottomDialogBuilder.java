/*
 * Collects a message, up to two labelled buttons with listeners, and either a call number or a
 * service view, then builds a bottom-styled StyledDialog from the item_listview layout when create
 * is called. Each setter only stores its value and returns the builder for chaining, so create
 * must come after them. Button clicks go through PositiveButtonListener and
 * NegativeButtonListener, which read this builder's listener fields at click time. Replacing a
 * listener after create therefore changes what an existing dialog calls, provided a listener was
 * non-null when create ran.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;

public class BottomDialogBuilder {
    private Context context;//上下文
    private String message;//内容
    private String topText;//上按钮
    private String bottomText;//下按钮
    private String callNumber;//呼叫电话号码
    private View serviceView;
    /**
     * Left package-visible because the button listener classes read these two fields directly when
     * a button is tapped.
     */
    DialogInterface.OnClickListener topClickListener;//上按钮监听
    DialogInterface.OnClickListener bottomClickListener;//下按钮监听

    public BottomDialogBuilder(Context context) {
        this.context = context;
    }

    public StyledDialog create() {
        // instantiate the dialog with the custom Theme
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final StyledDialog dialog = new StyledDialog(context, R.style.dialog_bottom_style_right);
        View layout = inflater.inflate(R.layout.item_listview, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) layout.findViewById(R.id.tvReleasetime)).setText(message);

        // A null top label hides the button entirely. A label with a null listener shows a button
        // that has no click handler attached here.
        if (topText != null) {
            ((Button)layout.findViewById(R.id.title)).setText(topText);
            if (topClickListener != null) {
                ((Button)layout.findViewById(R.id.title)).setOnClickListener(new PositiveButtonListener(this, dialog));
            }
        } else {
            layout.findViewById(R.id.title).setVisibility(View.GONE);
        }


        // The bottom button follows the same rules as the top one: no label means GONE, and no
        // listener means no click handler.
        if (bottomText != null) {
            ((Button)layout.findViewById(R.id.topBackground)).setText(bottomText);
            if (bottomClickListener != null) {
                ((Button)layout.findViewById(R.id.topBackground)).setOnClickListener(new NegativeButtonListener(this, dialog));
            }
        } else {
            layout.findViewById(R.id.topBackground).setVisibility(View.GONE);
        }
        // The call number wins over the service view. If both are set, only the number text is
        // applied, and the service container keeps its layout-defined children.
        if (this.callNumber != null) {
            ((TextView)layout.findViewById(R.id.tvCall)).setText(callNumber);
        } else if (this.serviceView != null) {
            ((LinearLayout)layout.findViewById(R.id.tvFixService)).removeAllViews();
            ((LinearLayout)layout.findViewById(R.id.tvFixService)).addView(serviceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Leaving the number null lets create fall back to the service view, if one is set.
     */
    public BottomDialogBuilder setCallNumber(String number) {
        this.callNumber = number;
        return this;
    }

    public BottomDialogBuilder setTopButton(String buttonText, android.content.DialogInterface.OnClickListener listener) {
        this.topText = buttonText;
        this.topClickListener = listener;
        return this;
    }

    public BottomDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public BottomDialogBuilder setBottomButton(String buttonText, android.content.DialogInterface.OnClickListener listener) {
        this.bottomText = buttonText;
        this.bottomClickListener = listener;
        return this;
    }
}
