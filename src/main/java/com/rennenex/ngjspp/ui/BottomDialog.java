/*
 * Dialog that slides up from the bottom with a custom animation; it is as wide as the display and
 * by default three fifths as tall. Call setHeight and setListener, then call applyLayout before
 * setting content. Each touch that reaches the dialog goes to the listener before normal Dialog
 * handling.
 */
package com.rennenex.ngjspp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.rennenex.lock.R;

public class BottomDialog extends Dialog {
    private int gravity;
    private int animationStyle;
    private int width;
    private int height = 0;
    BottomDialogTouchListener listener;
    private Context context;

    public BottomDialog(Context context) {
        super(context);
        this.context = context;
        
    }

    /**
     * 初始化一些设置
     */
    public void applyLayout() {
        gravity = Gravity.BOTTOM;// 从底部弹出

        animationStyle = R.style.backdialog;
        
        // 设置显示宽度
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        width = d.getWidth();
        // Zero means setHeight was not called first; for example, a 1920-pixel-tall display gives
        // 1920 * 3 / 5 = 1152.
        if (height == 0) {
            height = d.getHeight() * 3 / 5;
        }

        Window window = getWindow();
        window.setGravity(gravity);
        // 隐藏标题，要写在setContentView之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setBackgroundDrawable(null);
        window.setWindowAnimations(animationStyle); // 添加动画
        window.getDecorView().setPadding(0, 0, 0, 0); // 去掉默认内边距
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取Window的LayoutParams
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setListener(BottomDialogTouchListener listener) {
        this.listener = listener;
    }

    /**
     * The body is empty, so calls through this method never change Dialog's outside-touch setting.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // 忽略外部触摸关闭的设置
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener must be set before any touch arrives, because it is called without a null
        // check.
        listener.onTouched();
        return super.onTouchEvent(event);
    }
}
