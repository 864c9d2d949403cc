package com.dw.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.report.ViewIds;

/**
 * List whose rows are reordered by dragging a row's drag handle. A bitmap snapshot of the row
 * follows the finger in its own window.
 */
public class TouchInterceptor extends ListView {
	int srcDragPosition;
	DragState dragState;
	private PositionListener dropListener;
	private Bitmap dragBitmap;
	private int itemHeightNormal;
	private int itemHeightHalf;
	private int itemHeightExpanded;
	private int dragPointX;
	private int dragPointY;
	private int xOffset;
	private int yOffset;
	private int listHeight;
	private int upperBound;
	private int lowerBound;
	ImageView dragView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private int dragPosition;
	private DragListener removeListener;
	Rect hitRect = new Rect();
	/**
	 * -1 is the default when the preference is absent. Mode 1 fades the snapshot and treats a drop
	 * on the right quarter as no move. Modes 0 and 2 let the snapshot move sideways.
	 */
	private int deleteMode = -1;
	private Drawable dragDrawable;
	private GestureDetector gestureDetector;
	private final int touchSlop;

	public TouchInterceptor(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		SharedPreferences sharedPreferences = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		this.deleteMode = sharedPreferences.getInt("deletemode", -1);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Returns the adapter position of the visible row containing (x, y), or -1. For y = -10 with
	 * rows 50 high, it tries y = 40 and returns that row's position minus one.
	 */
	private int findPosition(int x, int y) {
		int n;
		if (y < 0) {
			// Above the list: look one item lower and step back by one.
			n = this.findPosition(x, y + this.itemHeightNormal);
			if (n > 0) {
				return n - 1;
			}
		}
		Rect rect = this.hitRect;
		int childCount = this.getChildCount() - 1;
		while (true) {
			if (childCount < 0) {
				n = -1;
				break;
			}
			this.getChildAt(childCount).getHitRect(rect);
			if (rect.contains(x, y)) {
				n = childCount + this.getFirstVisiblePosition();
				break;
			}
			childCount--;
		}
		return n;
	}

	/**
	 * The image is cleared before the bitmap is recycled, so the view never holds a recycled
	 * bitmap.
	 */
	final void removeDragView() {
		if (this.dragView != null) {
			this.dragView.setVisibility(8);
			((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this.dragView);
			this.dragView.setImageDrawable(null);
			this.dragView = null;
		}
		if (this.dragBitmap != null) {
			this.dragBitmap.recycle();
			this.dragBitmap = null;
		}
		if (this.dragDrawable != null) {
			this.dragDrawable.setLevel(0);
		}
	}

	/**
	 * Always resets with reload, whatever flag is passed.
	 */
	static void restoreChildLayout(TouchInterceptor interceptor, boolean reload) {
		interceptor.resetChildLayout(true);
	}

	/**
	 * Restores every row to normal height and visibility. Once the children run out, it optionally
	 * rebinds the adapter at the same scroll offset, lays out again, and continues while more
	 * children appear.
	 */
	private void resetChildLayout(boolean reload) {
		int n = 0;
		while (true) {
			View view = this.getChildAt(n);
			if (view == null) {
				if (reload) {
					int n2 = this.getFirstVisiblePosition();
					int n3 = this.getChildAt(0).getTop();
					this.setAdapter(this.getAdapter());
					this.setSelectionFromTop(n2, n3);
				}
				try {
					this.layoutChildren();
					view = this.getChildAt(n);
				}
				catch (IllegalStateException illegalStateException) {
					// the list cannot be laid out right now
				}
				if (view == null) return;
			}
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = this.itemHeightNormal;
			view.setLayoutParams(layoutParams);
			view.setVisibility(0);
			++n;
		}
	}

	public final void setDropListener(PositionListener positionListener) {
		this.dropListener = positionListener;
	}

	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		// The fling detector is created lazily, and only in mode 0 with a drag state present.
		if (this.dragState != null && this.gestureDetector == null && this.deleteMode == 0) {
			this.gestureDetector = new GestureDetector(this.getContext(), new FlingGestureListener(this));
		}
		if (this.removeListener == null && this.dropListener == null) return super.onInterceptTouchEvent(motionEvent);
		switch (motionEvent.getAction()) {
		default: {
			break;
		}
		// ACTION_DOWN. The offsets map list coordinates to screen coordinates for the floating
		// window.
		case 0: {
			int n = (int) motionEvent.getX();
			int n2 = (int) motionEvent.getY();
			int n3 = this.pointToPosition(n, n2);
			if (n3 == -1) break;
			View view = this.getChildAt(n3 - this.getFirstVisiblePosition());
			this.dragPointX = n - view.getLeft();
			this.dragPointY = n2 - view.getTop();
			this.xOffset = ((int) motionEvent.getRawX()) - n;
			this.yOffset = ((int) motionEvent.getRawY()) - n2;
			View dragHandle = view.findViewById(ViewIds.dragHandle);
			Rect rect = this.hitRect;
			// A row with no drag handle, such as a header, has an empty rect and is not dragged.
			if (dragHandle != null) dragHandle.getHitRect(rect); else rect.setEmpty();
			// Dragging starts only from the drag handle; a snapshot of the row floats in its own window.
			if (rect.contains(n, this.dragPointY)) {
				this.itemHeightNormal = view.getHeight();
				this.itemHeightHalf = this.itemHeightNormal / 2;
				this.itemHeightExpanded = this.itemHeightNormal * 2;
				// Destroying the cache first forces a fresh render, and createBitmap takes a copy
				// that outlives the cache.
				view.setDrawingCacheEnabled(true);
				view.destroyDrawingCache();
				Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
				// Drops any snapshot left over from an earlier drag before a new one is added.
				this.removeDragView();
				this.windowParams = new WindowManager.LayoutParams();
				this.windowParams.gravity = 51;
				this.windowParams.x = n - this.dragPointX + this.xOffset;
				this.windowParams.y = n2 - this.dragPointY + this.yOffset;
				this.windowParams.height = -2;
				this.windowParams.width = -2;
				this.windowParams.flags = 920;
				this.windowParams.format = -3;
				this.windowParams.windowAnimations = 0;
				Context context = this.getContext();
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundColor(0);
				imageView.setPadding(0, 0, 0, 0);
				imageView.setImageBitmap(bitmap);
				this.dragBitmap = bitmap;
				this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				this.windowManager.addView(imageView, this.windowParams);
				this.dragView = imageView;
				this.dragPosition = n3;
				this.srcDragPosition = this.dragPosition;
				this.listHeight = this.getHeight();
				int n4 = this.touchSlop;
				// Scroll zones start at the outer thirds but at least a touch slop from the start
				// point. Height 900, y 100, slop 16 gives upper 84 and lower 600.
				this.upperBound = Math.min(n2 - n4, this.listHeight / 3);
				this.lowerBound = Math.max(n4 + n2, this.listHeight * 2 / 3);
				// Returns false, so the list still handles this press normally.
				return false;
			}
			else{
				this.removeDragView();
			}
		}
		}

		return super.onInterceptTouchEvent(motionEvent);
	}

	/**
	 * Always returns true while a snapshot is being dragged.
	 */
	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean bl = true;
		if (this.gestureDetector != null) {
			this.gestureDetector.onTouchEvent(motionEvent);
		}
		if (this.removeListener == null && this.dropListener == null) return super.onTouchEvent(motionEvent);
		if (this.dragView == null) return super.onTouchEvent(motionEvent);

		switch (motionEvent.getAction()) {
		// ACTION_MOVE and ACTION_DOWN. With mode 1 and width 400, x 300 gives alpha (400-300)/200
		// = 0.5.
		case 2:
		case 0: {
			int n = (int) motionEvent.getX();
			int n2 = (int) motionEvent.getY();
			if (this.deleteMode == 1) {
				int n3 = this.dragView.getWidth();
				float f = n > n3 / 2 ? (float) (n3 - n) / (n3 / 2) : 1.0f;
				this.windowParams.alpha = f;
			}
			if (this.deleteMode != 0 && this.deleteMode != 2) {
				this.windowParams.x = 0;
			}
			else {
				this.windowParams.x = n - this.dragPointX + this.xOffset;
			}
			this.windowParams.y = n2 - this.dragPointY + this.yOffset;
			this.windowManager.updateViewLayout(this.dragView, this.windowParams);
			// Level 2 means the bottom quarter, 1 means past the first quarter of the width, and 0
			// otherwise.
			if (this.dragDrawable != null) {
				int n4 = this.dragView.getWidth();
				if (n2 > 3 * this.getHeight() / 4) {
					this.dragDrawable.setLevel(2);
				} else if (n4 > 0 && n > n4 / 4) {
					this.dragDrawable.setLevel(1);
				} else {
					this.dragDrawable.setLevel(0);
				}
			}

			// Probes half a row above the snapshot's top. Targets at or above the source shift
			// down by one because the source row still occupies a slot.
			int n4 = n2 - this.dragPointY - this.itemHeightHalf;
			int target = this.findPosition(0, n4);
			if (target >= 0) {
				if (target <= this.srcDragPosition) {
					++target;
				}
			}
			else if (n4 < 0) {
				target = 0;
			}
			else {
				target = -1;
			}
			// Rows are resized only when the target changes, or on the first event.
			if (target >= 0) {
				if (motionEvent.getAction() == 0 || target != this.dragPosition) {
					if (this.removeListener != null) {
						DragListener dragListener = this.removeListener;
						int n5 = this.dragPosition;
					}
					this.dragPosition = target;
					n4 = this.dragPosition - this.getFirstVisiblePosition();
					int n5 = n4;
					// Moving down past the source, the gap row is one child further on.
					if (this.dragPosition > this.srcDragPosition) {
						n5 = n4 + 1;
					}
					int headerViewsCount = this.getHeaderViewsCount();
					View view = this.getChildAt(this.srcDragPosition - this.getFirstVisiblePosition());
					// Hide the dragged row and open a gap where it would be dropped.
					int n6 = 0;
					while (true) {
						View view2 = this.getChildAt(n6);
						if (view2 == null) break;
						int itemHeight = this.itemHeightNormal;
						int visibility;
						if (this.dragPosition < headerViewsCount && n6 == headerViewsCount) {
							if (view2.equals(view)) {
								visibility = 4;
							} else {
								itemHeight = this.itemHeightExpanded;
								visibility = 0;
							}
						} else if (view2.equals(view)) {
							// The source row collapses to one pixel once it has left its place,
							// unless it is the last row. Otherwise it stays invisible, holding its
							// space.
							if (this.dragPosition != this.srcDragPosition && getPositionForView(view2) != this.getCount() - 1) {
								visibility = 0;
								itemHeight = 1;
							} else {
								visibility = 4;
							}
						} else if (n6 == n5 && this.dragPosition >= headerViewsCount && this.dragPosition < this.getCount() - 1) {
							itemHeight = this.itemHeightExpanded;
							visibility = 0;
						} else {
							visibility = 0;
						}
						ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
						layoutParams.height = itemHeight;
						view2.setLayoutParams(layoutParams);
						view2.setVisibility(visibility);
						++n6;
					}
				}
				// Scroll the list while dragging near its top or bottom edge.
				if (n2 >= this.listHeight / 3) {
					// The zones widen back to the outer thirds once the finger returns to the
					// middle.
					this.upperBound = this.listHeight / 3;
				}
				if (n2 <= 2 * this.listHeight / 3) {
					this.lowerBound = 2 * this.listHeight / 3;
				}
				// Height 900 and lower 600 scroll 16 below y 750 and 4 above it. Only 1 is used
				// when the last item is already visible.
				if (n2 > this.lowerBound) {
					n2 = this.getLastVisiblePosition() < this.getCount() - 1 ? (n2 > (this.listHeight + this.lowerBound) / 2 ? 16 : 4) : 1;
					n4 = n2;
				} else if (n2 < this.upperBound) {
					int n8 = n2 < this.upperBound / 2 ? -16 : -4;
					n4 = n8;
					// No upward scroll when the first row is already fully shown.
					if (this.getFirstVisiblePosition() == 0) {
						n4 = n8;
						if (this.getChildAt((int)0).getTop() >= this.getPaddingTop()) {
							n4 = 0;
						}
					}
				} else {
					n4 = 0;
				}
				if (n4 == 0) break;
				if (8 <= Build.VERSION.SDK_INT) {
					this.smoothScrollBy(n4, 30);
					break;
				} else {
					// Before API 8 there is no smoothScrollBy, so the middle row is reselected at
					// a shifted offset.
					n2 = this.pointToPosition(0, this.listHeight / 2);
					if (n2 == -1) {
						n2 = this.pointToPosition(0, this.listHeight / 2 + this.getDividerHeight() + 64);
					}
					View view3 = this.getChildAt(n2 - this.getFirstVisiblePosition());
					if (view3 == null) break;
					this.setSelectionFromTop(n2, view3.getTop() - n4);
					break;
				}
			}
			break;
		}
		// ACTION_UP and ACTION_CANCEL. The rect is read before removeDragView clears the view.
		case 1:
		case 3: {
			Rect rect = this.hitRect;
			this.dragView.getDrawingRect(rect);
			this.removeDragView();
			// In delete mode 1 a drop on the right quarter is not a move.
			if (this.deleteMode == 1 && motionEvent.getX() > 3 * rect.right / 4) {
				if (this.dragState != null) {
					DragState dragState = this.dragState;
					int n = this.srcDragPosition;
				}
				this.resetChildLayout(bl);
				break;
			}
			// The drop is reported as (source, target) only for a target within the adapter's
			// count.
			if (this.dropListener != null && this.dragPosition >= 0 && this.dragPosition < this.getCount()) {
				this.dropListener.onRangeChanged(this.srcDragPosition, this.dragPosition);
			}
			this.resetChildLayout(false);
		}
		}
		return bl;
	}
}
