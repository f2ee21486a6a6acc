/*
 * Turns a ListView into a drag-to-reorder list. A press inside a horizontal handle strip of a row
 * snapshots that row into a floating window image that follows the finger. onInterceptTouchEvent
 * starts the drag on ACTION_DOWN by recording the finger offsets, sourcePosition and the scroll
 * bounds. onTouchEvent then moves the image, works out a drop position, resizes rows to open a gap
 * and auto-scrolls. On release, stopDrag removes the image, and either the remove listener or the
 * drop listener is told the result before resetListView restores the rows.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rennenex.lock.R;
import com.rennenex.sdk.utils.LogUtils;

/**
 * Positions held in fields are adapter positions; a child index is found by subtracting
 * getFirstVisiblePosition(), and the two touch callbacks share all drag state through these
 * fields.
 */
public class DragAndDropListView extends ListView {

	// 拖拽后移除当前项
	private int removeMode = -1;
	// 与IndexListener对应
	IndexListener removeListener;
	/**
	 * Created lazily in onInterceptTouchEvent once a remove listener is set and removeMode is 0;
	 * from then on every event reaching onTouchEvent is fed to it.
	 */
	private GestureDetector gestureDetector;

	// 当前点击项的位置
	private int dragPosition;

	// the drag listener
	private OnItemSwapListener dragListener;

	// the drop listener
	private OnItemDragListener dropListener;

	// 大小
	private int upperScrollBound;
	/**
	 * Y thresholds in view coordinates past which a drag auto-scrolls. At drag start they are the
	 * touch point pushed out by touchSlop, but never nearer the middle than the outer thirds of
	 * listHeight.
	 */
	private int lowerScrollBound;
	/**
	 * Captured when a drag starts and not re-read while dragging.
	 */
	private int listHeight;

	// motion events
	private final int touchSlop;
	/**
	 * Compared with removeMode to pick the slide-to-remove mode, and also used as a 1 px row
	 * height in updateItemVisibility.
	 */
	private static final int UP = 1;

	// range for dragging excess
	private int itemDraggingRange;

	// 点击的位置
	int sourcePosition;

	// variables for Drawing dragged items
	ImageView dragView;
	/**
	 * windowManager and windowParams are set by startDrag; onDragMove changes windowParams and
	 * pushes them with updateViewLayout, so it needs startDrag to have run.
	 */
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;

	/**
	 * The finger's offset inside the touched row, so the image keeps the same spot under the
	 * finger; touchOffsetY also shifts the drop-position probe.
	 */
	private int touchOffsetX;
	private int touchOffsetY;

	/**
	 * Difference between screen (raw) and view coordinates at ACTION_DOWN, added to turn view
	 * coordinates into window placement.
	 */
	private int rawOffsetX;
	private int rawOffsetY;

	/**
	 * Held so stopDrag can recycle it once the floating view is removed.
	 */
	private Bitmap dragBitmap;
	/**
	 * Its level is 0, 1 or 2, driven by the finger position in onDragMove and reset to 0 by
	 * stopDrag.
	 */
	private Drawable trashcanDrawable;

	private int itemHeightNormal;
	/**
	 * Kept equal to itemHeightNormal / 2 by setmItemHeightNormal.
	 */
	private int halfItemHeightNormal;
	/**
	 * Height given to the row that opens as the gap at the drop target.
	 */
	private int itemHeightExpanded;

	public DragAndDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SharedPreferences sp = context.getSharedPreferences("Music",
				Context.MODE_PRIVATE);

		// Defaults to 0 when the preference is absent; setTrashcan and setmRemoveMode can override
		// it later.
		removeMode = sp.getInt("deletemode", 0);

		// Used only to widen the initial scroll bounds around the touch point.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		Resources resources = getResources();
		// All three sizes start from the same dimension; the public setters can change each one.
		itemHeightNormal = resources.getDimensionPixelSize(R.dimen.my_margin_150);
		halfItemHeightNormal = itemHeightNormal / 2;
		itemHeightExpanded = resources.getDimensionPixelSize(R.dimen.my_margin_150);
		itemDraggingRange = resources.getDimensionPixelSize(R.dimen.my_margin_150);
	}

	/**
	 * <拖拽时的位置>
	 */
	private int pointToDropPosition(int sourceY) {
		// Probes half a row above the top edge of the dragged image. For example, y 400,
		// touchOffsetY 30 and halfItemHeightNormal 75 give a probe at 295.
		int adjustedY = sourceY - touchOffsetY - halfItemHeightNormal;
		int resultPosition = findPositionAt(0, adjustedY);
		// With no hit, a probe above the list means drop at position 0. Below the list, -1 comes
		// back and onTouchEvent ignores that move.
		if (resultPosition < 0) {
			if (adjustedY < 0) {
				return 0;
			}
		} else {
			// A hit at or before the source moves one slot later. With sourcePosition 5, hitting
			// row 4 gives 5 (no move) and hitting 5 gives 6, while hitting 7 stays 7.
			if (resultPosition <= sourcePosition) {
				resultPosition += 1;
			}
		}
		return resultPosition;
	}

	/**
	 * Reused by findPositionAt and onTouchEvent so probing does not allocate a Rect each time.
	 */
	Rect hitRect = new Rect();

	/**
	 * <找到当前点击列表所处的位置>
	 */
	private int findPositionAt(int x, int y) {
		// For a y above the list, it retries one row lower and returns the row before that hit.
		// For example, y -20 with 150 px rows checks y 130. A result of 0 or a miss falls through
		// to the scan with the original y.
		if (y < 0) {
			int pos = findPositionAt(x, y + itemHeightNormal);
			if (pos > 0) {
				return pos - 1;
			}
		}
		Rect bounds = hitRect;
		// Scans the visible children from the last up and returns the adapter position of the
		// first child containing the point, or -1.
		for (int index = getChildCount() - 1; index >= 0; index--) {
			getChildAt(index).getHitRect(bounds);
			if (bounds.contains(x, y)) {
				return index + getFirstVisiblePosition();
			}
		}
		return -1;
	}

	/**
	 * <根据拖拽位置调整各项的高度和可见性>
	 */
	private void updateItemVisibility() {
		// Child index where the gap should open. When the target is below the source, the gap sits
		// one child further because the source row still holds its slot.
		int adjDragIdx = dragPosition - getFirstVisiblePosition();
		if (dragPosition > sourcePosition) {
			adjDragIdx += 1;
		}

		int numHeaders = getHeaderViewsCount();// 是否有head
		// May be null when the source row has scrolled out of view, in which case no child matches
		// it.
		View cDragItemView = getChildAt(sourcePosition - getFirstVisiblePosition());
		// Walks every attached child until getChildAt returns null, rewriting height and
		// visibility each time so earlier gap states are undone.
		for (int index = 0;; index++) {
			View itemView = getChildAt(index);
			if (itemView == null)
				break;

			int expectedHeight = itemHeightNormal;
			int expectedVisibility = View.VISIBLE;

			// A target inside the header area opens the gap at the first non-header child, or
			// hides that child if it is the source row.
			if (dragPosition < numHeaders && index == numHeaders) {
				if (itemView.equals(cDragItemView)) {
					expectedVisibility = View.INVISIBLE;
				} else {
					expectedHeight = itemHeightExpanded;
				}
			} else if (itemView.equals(cDragItemView)) {
				// The source row stays full height but invisible when it has not moved or is the
				// last adapter item. Otherwise it collapses to 1 px so the gap elsewhere takes its
				// place.
				if (dragPosition == sourcePosition
						|| getPositionForView(itemView) == (getCount() - 1)) {
					expectedVisibility = View.INVISIBLE;
				} else {
					expectedHeight = UP;
				}
			} else if (index == adjDragIdx && dragPosition >= numHeaders
					&& dragPosition < getCount() - 1) {
				expectedHeight = itemHeightExpanded;
			}

			ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
			layoutParams.height = expectedHeight;
			itemView.setLayoutParams(layoutParams);
			itemView.setVisibility(expectedVisibility);
		}
	}

	/**
	 * <准备拖拽数据，准备开始拖拽了>
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		// Clears any earlier floating view and bitmap before a new one is created.
		stopDrag();

		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Screen position is the touch point minus the offset inside the row plus the raw offset,
		// so the image's top-left starts where the row's top-left was.
		windowParams.x = x - touchOffsetX + rawOffsetX;
		windowParams.y = y - touchOffsetY + rawOffsetY;

		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches keep reaching this list while the
		// image floats over it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		Context ctx = getContext();
		ImageView v = new ImageView(ctx);
		v.setBackgroundResource(R.mipmap.button_qx_dj_2);
		v.setPadding(0, 0, 0, 0);
		v.setImageBitmap(bm);
		// Ownership passes here; stopDrag recycles it.
		dragBitmap = bm;

		// "window" is the value of Context.WINDOW_SERVICE, the same service stopDrag looks up.
		windowManager = (WindowManager) ctx.getSystemService("window");
		windowManager.addView(v, windowParams);
		dragView = v;
	}

	/**
	 * <重置listview>
	 */
	void resetListView(boolean rebuild) {
		// Sets every child back to itemHeightNormal and VISIBLE. When children run out, it
		// optionally rebinds the adapter, forces a layout pass and retries the same index. The
		// loop ends only when that index is still empty after layout.
		for (int index = 0;; index++) {
			View itemView = getChildAt(index);
			if (itemView == null) {
				// Re-setting the same adapter rebuilds the rows after a removal, then restores the
				// first visible position and its top offset. getChildAt(0) is dereferenced here,
				// so at least one child must be attached.
				if (rebuild) {
					int firstVisiblePosition = getFirstVisiblePosition();
					int top = getChildAt(0).getTop();

					ListAdapter adapter = getAdapter();

					setAdapter(adapter);

					setSelectionFromTop(firstVisiblePosition, top);
				}
				// If layoutChildren throws IllegalStateException, itemView stays null and the
				// method returns.
				try {
					layoutChildren();
					itemView = getChildAt(index);
				} catch (IllegalStateException e) {
				}
				if (itemView == null)
					return;
			}
			ViewGroup.LayoutParams params = itemView.getLayoutParams();
			params.height = itemHeightNormal;
			itemView.setLayoutParams(params);
			itemView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * <结束拖拽>
	 */
	final void stopDrag() {
		// Each resource is released only if present, so both startDrag and the end of a drag can
		// call this repeatedly.
		if (dragView != null) {
			dragView.setVisibility(View.GONE);

			WindowManager windowManager = (WindowManager) getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(this.dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}

		if (dragBitmap != null) {
			// Recycled only after the view showing it has left the window.
			dragBitmap.recycle();
			dragBitmap = null;
		}

		if (trashcanDrawable != null) {
			trashcanDrawable.setLevel(0);
		}
	}

	/**
	 * <确定边界值>
	 */
	private void updateScrollZones(int yPos) {
		// Once the finger moves past a third of the list, the bound snaps to that third, dropping
		// the touchSlop widening. With listHeight 900, y 400 sets upperScrollBound to 300 and y
		// 500 sets lowerScrollBound to 600.
		if (yPos >= listHeight / 3) {
			upperScrollBound = listHeight / 3;
		}

		if (yPos <= listHeight * 2 / 3) {
			lowerScrollBound = listHeight * 2 / 3;
		}
	}

	/**
	 * <拖拽开始移动了。需要移除直接透明色渐变>
	 */
	private void onDragMove(int x, int y) {
		// In mode 1 the image fades as the finger enters the right half. With width 600, x 450
		// gives alpha 150 / 300 = 0.5.
		float alpha = 1.0F;
		if (removeMode == UP) {
			int width = dragView.getWidth();
			if (x > width / 2) {
				alpha = ((float) (width - x)) / (width / 2);
			}
			windowParams.alpha = alpha;
		}
		// 如果允许移动
		if ((removeMode != 0) && (removeMode != 2)) {
			// Only modes 0 and 2 let the image follow the finger sideways; any other mode pins it
			// to x 0, while y always follows.
			windowParams.x = 0;
		} else {
			windowParams.x = x - touchOffsetX + rawOffsetX;
		}

		windowParams.y = y - touchOffsetY + rawOffsetY;
		windowManager.updateViewLayout(dragView, windowParams);

		// Level 2 when the finger is in the bottom quarter of the list, 1 when x passes a quarter
		// of the image width, else 0. With height 800, y 650 gives level 2.
		if (trashcanDrawable != null) {
			int width = dragView.getWidth();
			int height = getHeight();
			// 找到垃圾桶位置
			if (y > height * 3 / 4) {
				trashcanDrawable.setLevel(2);
			} else if ((width > 0) && (x > width / 4)) {
				trashcanDrawable.setLevel(1);
			} else {
				trashcanDrawable.setLevel(0);
			}
		}
	}

	/**
	 * <第一时间拦截点击>
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The fling detector is made once, only for mode 0 with a remove listener set.
		if ((removeListener != null) && (gestureDetector == null)
				&& (removeMode == 0)) {
			LogUtils.logError("DragAndDropListView", "onInterceptTouchEvent");
			gestureDetector = new GestureDetector(getContext(),
					new FlingGestureListener(this));
		}

		// Drag handling runs only when a swap or drop listener is set; otherwise the event goes
		// straight to the ListView.
		if ((dragListener != null) || (dropListener != null)) {

			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				int eventX = (int) ev.getX();
				int eventY = (int) ev.getY();

				int touchItemPosition = pointToPosition(eventX, eventY);
				if (touchItemPosition != -1) { // AdapterView.INVALID_POSITION;

					LogUtils.logError("itemnum", "" + touchItemPosition);
					LogUtils.logError("getFirstVisiblePosition", "" + getFirstVisiblePosition());

					// Rows are cast to ViewGroup, so adapter rows must be ViewGroups.
					ViewGroup touchItemView = (ViewGroup) getChildAt(touchItemPosition
							- getFirstVisiblePosition());

					touchOffsetX = eventX - touchItemView.getLeft();
					touchOffsetY = eventY - touchItemView.getTop();
					rawOffsetX = (int) ev.getRawX() - eventX;
					rawOffsetY = (int) ev.getRawY() - eventY;

					// 只有在拖拽区域内按下才开始拖拽
					if ((eventX <= itemDraggingRange)
							&& (eventX > itemDraggingRange
									- getResources()
											.getDimensionPixelSize(
													R.dimen.my_margin_120))) {
						// Only reached when the press is in the handle strip, x in
						// (itemDraggingRange - my_margin_120, itemDraggingRange]. Toggling the
						// drawing cache off and on forces a fresh snapshot of the row.
						touchItemView.setDrawingCacheEnabled(false);
						touchItemView.setDrawingCacheEnabled(true);
						LogUtils.logError("手指点下的范围", "" + eventX);
						// 获得绘图缓存
						Bitmap bitmap = Bitmap.createBitmap(
								touchItemView.getDrawingCache());
						startDrag(bitmap, eventX, eventY);
						dragPosition = touchItemPosition;
						LogUtils.logError("mDragPos", "" + dragPosition);
						// Source and target both start at the pressed row.
						sourcePosition = dragPosition;

						listHeight = getHeight();
						int touchSlop = this.touchSlop;
						// Bounds start at least touchSlop away from the finger, so a small move
						// right after pressing does not scroll.
						upperScrollBound = Math.min(eventY - touchSlop,
								listHeight / 3);
						lowerScrollBound = Math.max(eventY + touchSlop,
								listHeight * 2 / 3);
						// Returns false without calling super, so the ListView's own intercept
						// logic never sees this ACTION_DOWN.
						return false;
					}

					// A press outside the handle strip clears any leftover floating image.
					stopDrag();
				}

				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * <拖拽完成进行其他处理>
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event is fed to the fling detector when it exists, whether or not a drag is
		// active.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}

		// While a drag is active every event is consumed here and true is returned.
		if (((dragListener != null) || (dropListener != null))
				&& (dragView != null)) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The image rect is read before stopDrag clears dragView. Its right edge sets the
				// removal threshold: width 600 means a release past x 450 removes in mode 1.
				Rect r = hitRect;
				dragView.getDrawingRect(r);
				stopDrag();
				// 如果允许就刷新列表
				if ((removeMode == UP)&& (ev.getX() > r.right * 3 / 4)) {
					// On removal the listener gets the original position and the adapter is
					// rebound to rebuild the rows.
					if (removeListener != null) {
						removeListener.onIndex(sourcePosition);
					}
					resetListView(true);
				} else {
					// Otherwise the drop listener gets the source and final target when the target
					// is in range, and rows are reset without rebinding.
					if ((dropListener != null) && (dragPosition >= 0)
							&& (dragPosition < getCount())) {
						dropListener.onDrag(sourcePosition, dragPosition);
					}
					resetListView(false);
				}
				break;

			// ACTION_DOWN is handled like a move but always fires onSwap, even when the target is
			// unchanged.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int eventX = (int) ev.getX();
				int eventY = (int) ev.getY();

				onDragMove(eventX, eventY);

				// A probe below the list returns -1, so neither the target nor scrolling changes.
				int newPosition = pointToDropPosition(eventY);
				if (newPosition >= 0) {
					if ((action == MotionEvent.ACTION_DOWN)
							|| (newPosition != dragPosition)) {
						// onSwap receives the previous target before dragPosition is overwritten.
						if (dragListener != null) {
							dragListener.onSwap(dragPosition, newPosition);
						}
						dragPosition = newPosition;
						updateItemVisibility();
					}
					updateScrollZones(eventY);

					// Below lowerScrollBound it scrolls 16 px in the outer half of that zone, else
					// 4, and 1 px once the last item is visible. Above upperScrollBound it scrolls
					// -16 or -4, or 0 at the very top. With listHeight 900 and bound 600, y 800
					// exceeds 750 and scrolls 16.
					int scrollAmount = 0;
					if (eventY > lowerScrollBound) {
						if (getLastVisiblePosition() < getCount() - 1) {
							if (eventY > (listHeight + lowerScrollBound) / 2)
								scrollAmount = 16;
							else
								scrollAmount = 4;
						} else {
							scrollAmount = 1;
						}
					} else if (eventY < upperScrollBound) {
						if (eventY < upperScrollBound / 2)
							scrollAmount = -16;
						else {
							scrollAmount = -4;
						}
						if ((getFirstVisiblePosition() == 0)
								&& (getChildAt(0).getTop() >= getPaddingTop())) {
							scrollAmount = 0;
						}

					}

					if (scrollAmount != 0) {
						// Each move event starts a 30 ms scroll of that many pixels.
						smoothScrollBy(scrollAmount, 30);
					}
				}
				break;
			}
			return true;
		}

		return super.onTouchEvent(ev);
	}

	public void setDragListener(OnItemSwapListener l) {
		dragListener = l;
	}

	public void setDropListener(OnItemDragListener l) {
		dropListener = l;
	}

	public void setRemoveListener(IndexListener l) {
		removeListener = l;
	}

	public void setTrashcan(Drawable trash) {
		trashcanDrawable = trash;
		// Installing a trashcan switches to mode 2, overriding the stored preference.
		removeMode = 2;
	}

	/**
	 * Right edge, in pixels from the list's left, of the strip where a press starts a drag.
	 */
	public void setmItemDraggingRrange(int itemDraggingRrange) {
		itemDraggingRange = itemDraggingRrange;
	}

	public void setmItemHeightNormal(int itemHeightNormal) {
		this.itemHeightNormal = itemHeightNormal;
		// Keeps the half height used by pointToDropPosition in step.
		halfItemHeightNormal = (this.itemHeightNormal / 2);
	}

	public void setmRemoveMode(int removeMode) {
		this.removeMode = removeMode;
	}

	public void setmmItemHeightExpanded(int itemHeightExpanded) {
		this.itemHeightExpanded = itemHeightExpanded;
	}
}
