/*
 * Collects a title, a message and up to two button labels with callbacks through chained setters,
 * then builds a styled dialog from a two-button layout in create. A button whose label is null is
 * hidden. A button with a label but no callback is shown with no click handler. Clicks go through
 * PositiveClickListener and NegativeClickListener, which read the callback from this builder at
 * click time, so a later setter call changes which callback runs for a button that was wired in
 * create.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;

public class DialogBuilder {

    private Context context;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    /**
     * Package-private so the click listeners can read it when a button is pressed; assigned only
     * together with positiveText.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    /**
     * Body view placed in the message area instead of text, used only when message is null.
     */
    private View contentView;



    public DialogBuilder(Context context) {
        this.context = context;
    }

    public CustomDialog create() {
        // The inflater comes from the builder's context, so the layout is themed by that context.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(context, R.style.my_custom_dialog);
        // 创建自定义样式的Dialog
        View layout = inflater.inflate(R.layout.my_custom_dialog_two_btn, null);
        // Attaches the inflated layout at full width and content height.
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) layout.findViewById(R.id.title)).setText(this.title);
        // set the confirm button
        if (this.positiveText != null) {
            ((Button) layout.findViewById(R.id.positiveButton)).setText(this.positiveText);


            // The click handler reports the dialog and -1, DialogInterface.BUTTON_POSITIVE, to the
            // caller's callback.
            if (this.positiveListener != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this, dialog));
            }
        } else {
            // if no confirm button just set the visibility to GONE
            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        // set the cancel button
        if (this.negativeText != null) {
            ((Button) layout.findViewById(R.id.negativeButton)).setText(this.negativeText);
            // The click handler reports the dialog and -2, DialogInterface.BUTTON_NEGATIVE, to the
            // caller's callback.
            if (this.negativeListener != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeClickListener(this, dialog));
            }
        } else {
            // if no cancel button just set the visibility to GONE
            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }

        // set the content message
        if (this.message != null) {
            ((TextView) layout.findViewById(R.id.message)).setText(this.message);
        } else if (contentView != null) {
            // if no message set  add the contentView to the dialog body
            ((LinearLayout) layout.findViewById(R.id.layForMessage)).removeAllViews();
            ((LinearLayout) layout.findViewById(R.id.layForMessage)).addView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Text for the message view; when it is null, create falls back to contentView if one is set.
     */
    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A null label hides this button in create; a null callback leaves it visible without a click
     * handler.
     */
    public DialogBuilder setPositiveButton(String textPositiveButton, DialogInterface.OnClickListener listenerPositiveButton) {
        this.positiveText = textPositiveButton;
        this.positiveListener = listenerPositiveButton;
        return this;
    }

    /**
     * create writes this to the title view even when it is null.
     */
    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Same rules as setPositiveButton, applied to the negative button.
     */
    public DialogBuilder setNegativeButton(String textNegativeButton, DialogInterface.OnClickListener listenerNegativeButton) {
        this.negativeText = textNegativeButton;
        this.negativeListener = listenerNegativeButton;
        return this;
    }
}
