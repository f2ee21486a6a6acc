// Stand-in for takwolf's Lock9View (com.takwolf.android.lock9, not served by any registry): a 3x3 gesture pattern view
// with the calls this project makes. Unlock mode (the default) checks the drawn pattern against the one stored in the
// default SharedPreferences under the key given to setSharedPreferencesName(); set mode (setIsOpenLock(false)) only
// checks that at least 3 nodes were drawn.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class Lock9View extends View {

    private static final int COLOR_NODE = 0xFFB0B0B0;
    private static final int COLOR_ON = 0xFF3A8FE6;
    private static final int COLOR_ERROR = 0xFFE64340;
    private static final int MIN_NODES = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /** Node indexes 0..8 in drawing order. */
    private final ArrayList<Integer> pattern = new ArrayList<Integer>();
    private final boolean[] selected = new boolean[9];
    private float fingerX, fingerY;
    private boolean drawing;
    private boolean error;

    private LockCallback callback;
    private int errorCount = 5;
    private int errors;
    private String preferencesKey;
    private boolean openLock = true;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setCallBack(LockCallback callback) {
        this.callback = callback;
    }

    /** Wrong patterns allowed in unlock mode; resets the tally. */
    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
        errors = 0;
    }

    /** Key of the stored pattern in the default SharedPreferences. */
    public void setSharedPreferencesName(String name) {
        preferencesKey = name;
    }

    /** true: check against the stored pattern; false: draw a new one. */
    public void setIsOpenLock(boolean openLock) {
        this.openLock = openLock;
    }

    /** Clears the drawn pattern, ready for the next one. */
    public void clear() {
        pattern.clear();
        for (int i = 0; i < 9; i++)
            selected[i] = false;
        drawing = false;
        error = false;
        invalidate();
    }

    private int triesLeft() {
        return Math.max(0, errorCount - errors);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = (int) (300 * density);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
            side = Math.min(side, MeasureSpec.getSize(widthMeasureSpec));
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
            side = Math.min(side, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    private float cell() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(w, h) / 3f;
    }

    private float nodeX(int node) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (w - 3 * cell()) / 2 + cell() * (node % 3 + 0.5f);
    }

    private float nodeY(int node) {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (h - 3 * cell()) / 2 + cell() * (node / 3 + 0.5f);
    }

    private float radius() {
        return cell() * 0.3f;
    }

    private int nodeAt(float x, float y) {
        float r = radius();
        for (int i = 0; i < 9; i++) {
            float dx = x - nodeX(i), dy = y - nodeY(i);
            if (dx * dx + dy * dy <= r * r)
                return i;
        }
        return -1;
    }

    private void select(int node) {
        if (node < 0 || selected[node])
            return;
        if (!pattern.isEmpty()) {
            // a node passed over on the way (e.g. 2 between 1 and 3) is taken too
            int last = pattern.get(pattern.size() - 1);
            int r = node / 3 + last / 3, c = node % 3 + last % 3;
            if (r % 2 == 0 && c % 2 == 0) {
                int middle = r / 2 * 3 + c / 2;
                if (!selected[middle]) {
                    selected[middle] = true;
                    pattern.add(middle);
                }
            }
        }
        selected[node] = true;
        pattern.add(node);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            if (openLock && triesLeft() == 0)
                return false;
            clear();
            drawing = true;
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
            // fall through
        case MotionEvent.ACTION_MOVE:
            if (!drawing)
                return false;
            fingerX = event.getX();
            fingerY = event.getY();
            select(nodeAt(fingerX, fingerY));
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
            if (!drawing)
                return false;
            drawing = false;
            finishPattern();
            invalidate();
            return true;
        case MotionEvent.ACTION_CANCEL:
            clear();
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    private void finishPattern() {
        if (pattern.isEmpty())
            return;
        StringBuilder sb = new StringBuilder();
        for (int node : pattern)
            sb.append(node + 1);
        String drawn = sb.toString();
        boolean failed;
        int count;
        if (openLock) {
            String stored = preferencesKey == null ? null
                    : PreferenceManager.getDefaultSharedPreferences(getContext()).getString(preferencesKey, null);
            failed = !drawn.equals(stored);
            if (failed)
                errors++;
            else
                errors = 0;
            count = triesLeft();
        } else {
            failed = pattern.size() < MIN_NODES;
            count = pattern.size();
        }
        error = failed;
        if (callback != null)
            callback.onLockResult(drawn, failed, count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        int onColor = error ? COLOR_ERROR : COLOR_ON;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2f, r / 6));
        paint.setColor(onColor);
        for (int i = 1; i < pattern.size(); i++) {
            int a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(nodeX(a), nodeY(a), nodeX(b), nodeY(b), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            int last = pattern.get(pattern.size() - 1);
            canvas.drawLine(nodeX(last), nodeY(last), fingerX, fingerY, paint);
        }

        for (int i = 0; i < 9; i++) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, r / 12));
            paint.setColor(selected[i] ? onColor : COLOR_NODE);
            canvas.drawCircle(nodeX(i), nodeY(i), r, paint);
            if (selected[i]) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(nodeX(i), nodeY(i), r / 3, paint);
            }
        }
    }
}
