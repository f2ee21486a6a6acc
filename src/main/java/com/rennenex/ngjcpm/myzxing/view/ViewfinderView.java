/*
 * Draws the scan overlay around CameraManager's framing rect: four mask rectangles cover
 * everything outside it, and a green line steps down inside it. Each onDraw schedules a redraw of
 * the frame area 80 ms later. The animation therefore runs until release clears the manager and
 * onDraw returns early.
 */
package com.rennenex.ngjcpm.myzxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.rennenex.lock.R;
import com.rennenex.ngjcpm.myzxing.camera.CameraManager;

/**
 * 扫描框：框外半透明遮罩，框内一条上下移动的扫描线
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 80L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private CameraManager cameraManager;
    private int scannerLine = 0;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // Rows frame.top to frame.bottom and columns frame.left to frame.right, both ends
        // included, stay unmasked.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(Color.GREEN);
        // The line moves 5 px per draw and wraps. For a 675-px frame it goes 0, 5, ..., 670, then
        // back to 0.
        scannerLine = (scannerLine + 5) % frame.height();
        canvas.drawRect(frame.left + 2, frame.top + scannerLine - 1, frame.right - 1, frame.top + scannerLine + 2, paint);
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }

    // 界面销毁后不再画扫描线
    public void release() {
        cameraManager = null;
    }
}
