/*
 * Makes an image view share drags with its parent. A press stops ancestors from intercepting
 * touches. Each move is then compared with the press position in lastDownY. A downward drag while
 * the view is unscrolled hands the gesture back to the parent, and the block returns on release.
 */
package com.rennenex.ngjcpm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;

import com.rennenex.sdk.utils.LogUtils;

public class ReqImageView extends ImageView
{
    public ReqImageView(Context context)
    {
        super(context);
    }

    public ReqImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ReqImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Y of the most recent ACTION_DOWN in view coordinates, read by each ACTION_MOVE of that
     * gesture.
     */
    float lastDownY;

    /**
     * Passes the flag to the parent, which forwards it up the chain; true keeps every ancestor
     * from intercepting later events of the gesture.
     */
    private void disallowParentIntercept(boolean requireIntercepted)
    {
        ViewParent parent = this.getParent();

        if (parent != null)
        {
            parent.requestDisallowInterceptTouchEvent(requireIntercepted);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean consumed = true;
        super.onTouchEvent(event);
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            lastDownY = event.getY();
            // Blocking at once keeps ancestors from taking the first moves before the direction is
            // known; the true returned for DOWN makes this view the target for the rest of the
            // gesture.
            disallowParentIntercept(true);
            break;
        // 拖动事件
        case MotionEvent.ACTION_MOVE:
            LogUtils.logVerbose("ReqImageView.event.getY()", ">>>>>>" + event.getY());
            LogUtils.logVerbose("ReqImageView.lastDownY", ">>>>>>" + lastDownY);
            LogUtils.logVerbose("ReqImageView.getScrollY", ">>>>>>" + this.getScrollY());
            // Example: press at y 100, move to y 130 with scrollY 0 gives true, so the parent may
            // take over; a move to y 80 gives false and the block stays.
            boolean isTop = (event.getY() - lastDownY > 0 && getScrollY() == 0);
            LogUtils.logVerbose("ReqImageView.isTop", "" + isTop);
            if (isTop)
            {
                disallowParentIntercept(false);
                consumed = false;
            }
            else
            {
                disallowParentIntercept(true);
            }
            break;
        // 拖动屏幕后松手事件
        case MotionEvent.ACTION_UP:
            disallowParentIntercept(true);
        // ACTION_UP falls through here, so it and every other unlisted action return false.
        default:
            consumed = false;
            break;
        }
        return consumed;
    }

}
