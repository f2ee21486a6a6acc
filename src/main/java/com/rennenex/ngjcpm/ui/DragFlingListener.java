/*
 * Turns a fast rightward fling over the dragged item into a fling event. If the drag view exists,
 * horizontal velocity is above 1000 and the finger ends past two thirds of the drag view's right
 * edge, it stops the drag, reports dragPosition and resets the drag. Any fling during a drag is
 * consumed.
 */
package com.rennenex.ngjcpm.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DragFlingListener extends GestureDetector.SimpleOnGestureListener {
	final DragAndDropListView view;

	DragFlingListener(DragAndDropListView view) {
		this.view = view;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;

		if (view.dragView != null) {
			if (velocityX > 1000.0f) {
				Rect r = view.drawingRect;
				view.dragView.getDrawingRect(r);
				// Integer math: a drag view with right edge 300 needs e2.getX() above 200.
				if (e2.getX() > r.right * 2 / 3) {
					// Fling enough to move right
					view.stopDragging();

					view.flingListener.onItemFling(view.dragPosition);
					view.resetDrag(true);

				}
			}
			result = true;
		}
		return result;
	}
}
