/*
 * List view that lets the user drag rows by a drag handle to reorder them. On a touch down over a
 * row's handle, onInterceptTouchEvent snapshots the row into a bitmap shown in a floating window.
 * onTouchEvent then moves that window with the finger, resizes rows to hide the source and open a
 * gap at the target, and scrolls near the edges. On up or cancel, the floating view is removed,
 * the drop listener gets the source and target positions, and row heights are reset. A delete mode
 * read from shared preferences changes the horizontal movement, the fading and the outcome of a
 * drop.
 */
package com.dw.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.report.ViewIds;

public class TouchInterceptor extends ListView {
	/**
	 * Adapter position where the drag began; it stays fixed for the whole drag.
	 */
	int srcDragPosition;
	/**
	 * A non-null value together with delete mode 0 enables the fling gesture detector.
	 */
	DragState removeListener;
	private PositionListener dropListener;
	private Bitmap dragBitmap;
	/**
	 * Row height measured at drag start; half of it probes the row under the dragged view, and
	 * double of it forms the gap.
	 */
	private int itemHeightNormal;
	private int itemHeightHalf;
	private int itemHeightExpanded;
	/**
	 * Touch point relative to the dragged row's top left corner.
	 */
	private int dragPointX;
	private int dragPointY;
	/**
	 * Difference between raw screen coordinates and list coordinates at touch down.
	 */
	private int xOffset;
	private int yOffset;
	private int listHeight;
	/**
	 * Edges of the zones beyond which dragging scrolls the list.
	 */
	private int upperBound;
	private int lowerBound;
	ImageView dragView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	/**
	 * Current drop target; it starts equal to the source.
	 */
	private int dragPosition;
	private DragListener dragListener;
	/**
	 * Shared scratch rect, reused for hit tests and for the drag view's bounds.
	 */
	Rect hitRect = new Rect();
	/**
	 * Values 0 and 2 let the floating row follow the finger horizontally, while others pin it to x
	 * 0; value 1 also fades the row and treats a drop on the right as no move.
	 */
	private int deleteMode = -1;
	private Drawable dragDrawable;
	private GestureDetector gestureDetector;
	private final int touchSlop;

	public TouchInterceptor(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// The delete mode is read from the private Music preferences and is -1 when unset.
		SharedPreferences sharedPreferences = context.getSharedPreferences("Music", Context.MODE_PRIVATE);
		this.deleteMode = sharedPreferences.getInt("deletemode", -1);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Returns the adapter position of the visible child whose hit rect contains the point,
	 * scanning from the last child, or -1 when none does.
	 */
	private int findPosition(int x, int y) {
		int position;
		if (y < 0) {
			// Above the list: look one item lower and step back by one.
			position = this.findPosition(x, y + this.itemHeightNormal);
			// If that lookup gives 0 or less, the scan below runs on the original y.
			if (position > 0) {
				return position - 1;
			}
		}
		Rect rect = this.hitRect;
		int childIndex = this.getChildCount() - 1;
		while (true) {
			if (childIndex < 0) {
				position = -1;
				break;
			}
			this.getChildAt(childIndex).getHitRect(rect);
			if (rect.contains(x, y)) {
				// Adding the first visible position turns the child index into an adapter
				// position.
				position = childIndex + this.getFirstVisiblePosition();
				break;
			}
			childIndex--;
		}
		return position;
	}

	/**
	 * Each part is cleared only if present, so this can run with no drag in progress.
	 */
	final void removeDragView() {
		if (this.dragView != null) {
			this.dragView.setVisibility(View.GONE);
			((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this.dragView);
			this.dragView.setImageDrawable(null);
			this.dragView = null;
		}
		if (this.dragBitmap != null) {
			// Recycling frees the snapshot's pixels, and the field is then nulled.
			this.dragBitmap.recycle();
			this.dragBitmap = null;
		}
		if (this.dragDrawable != null) {
			// Resets the indicator level that moves set.
			this.dragDrawable.setLevel(0);
		}
	}

	/**
	 * Static helper that always resets rows with a reload, passing true whatever its argument.
	 */
	static void restoreChildLayout(TouchInterceptor interceptor, boolean reload) {
		interceptor.resetChildLayout(true);
	}

	/**
	 * Sets each child back to the normal row height and makes it visible. When the children run
	 * out, it can reload the adapter while keeping the scroll position, lays the children out
	 * again, and carries on from the same index if more children appear.
	 */
	private void resetChildLayout(boolean reload) {
		int childIndex = 0;
		while (true) {
			View view = this.getChildAt(childIndex);
			if (view == null) {
				if (reload) {
					int position = this.getFirstVisiblePosition();
					// The first child's top is read before setAdapter, so setSelectionFromTop can
					// restore the exact scroll offset.
					int top = this.getChildAt(0).getTop();
					this.setAdapter(this.getAdapter());
					this.setSelectionFromTop(position, top);
				}
				try {
					// If layoutChildren throws IllegalStateException, the view stays null and the
					// loop ends.
					this.layoutChildren();
					view = this.getChildAt(childIndex);
				}
				catch (IllegalStateException illegalStateException) {
					// the list cannot be laid out right now
				}
				if (view == null) return;
			}
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = this.itemHeightNormal;
			view.setLayoutParams(layoutParams);
			view.setVisibility(View.VISIBLE);
			++childIndex;
		}
	}

	public final void setDropListener(PositionListener positionListener) {
		this.dropListener = positionListener;
	}

	/**
	 * Starts a drag on a touch down over a row's drag handle and returns false in that case; all
	 * other events go to ListView's own intercept.
	 */
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		// The fling detector is created lazily on the first intercepted event.
		if (this.removeListener != null && this.gestureDetector == null && this.deleteMode == 0) {
			this.gestureDetector = new GestureDetector(this.getContext(), new FlingGestureListener(this));
		}
		// Without a drag or drop listener, the list behaves as a plain ListView.
		if (this.dragListener == null && this.dropListener == null) return super.onInterceptTouchEvent(motionEvent);
		switch (motionEvent.getAction()) {
		default: {
			break;
		}
		// The offsets map list coordinates to screen coordinates for the floating window.
		case MotionEvent.ACTION_DOWN: {
			int x = (int) motionEvent.getX();
			int y = (int) motionEvent.getY();
			int position = this.pointToPosition(x, y);
			// A touch between rows or past the last row starts no drag.
			if (position == INVALID_POSITION) break;
			// Converts the adapter position to a child index.
			View view = this.getChildAt(position - this.getFirstVisiblePosition());
			this.dragPointX = x - view.getLeft();
			this.dragPointY = y - view.getTop();
			this.xOffset = ((int) motionEvent.getRawX()) - x;
			this.yOffset = ((int) motionEvent.getRawY()) - y;
			View dragHandle = view.findViewById(ViewIds.dragHandle);
			Rect rect = this.hitRect;
			// A row with no drag handle, such as a header, has an empty rect and is not dragged.
			if (dragHandle != null) dragHandle.getHitRect(rect); else rect.setEmpty();
			// Dragging starts only from the drag handle; a snapshot of the row floats in its own window.
			if (rect.contains(x, this.dragPointY)) {
				this.itemHeightNormal = view.getHeight();
				this.itemHeightHalf = this.itemHeightNormal / 2;
				this.itemHeightExpanded = this.itemHeightNormal * 2;
				// Destroying the cache after enabling it forces a fresh capture, and the bitmap
				// copy keeps the snapshot once the cache is dropped.
				view.setDrawingCacheEnabled(true);
				view.destroyDrawingCache();
				Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
				// Clears any floating view left from an earlier drag before a new one is added.
				this.removeDragView();
				this.windowParams = new WindowManager.LayoutParams();
				this.windowParams.gravity = Gravity.TOP | Gravity.LEFT;
				this.windowParams.x = x - this.dragPointX + this.xOffset;
				this.windowParams.y = y - this.dragPointY + this.yOffset;
				this.windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				this.windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				// The window takes no focus or touches, so events keep reaching the list, and it
				// may extend past the screen limits.
				this.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				this.windowParams.format = PixelFormat.TRANSLUCENT;
				this.windowParams.windowAnimations = 0;
				Context context = this.getContext();
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundColor(Color.TRANSPARENT);
				imageView.setPadding(0, 0, 0, 0);
				imageView.setImageBitmap(bitmap);
				this.dragBitmap = bitmap;
				this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				this.windowManager.addView(imageView, this.windowParams);
				this.dragView = imageView;
				this.dragPosition = position;
				this.srcDragPosition = this.dragPosition;
				this.listHeight = this.getHeight();
				// Each scroll zone starts at an outer third but shrinks past the touch point by
				// the slop; for example, a list 900 high with y 100 and slop 16 gives upperBound
				// min(84, 300) = 84.
				this.upperBound = Math.min(y - this.touchSlop, this.listHeight / 3);
				this.lowerBound = Math.max(this.touchSlop + y, this.listHeight * 2 / 3);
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
	 * Drives an active drag: each down or move repositions the floating row, updates the gap and
	 * scrolls near the edges, and up or cancel ends the drag. While a drag view exists, every
	 * event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (this.gestureDetector != null) {
			// The fling detector sees every event, whether or not a drag is active.
			this.gestureDetector.onTouchEvent(motionEvent);
		}
		if (this.dragListener == null && this.dropListener == null) return super.onTouchEvent(motionEvent);
		if (this.dragView == null) return super.onTouchEvent(motionEvent);

		switch (motionEvent.getAction()) {
		// With mode 1 and width 400, x 300 gives alpha (400-300)/200 = 0.5.
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN: {
			int x = (int) motionEvent.getX();
			int y = (int) motionEvent.getY();
			if (this.deleteMode == 1) {
				int width = this.dragView.getWidth();
				// Fading starts past the row's middle and reaches 0 at its right edge.
				this.windowParams.alpha = x > width / 2 ? (float) (width - x) / (width / 2) : 1.0f;
			}
			if (this.deleteMode != 0 && this.deleteMode != 2) {
				this.windowParams.x = 0;
			}
			else {
				this.windowParams.x = x - this.dragPointX + this.xOffset;
			}
			this.windowParams.y = y - this.dragPointY + this.yOffset;
			this.windowManager.updateViewLayout(this.dragView, this.windowParams);
			// The indicator level marks zones: 2 in the bottom quarter of the list, 1 past a
			// quarter of the row width, and 0 otherwise.
			if (this.dragDrawable != null) {
				int width = this.dragView.getWidth();
				if (y > 3 * this.getHeight() / 4) {
					this.dragDrawable.setLevel(2);
				} else if (width > 0 && x > width / 4) {
					this.dragDrawable.setLevel(1);
				} else {
					this.dragDrawable.setLevel(0);
				}
			}

			// The probe sits half a row above the floating row's top edge.
			int probeY = y - this.dragPointY - this.itemHeightHalf;
			int target = this.findPosition(0, probeY);
			if (target >= 0) {
				// A hit at or above the source moves down one; for example, a hit on 1 with source
				// 3 gives target 2. A miss above the list maps to 0, and a miss below maps to -1,
				// which skips layout and scrolling.
				if (target <= this.srcDragPosition) {
					++target;
				}
			}
			else if (probeY < 0) {
				target = 0;
			}
			else {
				target = -1;
			}
			if (target >= 0) {
				// Row layout is redone only on a down event or when the target changes.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || target != this.dragPosition) {
					this.dragPosition = target;
					int childIndex = this.dragPosition - this.getFirstVisiblePosition();
					int gapIndex = childIndex;
					// Dragging below the source puts the gap one child further down.
					if (this.dragPosition > this.srcDragPosition) {
						gapIndex = childIndex + 1;
					}
					int headerViewsCount = this.getHeaderViewsCount();
					View view = this.getChildAt(this.srcDragPosition - this.getFirstVisiblePosition());
					// Hide the dragged row and open a gap where it would be dropped.
					int index = 0;
					while (true) {
						View child = this.getChildAt(index);
						if (child == null) break;
						int itemHeight = this.itemHeightNormal;
						int visibility;
						// A target among the header rows expands the first row after the headers,
						// or hides that row if it is the source.
						if (this.dragPosition < headerViewsCount && index == headerViewsCount) {
							if (child.equals(view)) {
								visibility = View.INVISIBLE;
							} else {
								itemHeight = this.itemHeightExpanded;
								visibility = View.VISIBLE;
							}
						} else if (child.equals(view)) {
							// Once the target differs, the source row shrinks to 1 pixel; it stays
							// full height but invisible when not moved or when it is the last
							// item.
							if (this.dragPosition != this.srcDragPosition && getPositionForView(child) != this.getCount() - 1) {
								visibility = View.VISIBLE;
								itemHeight = 1;
							} else {
								visibility = View.INVISIBLE;
							}
						} else if (index == gapIndex && this.dragPosition >= headerViewsCount && this.dragPosition < this.getCount() - 1) {
							itemHeight = this.itemHeightExpanded;
							visibility = View.VISIBLE;
						} else {
							visibility = View.VISIBLE;
						}
						ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
						layoutParams.height = itemHeight;
						child.setLayoutParams(layoutParams);
						child.setVisibility(visibility);
						++index;
					}
				}
				// Scroll the list while dragging near its top or bottom edge.
				if (y >= this.listHeight / 3) {
					// Once the finger has left the initial zone, the bound returns to a plain
					// third.
					this.upperBound = this.listHeight / 3;
				}
				if (y <= 2 * this.listHeight / 3) {
					this.lowerBound = 2 * this.listHeight / 3;
				}
				int scrollAmount;
				if (y > this.lowerBound) {
					// Scrolling down moves 16 past the middle of the bottom zone and 4 otherwise,
					// but only 1 when the last row is visible; for example, with a list 900 high
					// and lowerBound 600, y 800 exceeds 750 and gives 16.
					scrollAmount = this.getLastVisiblePosition() < this.getCount() - 1 ? (y > (this.listHeight + this.lowerBound) / 2 ? 16 : 4) : 1;
				} else if (y < this.upperBound) {
					scrollAmount = y < this.upperBound / 2 ? -16 : -4;
					// No upward scroll happens while the first row is fully shown.
					if (this.getFirstVisiblePosition() == 0) {
						if (this.getChildAt(0).getTop() >= this.getPaddingTop()) {
							scrollAmount = 0;
						}
					}
				} else {
					scrollAmount = 0;
				}
				if (scrollAmount == 0) break;
				// From Froyo on, the list scrolls smoothly over 30 ms; older releases instead
				// shift the row at the middle of the list by the scroll amount.
				if (Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT) {
					this.smoothScrollBy(scrollAmount, 30);
					break;
				} else {
					int position = this.pointToPosition(0, this.listHeight / 2);
					if (position == INVALID_POSITION) {
						// If the middle falls between rows, the probe moves lower.
						position = this.pointToPosition(0, this.listHeight / 2 + this.getDividerHeight() + 64);
					}
					View middleRow = this.getChildAt(position - this.getFirstVisiblePosition());
					if (middleRow == null) break;
					this.setSelectionFromTop(position, middleRow.getTop() - scrollAmount);
					break;
				}
			}
			break;
		}
		// The rect is read before removeDragView clears the view.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			Rect rect = this.hitRect;
			this.dragView.getDrawingRect(rect);
			this.removeDragView();
			// In delete mode 1 a drop on the right quarter is not a move.
			if (this.deleteMode == 1 && motionEvent.getX() > 3 * rect.right / 4) {
				// The row is not moved, and rows reset with a reload.
				this.resetChildLayout(true);
				break;
			}
			// The drop listener is called only for a target inside the list, so a target of -1
			// brings no call.
			if (this.dropListener != null && this.dragPosition >= 0 && this.dragPosition < this.getCount()) {
				this.dropListener.onRangeChanged(this.srcDragPosition, this.dragPosition);
			}
			this.resetChildLayout(false);
		}
		}
		// Returning true keeps this list receiving the rest of the gesture.
		return true;
	}
}
