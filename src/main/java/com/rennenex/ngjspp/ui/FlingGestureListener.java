/*
 * Gesture listener for DragAndDropListView that treats a fast rightward fling during a drag as
 * removal of the dragged item.
 */
package com.rennenex.ngjspp.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DragAndDropListView view;

    FlingGestureListener(DragAndDropListView view) {
        this.view = view;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (view.dragView != null) {
            // A removal needs a speed above 1000 px/s and a release past two thirds of the drag
            // view's right edge, computed in integer maths; a right edge of 900 gives 1800 / 3 =
            // 600.
            if (velocityX > 1000) {
                // hitRect is reused as scratch space, so its previous contents are overwritten.
                Rect r = view.hitRect;
                view.dragView.getDrawingRect(r);
                if (e2.getX() > r.right * 2 / 3) {
                    // fast fling right with release near the right
                    // edge of
                    // the screen
                    view.stopDrag();
                    view.removeListener.onIndex(view.sourcePosition);
                    view.resetListView(true);
                }
            }
            // flinging while dragging should have no effect
            return true;
        }
        // When no drag is active, returning false leaves the fling to other handling.
        return false;
    }
}
