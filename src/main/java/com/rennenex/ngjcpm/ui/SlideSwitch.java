/*
 * Draws a two-state slide switch from three bitmaps: an on track, an off track and a thumb. The
 * touch listener registered in loadBitmaps updates pressed, checked and currentX, then asks for a
 * redraw. onDraw picks the track from currentX and places the thumb from those same fields.
 * Releasing a press sets the new state and notifies the change listener, while setChecked changes
 * state without notifying.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rennenex.lock.R;

public class SlideSwitch extends View implements View.OnTouchListener
{

    private boolean pressed;
    private boolean checked;
    private Bitmap onBitmap;
    private Bitmap slideBitmap;
    private Bitmap offBitmap;
    private SlideSwitchChangeListener onChangedListener;
    private MarkerInterface onClickListener;
    private final int initialValue = 0;
    private float downX;
    /**
     * Finger x while pressed and resting x otherwise; onDraw uses it to choose the track and,
     * during a press, to place the thumb.
     */
    private float currentX;

    public SlideSwitch(Context context)
    {
        super(context);
        pressed = false;
        checked = false;
        slideX = 0;
        loadBitmaps();
    }

    public SlideSwitch(Context context, AttributeSet set)
    {
        super(context, set);
        pressed = false;
        checked = false;
        slideX = 0;
        loadBitmaps();
    }

    /**
     * Called from both constructors; it also makes this view its own touch listener, so every
     * touch passes through onTouch.
     */
    public void loadBitmaps()
    {
        onBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_list_sssk);
        offBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_list_sssg);

        slideBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_list_sssan);
        setOnTouchListener(this);
    }

    float slideX;

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        // The off track shows while currentX is left of half the on track's width (integer half);
        // the on track shows otherwise.
        if (currentX < onBitmap.getWidth() / 2)
        {
            canvas.drawBitmap(offBitmap, matrix, paint);
        }
        else
        {
            canvas.drawBitmap(onBitmap, matrix, paint);
        }

        // Example with a 100 px track and 40 px thumb: a finger at x 70 gives slideX 50; at x 120
        // it gives 80, which the clamp below cuts to 60.
        if (pressed)
        {
            if (currentX >= onBitmap.getWidth())
            {
                slideX = onBitmap.getWidth() - slideBitmap.getWidth() / 2;
            }
            else
            {
                slideX = currentX - slideBitmap.getWidth() / 2;
            }
        }
        else
        {
            if (checked)
            {
                slideX = onBitmap.getWidth() - slideBitmap.getWidth();
            }
            else
            {
                slideX = 0;
            }
        }

        // Keeps the thumb inside the track: slideX stays between 0 and track width minus thumb
        // width.
        if (slideX < 0)
        {
            slideX = 0;
        }
        else if (slideX > onBitmap.getWidth() - slideBitmap.getWidth())
        {
            slideX = onBitmap.getWidth() - slideBitmap.getWidth();
        }

        canvas.drawBitmap(slideBitmap, slideX, 0, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // A press right of or below the off bitmap is refused before any state change or
            // redraw.
            if (event.getX() > offBitmap.getWidth() || event.getY() > offBitmap.getHeight())
            {
                return false;
            }
            else
            {
                pressed = true;
                downX = event.getX();
                currentX = downX;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            currentX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
            pressed = false;
            // A release left of the track's right edge turns an unchecked switch on; any other
            // release, including every release on a checked switch, turns it off.
            if (event.getX() < onBitmap.getWidth() && checked == false)
            {
                checked = true;
                currentX = onBitmap.getWidth() - slideBitmap.getWidth();
            }
            else
            {
                checked = false;
                currentX = 0;
            }
            if (onChangedListener != null)
            {
                onChangedListener.onCheckedChanged(SlideSwitch.this, checked);
            }
            break;

        default:
            break;
        }

        // Each action that reaches here redraws, so the thumb follows every move.
        invalidate();

        return true;
    }

    /**
     * Moves currentX to the far or near end so onDraw shows the matching track; the change
     * listener is not called.
     */
    public void setChecked(boolean checked)
    {
        if (checked)
        {
            currentX = offBitmap.getWidth();
        }
        else
        {
            currentX = 0;
        }
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(SlideSwitchChangeListener onChangedListener)
    {
        this.onChangedListener = onChangedListener;
    }

    public void setOnClickSlideSwitch(MarkerInterface onClickListener)
    {
        this.onClickListener = onClickListener;
    }

    /**
     * A zero id keeps the current bitmap for that part; no redraw is requested here.
     */
    public void setPicture(int onRes, int offRes, int slideRes)
    {
        if (onRes != 0)
            onBitmap = BitmapFactory.decodeResource(this.getResources(), onRes);
        if (offRes != 0)
            offBitmap = BitmapFactory.decodeResource(this.getResources(), offRes);

        if (slideRes != 0)
            slideBitmap = BitmapFactory.decodeResource(this.getResources(), slideRes);
    }
}
