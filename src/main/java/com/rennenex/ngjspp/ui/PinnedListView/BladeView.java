/*
 * Draws 27 index labels stacked evenly down the view and maps touches to a label by vertical
 * position, highlighting it and telling the listener whenever the touched label changes. Lifting
 * or cancelling the touch clears the highlight.
 */
package com.rennenex.ngjspp.ui.PinnedListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：#、A-Z 竖排，触摸时通知选中的字母
 */
public class BladeView extends View {
    private static final String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnLetterSelectedListener listener;
    /**
     * Index of the highlighted label, or -1 when nothing is being touched.
     */
    private int choose = -1;
    private Paint paint = new Paint();

    public BladeView(Context context) {
        super(context);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer slot height per label; any leftover pixels stay unused at the bottom.
        int singleHeight = height / letters.length;
        paint.setAntiAlias(true);
        paint.setTextSize(singleHeight * 0.8f);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#087cd8") : Color.GRAY);
            float x = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of each slot, so label i fills the slot from
            // singleHeight*i to singleHeight*(i+1).
            float y = singleHeight * (i + 1);
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps the y position to a label: with height 540 and y 100, 100/540*27 gives 5, which is
        // E. Touches above or below the view fall outside 0..26 and are ignored below.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the label changes, not on every move within one
                // slot.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterSelected(letters[index]);
                    }
                    invalidate();
                }
                break;
            default:
                choose = -1;
                invalidate();
                break;
        }
        // Always consumes the event so the moves and the release keep arriving here.
        return true;
    }
}
