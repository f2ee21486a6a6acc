/*
 * Bottom-anchored dialog whose window spans the full display width and, unless a height was set
 * first, three-fifths of the display height. Callers may call setDialogHeight, then applyLayout,
 * which reads the display size and configures the window. Touch events reach the
 * DialogTouchListener before default dialog handling.
 */
package com.rennenex.ngjcpm.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.rennenex.lock.R;

public class BottomDialog extends Dialog{

    private int gravity;
    private int animationStyle;
	private int dialogHeight=0;
	private Context context;
	DialogTouchListener touchListener;
    private int dialogWidth;

    public BottomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void applyLayout(){

        gravity = Gravity.BOTTOM;
        animationStyle = R.style.dialog_bottom_style;

        // The context passed to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        dialogWidth = display.getWidth();
        // Zero means no height was set; a 1920-pixel display gives 1920 * 3 = 5760, / 5 = 1152.
        if(dialogHeight == 0){
            dialogHeight = display.getHeight() * 3 / 5;
        }

        Window mWindow = getWindow();
        mWindow.setGravity(gravity);
        // Android requires this before the content view is set, so applyLayout must run before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWindow.setBackgroundDrawable(null);
        mWindow.setWindowAnimations(animationStyle);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = dialogWidth;
        lp.height = dialogHeight;

        mWindow.setAttributes(lp);
    }

    public void setDialogHeight(int dialogHeight){
        this.dialogHeight = dialogHeight;
    }

    public void setTouchListener(DialogTouchListener listener){
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setTouchListener must have been called first, or this throws NullPointerException.
        touchListener.onTouchOutside();

        return super.onTouchEvent(event);
    }

    /**
     * Empty body, so calls through this method never reach the superclass setting.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {

    }
}
