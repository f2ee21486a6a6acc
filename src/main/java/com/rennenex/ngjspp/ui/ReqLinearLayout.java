/*
 * LinearLayout that intercepts every move event coming from its children and then handles the
 * gesture itself. On each move it decides whether its parent may take over. Compared with
 * ReqImageView, it releases more readily: both a downward drag with no scroll and any upward drag
 * go to the parent.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.rennenex.sdk.utils.LogUtils;

public class ReqLinearLayout extends LinearLayout {

    public ReqLinearLayout(Context context) {
        super(context);

    }


    public ReqLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public ReqLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private void setParentInterceptDisallowed(boolean disallowIntercept) {
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }



    /**
     * Down and up events pass on to children. Any ACTION_MOVE returns true, so the child's gesture
     * is cancelled and the rest of it arrives at onTouchEvent here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);

        boolean result = false;

        if (MotionEvent.ACTION_MOVE == ev.getAction()) {
            result = true;
        }


        return result;
    }


    float lastDownY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastDownY = event.getY();

                // Blocks ancestor interception from the first event. Returning true keeps the
                // gesture here when no child took the down.
                setParentInterceptDisallowed(true);
                result = true;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                LogUtils.logVerbose("ReqLinearLayout.event.getY()", ">>>>>>" + event.getY());
                LogUtils.logVerbose("ReqLinearLayout.lastDownY", ">>>>>>" + lastDownY);
                LogUtils.logVerbose("ReqLinearLayout.getScrollY", ">>>>>>" + getScrollY());

                // True for a downward drag with scrollY 0, or for any upward drag. Only zero
                // movement, or a downward drag while scrolled, keeps the gesture. For example, a
                // down at 200 and a move to 150 gives -50, so the parent may intercept.
                boolean isTop = (((event.getY() - lastDownY) > 0) && (getScrollY() == 0)) ||
                        ((event.getY() - lastDownY) < 0);

                LogUtils.logVerbose("isTop", isTop + "");

                if (isTop) {
                    setParentInterceptDisallowed(false);
                } else {
                    setParentInterceptDisallowed(true);
                    result = true;
                }

            }
            break;

            case MotionEvent.ACTION_UP: {
                // Blocks interception again for the next gesture; the up event returns false.
                setParentInterceptDisallowed(true);
            }
            break;
        }

        return result;
    }

}
