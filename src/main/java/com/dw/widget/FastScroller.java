/*
 * Draws a draggable fast-scroll thumb over an AbsListView and handles its touches. The list
 * forwards scroll callbacks to onScroll, which places the thumb, shows it and schedules a FadeTask
 * after 800 ms. draw paints the thumb, labels and section strip, and keeps invalidating while
 * FADING until alpha reaches zero, then hides. A press on the thumb enters DRAGGING, moves map the
 * thumb's y to a list position through the adapter's SectionIndexer or linearly, and release hides
 * the thumb. updateAdapter must run whenever the adapter changes, since sections, header count and
 * the strip come from it.
 */
package com.dw.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.report.DimenIds;
import com.report.DrawableIds;

import java.util.ArrayList;

/**
 * Helper class for the fast scroller thumb
 */

public final class FastScroller {
	private static final int INVALID_INDEX = -1;
	/**
	 * Color of the selected entry in the section strip; every other entry is drawn white.
	 */
	public static int highlightColor = 0xFF00FF00;
	/**
	 * Gates the centered title label set in onScroll and drawn in draw. While false, the centered
	 * label appears only during a drag onto a labelled section.
	 */
	private static boolean showLabel = false;
	private static int scrollRatioThreshold = 4; // Enable fast scroll if there are at least 4 pages worth of content 
	
	/**
	 * FastScroller state: We have 3 sticky states : Dragging, Thumb Visible and Hidden.
	 * We never move from hidden to dragging directly.
	 */
	static final int HIDDEN = 0;

	private static final int VISIBLE = 2;

	private static final int DRAGGING = 3;

	/**
	 * Entered by the first FadeTask run. draw returns to HIDDEN once the fade alpha reaches zero.
	 */
	static final int FADING = 4;

	/**
	 * One of HIDDEN, VISIBLE, DRAGGING or FADING. After construction it changes only through
	 * setState, so pending fades and invalidation follow each change.
	 */
	private int state;
	
	AbsListView listView;
	private SectionIndexer sectionIndexer;
	private ExtendedSectionIndexer customIndexer;
	private String label;
	private Object[] sections;
	private int headerCount;
	/**
	 * Index into sections of the section under the thumb during a drag, or INVALID_INDEX after a
	 * linear drag. The strip highlights it.
	 */
	private int selectedSection;
	/**
	 * True when the dragged-to section has a label other than the single-space placeholder.
	 */
	private boolean hasLabel;
	private BaseAdapter adapter;
	/**
	 * Top y of the thumb in list coordinates, kept between 0 and list height minus thumbHeight.
	 */
	private int thumbPosition;
	private int thumbWidth;
	private int thumbHeight;
	/**
	 * Whether the last recorded touch was on the right half of the list. It decides the thumb
	 * side, the hit area and the strip side.
	 */
	private boolean touchOnRight;
	private static boolean rightSideEnabled = true;
	private Drawable thumbDrawable;
	private Drawable labelBackground;
	/**
	 * Set after a fade narrows or dims the thumb, so the next onScroll restores it with
	 * resetDrawables.
	 */
	private boolean needsBoundsUpdate;
	private FadeTask fadeTask;
	/**
	 * Set by each onScroll and cleared by a drag jump, so a drag moves the list at most once per
	 * reported scroll.
	 */
	private boolean needsUpdate;
	private int bitmapWidth;
	/**
	 * Section strip drawn during a drag; null when buildLabelBitmap could not build one.
	 */
	private Bitmap cacheBitmap;
	/**
	 * Width of the label box; labelSize is its height, and the text size is half of labelSize.
	 */
	private int labelSizeCopy;
	private int labelSize;

	private Paint paint;

	private RectF labelRect;
	
	private boolean scrollable; // enabled if list is long enough
	/**
	 * Starting at -1 forces onScroll to compute scrollable on its first call.
	 */
	private int lastCount = -1;
	
	private int lastPosition;
	
	/**
	 * Runs fadeTask on the thread that created the scroller.
	 */
	private Handler handler = new Handler();
	
	private boolean enabled = true; // enables the section index overlay

	public FastScroller(Context context, AbsListView listView) {
		state = HIDDEN;
		
		this.listView = listView;
		
		Resources res = context.getResources();
		thumbDrawable = res.getDrawable(DrawableIds.iconError);
		thumbWidth = context.getResources().getDimensionPixelSize(DimenIds.fastScrollThumbWidth);
		thumbHeight = context.getResources().getDimensionPixelSize(DimenIds.fastScrollThumbHeight);
		needsBoundsUpdate = true;
		
		labelBackground = res.getDrawable(DrawableIds.iconSecondary);
		bitmapWidth = context.getResources().getDimensionPixelSize(DimenIds.fastScrollIndexWidth);
		needsUpdate = true;

		updateAdapter();
		
		labelSize = context.getResources().getDimensionPixelSize(DimenIds.fastScrollLabelSize);
		labelSizeCopy = labelSize;
		labelRect = new RectF();
		fadeTask = new FadeTask(this);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(labelSize / 2);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}
	
	/**
	 * A hit needs y within the thumb's vertical span and x within thumbWidth of the edge the thumb
	 * sits on. That edge is the side of the last touch when rightSideEnabled, otherwise the right
	 * edge.
	 */
	private boolean hitTest(float x, float y) {
		boolean hit;

		if ((y < thumbPosition) || (y > (thumbPosition + thumbHeight))) { 
			hit = false;
		}
		else if (rightSideEnabled) { 
			hit = touchOnRight ? x > (listView.getWidth() - thumbWidth) : x < thumbWidth;
		}
		else {
			hit = x > (listView.getWidth() - thumbWidth);
		}
		
		return hit;
	}

	/**
	 * Renders sections into a strip bitmapWidth wide and as tall as the list, one text row per
	 * entry, highlighting selectedSection. The previous bitmap is reused when its size matches and
	 * recycled otherwise. When the strip is disabled, has fewer than two sections or fits no row,
	 * the old bitmap is recycled and cacheBitmap stays null.
	 */
	private void buildLabelBitmap(int width, int height) {
		Bitmap bitmap = cacheBitmap;
		cacheBitmap = null;
		Object[] secCopy = sections;
		int sel = selectedSection;
		
		if (enabled && 
			(width > 0) && 
			(height > 0) && 
			(secCopy != null) && 
			(secCopy.length >= 2)
		) {
			// Each row is a third of bitmapWidth tall; for example, height 900 and bitmapWidth 60
			// give 45 rows.
			int rows = (int) ((float) height / (bitmapWidth / 3));
			if (rows != 0) {
				int length = sections.length;
				if (length > rows) {
					// Selection 0 stays on entry 0, which is always section 0. Any other selection
					// must be remapped into the sampled list.
					if (selectedSection != 0) {
						sel = INVALID_INDEX;	
					}
					// Too many sections to fit, so keep section 0 and every inc-th section with a
					// dot between, inc being twice the ceiling of length/rows. With 26 sections
					// and 10 rows inc is 6, giving s0 · s6 · s12 · s18 · s24. Since 24 is not the
					// last section, a trailing dot follows, for 10 entries.
					int inc = (length + rows - 1) / rows * 2;
					ArrayList<Object> items =
						new ArrayList<Object>((length / inc) * 2 + 1);
					items.add(sections[0]);
					int j;
					for (j = inc; j < length; j += inc) {
						items.add("\u00B7");
						items.add(sections[j]);
						// Highlights the first kept section at or past the selection, or the dot
						// before it when the selection was skipped. With selection 8 and inc 6,
						// the loop stops at 12 and picks the dot between s6 and s12, at index 3.
						if ((sel == INVALID_INDEX) && (j >= selectedSection)) {
							sel = (j == selectedSection) ? 
								items.size() - 1 : items.size() - 2;
						}			
					}
					if (j - inc + 1 != length) { // append trailing placeholder
						items.add("\u00B7");
					}
					secCopy = items.toArray(new Object[0]);
					if (sel == INVALID_INDEX) {
						sel = items.size() - 1; // choose last placeholder
					}
				}
				Bitmap strip;
				Canvas canvas;
				if ((bitmap == null) || 
					(bitmap.getWidth() != bitmapWidth) || 
					(bitmap.getHeight() != height)
				) {
					if (bitmap != null) {
						bitmap.recycle();
					}
					strip = Bitmap.createBitmap(bitmapWidth, height,
							Bitmap.Config.ARGB_8888);
					canvas = new Canvas(strip);
				}
				else {
					strip = bitmap;
					canvas = new Canvas(strip);
					canvas.drawColor(0, PorterDuff.Mode.CLEAR);
				}
				// Rows split the height evenly. Text size is the row height capped at the strip
				// width, and each baseline sits at 80% of its row.
				float sectionHeight = (float) height / secCopy.length;
				float left = bitmapWidth / 2;
				float textSize = sectionHeight;
				if (textSize > bitmapWidth) {
					textSize = bitmapWidth;
				}
				Paint stripPaint = new Paint();
				stripPaint.setColor(Color.BLACK); // background color	
				stripPaint.setAlpha(180); 
				canvas.drawRect(0, 0, bitmapWidth, height, stripPaint);
				stripPaint.setAlpha(0); 
				stripPaint.setAntiAlias(true);
				stripPaint.setTextAlign(Paint.Align.CENTER);
				stripPaint.setTextSize(textSize);
				float top = sectionHeight * .8f;
				for (int ndx = 0; ndx < secCopy.length; ndx ++) {
					if (ndx == sel) {
						stripPaint.setColor(highlightColor);
					}
					else {
						stripPaint.setColor(Color.WHITE); // text color
					}
					canvas.drawText(secCopy[ndx].toString(), left, 
							ndx * sectionHeight + top, stripPaint);
				}
				cacheBitmap = strip;
				return;
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		else {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}
	
	/**
	 * Restores what a fade changes: the thumb returns to the right edge at full width, thumb and
	 * label background go back to alpha 208, and the text becomes opaque.
	 */
	private void resetDrawables() {
		int width = listView.getWidth();
		thumbDrawable.setBounds(width - thumbWidth, 0, width, thumbHeight);
		thumbDrawable.setAlpha(208);
		labelBackground.setAlpha(208);
		paint.setAlpha(255);
	}

	/**
	 * Reloads the adapter, unwrapping a HeaderViewListAdapter to record how many headers precede
	 * the data. Without a SectionIndexer, sections becomes a single blank placeholder. That fails
	 * every more-than-one-section check, so thumb placement and dragging fall back to linear
	 * mapping. A non-null adapter that is not a BaseAdapter makes the cast throw.
	 */
	private void updateAdapter() {
		Adapter listAdapter = listView.getAdapter();
		sectionIndexer = null;
		customIndexer = null;	
		if (listAdapter instanceof HeaderViewListAdapter) {
			headerCount = ((HeaderViewListAdapter) listAdapter).getHeadersCount();
			listAdapter = ((HeaderViewListAdapter)listAdapter).getWrappedAdapter();
		}	
		if (listAdapter instanceof SectionIndexer) {
			adapter = (BaseAdapter)listAdapter;
			sectionIndexer = (SectionIndexer)listAdapter;
			sections = sectionIndexer.getSections();
		}
		else {
			adapter = (BaseAdapter)listAdapter;
			sections = new String[]{" "};
		}
		if (listAdapter instanceof ExtendedSectionIndexer) {
			customIndexer = (ExtendedSectionIndexer)listAdapter;
		}
		buildLabelBitmap(listView.getWidth(), listView.getHeight());
	}

	public final int getState() {
		return state;
	}

	/**
	 * Sets the FastScroller state
	 *
	 * @param newState The new state; HIDDEN, VISIBLE, DRAGGING, FADING
	 */
	public final void setState(int newState) {
		// HIDDEN cancels a pending fade and redraws. VISIBLE restores drawables when coming from
		// another state, then, like DRAGGING, cancels a pending fade. FADING redraws the thumb
		// area. The new state is stored last, so the checks above see the old state.
		switch (newState) {
		case HIDDEN:
			handler.removeCallbacks(fadeTask);
			listView.invalidate();
			break;
		case VISIBLE:
			if (state != VISIBLE) {
				resetDrawables();
			}
			//fallthru
		case DRAGGING:
			handler.removeCallbacks(fadeTask);
			break;
		case FADING:
			int width = listView.getWidth();
			listView.invalidate(width - thumbWidth, thumbPosition, width,
					thumbPosition + thumbHeight);
			break;
		default:
			break;
		}
		state = newState;
	}

	final void onSizeChanged(int w, int h) {
		// Update the bounds & label positions based upon w, h
		if (thumbDrawable != null) {
			thumbDrawable.setBounds(w - thumbWidth, 0, w, thumbHeight);
		}
		RectF rect = labelRect;
		// The label box is centered horizontally, with its top a tenth of the way down. With w 480
		// and labelSizeCopy 100 this gives left 190 and right 290.
		rect.left = (w - labelSizeCopy) / 2;
		rect.right = rect.left + labelSizeCopy;
		rect.top = (h / 10);
		rect.bottom = rect.top + labelSize;
		if (labelBackground != null) {
			labelBackground.setBounds((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom);
		}
		// The strip height follows the list, so the strip is rebuilt for the new size.
		buildLabelBitmap(w, h);
	}

	/**
	 * Invoked when the parent list's onScroll is called. Whenever the
	 * user scrolls the parent view, we show the scroller and start the fade
	 * timer.
	 */

	final void onScroll(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		
		// Recomputed only when the item count changes and some items are visible. For example, 100
		// items with 20 visible gives ratio 5, which meets scrollRatioThreshold 4, so the thumb is
		// enabled.
		if (lastCount != totalItemCount) {
			if (visibleItemCount > 0) {
				lastCount = totalItemCount;
				scrollable = ((lastCount / visibleItemCount) >= scrollRatioThreshold);
			}
		}
		
		if (!scrollable) {

			if (state != HIDDEN) {
				setState(HIDDEN);
			}

		}
		else {

			// The thumb moves only when there is something to scroll and the user is not dragging
			// it, so a drag keeps its own position.
			if ((totalItemCount - visibleItemCount > 0) && (state != DRAGGING)) {
	
				if ((adapter == null) && (listView != null)) {	
					updateAdapter();
				}
	
				if ((sectionIndexer != null) &&
					(sections != null) &&
					(sections.length > 1) 
				) {
	
					// Section lookup uses adapter positions, so headers are subtracted and the
					// result is clamped at 0.
					int start = firstVisibleItem - headerCount; 
					if (start < 0) {
						start = 0;			
					}
	
					// Sections are spread evenly over the travel height. Section 2 of 5 with
					// height 1000 and thumbHeight 100 gives 2 * 900 / 4 = 450.
					thumbPosition = sectionIndexer.getSectionForPosition(start) * 
						(listView.getHeight() - thumbHeight) / (sections.length - 1);
				}

				else { // Linear position
				
					// Without sections the thumb tracks the first visible item linearly. Item 40
					// of 100 with 20 visible and a travel of 900 gives 900 * 40 / 80 = 450.
					thumbPosition = (listView.getHeight() - thumbHeight) * 
						firstVisibleItem / (totalItemCount - visibleItemCount);
					
				}
				
				if (needsBoundsUpdate) {	
					resetDrawables();
					needsBoundsUpdate = false;
				}
	
			}
			
			needsUpdate = true;
			
			// Only a change of the first visible item shows the thumb. During a drag the scroll
			// comes from the thumb itself, so no fade is scheduled.
			if (firstVisibleItem != lastPosition) {
				
				lastPosition = firstVisibleItem;

				if (state == DRAGGING) {
					return;
				}

				setState(VISIBLE);
				
				// setState(VISIBLE) already removed any earlier fade, so each scroll restarts the
				// 800 ms countdown.
				handler.postDelayed(fadeTask, 800);
	
				if (showLabel) {
					if ((adapter == null) && (listView != null)) {	
						updateAdapter();
					}
					if (customIndexer != null) {
						Object[] items = customIndexer.getSectionItems();
						if ((items != null) && (items.length != 0)) {
							String title = customIndexer.getTitle();	
							// A missing title falls back to "*". An indexer with no section items
							// clears the label.
							if (title == null) {
								title = "*";
							}
							label = title;
							
						}
						else {
							label = null;
						}
					}
				}
				
				
			}	
			
		}
	}

	/*
	 * Called by the parent ListView's dispatchDraw method. It is responsible
	 * for drawing the fastscroller and label bitmap.
	 */

	public final void draw(Canvas canvas) {
		if (state != HIDDEN) {

			int pos = thumbPosition;
			int width = listView.getWidth();
			int alpha = -1;
		
			// While fading, the thumb keeps its opacity until alpha drops below half. It then
			// fades at double rate, while its left edge moves right so it narrows with alpha.
			if (state == FADING) {
				
				// Overlay fade
				alpha = fadeTask.computeAlpha();
				
				// Fade both the thumb and the label
				if (alpha < 208 / 2) {
					thumbDrawable.setAlpha(alpha * 2);        	
				}
				labelBackground.setAlpha(alpha);
				paint.setAlpha(alpha);
	
				// Squeeze the thumb as it fades
				int left = width - (thumbWidth * alpha / 208);
				// At alpha 104 with thumbWidth 40, the thumb is 20 px wide. needsBoundsUpdate lets
				// the next onScroll restore full bounds.
				thumbDrawable.setBounds(left, 0, width, thumbHeight);
				needsBoundsUpdate = true;
			}

			// The thumb bounds start at y 0, so the canvas is shifted to thumbPosition and shifted
			// back after drawing.
			canvas.translate(0, pos);	
			// For a left-side thumb, mirroring about the view's center moves the right-edge
			// drawable to the left edge. The second scale undoes the first.
			if (rightSideEnabled && !touchOnRight) {		
				float centerX = width / 2;
				float centerY = thumbHeight / 2;
				canvas.scale(-1, 1, centerX, centerY);  // flip side 
				thumbDrawable.draw(canvas);
				canvas.scale(-1, 1, centerX, centerY);  // flip back				
			}
			else {		
				thumbDrawable.draw(canvas);		
			}
			canvas.translate(0, -pos);
									
			if ((label != null) && showLabel) {					
				labelBackground.draw(canvas);						
				RectF r = labelRect;
				Paint p = paint;
				float descent = p.descent();				
				float centerX = (int)(r.left + r.right) / 2;				
				float centerY = (int)(r.top + r.bottom) / 2;				
				// The baseline is a quarter of labelSize below the box center, raised by the font
				// descent.
				float baselineOffset = labelSize / 4;				
				canvas.drawText(label, centerX, centerY + baselineOffset - descent, p);						
			}			
			// While dragging onto a labelled section, this shows the centered label, unless it was
			// already drawn above. It also shows the strip on the side opposite the thumb.
			if ((state == DRAGGING) && hasLabel) {
				
				if (!showLabel) {				
					labelBackground.draw(canvas);
					RectF r = labelRect;
					Paint p = paint;
					float descent = p.descent();
					float centerX = (int)(r.left + r.right) / 2;
					float centerY = (int)(r.top + r.bottom) / 2;
					float baselineOffset = labelSize / 4;
					canvas.drawText(label, centerX, centerY + baselineOffset - descent, p);								
				}				
				if (cacheBitmap != null) { 
					
					int x = 0;  
						
					if (!touchOnRight) {
						x = width - bitmapWidth;
					}	
					canvas.drawBitmap(cacheBitmap, x, 0, null);
				}			
			}
			else if (state == FADING) {		
				// Each FADING draw invalidates the thumb band, across the full width when either
				// side may hold it, so draw runs again with a lower alpha. Zero alpha ends in
				// HIDDEN.
				if (alpha == 0) {
					setState(HIDDEN);
				}
				else {
					// Redraw a partially transparent thumb and label
					listView.invalidate(width - thumbWidth, pos, width, pos
							+ thumbHeight);
					if (rightSideEnabled) {
						listView.invalidate(0, pos, width, pos + thumbHeight);
					}
					if ((label != null) && showLabel) {
						listView.invalidate(labelBackground.getBounds());
					}
				}
			}
		}
	}
	
	/**
	 * While hidden, and for any event other than a press, this only records which half of the list
	 * was touched. A press on a shown thumb enters DRAGGING and claims the gesture. States are
	 * non-negative, so state <= HIDDEN means hidden.
	 */
	final boolean onInterceptTouch(MotionEvent ev) {
		boolean intercepted = false;
		if ((state <= HIDDEN) || (ev.getAction() != MotionEvent.ACTION_DOWN)) {
			touchOnRight = ev.getX() > (listView.getWidth() / 2);
		}
		else if (hitTest(ev.getX(), ev.getY())) {
			setState(DRAGGING);
			intercepted = true;
		}
		return intercepted;
	}	

	final void hide() {
		setState(HIDDEN);
	}

	/**
	 * Returns false when the event is not consumed: while hidden, for a press off the thumb, for
	 * up or move outside a drag, and for any other action.
	 */
	final boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		if (state == HIDDEN) {
			handled = false;
		}
		else {	    	
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {		
				// A press on the thumb starts a drag. The parent may no longer intercept,
				// ListViewEx and GridViewEx switch to touch-scroll fast mode, and a synthetic
				// cancel clears the list's own touch handling.
				if (hitTest(event.getX(), event.getY())) {
					setState(DRAGGING);				
					if ((adapter == null) && (listView != null)) {
						updateAdapter();
					}
					if (listView != null) {
					    listView.requestDisallowInterceptTouchEvent(true);
						if (listView instanceof ListViewEx) {
							((ListViewEx)listView).setFastScrollMode(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
						}
						else if (listView instanceof GridViewEx) {
							((GridViewEx)listView).setFastScrollMode(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
						}
				    }
				    // Pass a cancel event to the listView so it cancels any other pending touches
				    MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
					listView.onTouchEvent(cancelEvent);
					cancelEvent.recycle();		
				}	
				else {
					handled = false;
				}
			}
			else if (action == MotionEvent.ACTION_UP) {
				// Release ends the drag by hiding the thumb at once, without a fade. It also
				// re-enables intercepting and sets idle scroll mode.
				if (state != DRAGGING) {
					handled = false;
				}
				else {
					if (listView != null) {
						listView.requestDisallowInterceptTouchEvent(false);
						if (listView instanceof ListViewEx) {
							((ListViewEx)listView).setFastScrollMode(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
						}
						else if (listView instanceof GridViewEx) {
							((GridViewEx)listView).setFastScrollMode(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
						}
					}
					setState(HIDDEN);
				}
			}
			else if (action == MotionEvent.ACTION_MOVE) {
				if (state != DRAGGING) {
					handled = false;
				}
				else {
					int height = listView.getHeight();
					// The thumb is centered on the finger and clamped to the range 0 to height -
					// thumbHeight.
					int y = (int)event.getY() - thumbHeight / 2;
					// Valid y range is y >= 0 and (y + thumbHeight) <= height,
					// remap y to correct values
					if (y < 0) {
						y = 0;
					}
					else if ((y + thumbHeight) > height) {
						y = height - thumbHeight;
					}
	
					// Moves under 2 px are consumed without scrolling.
					if (Math.abs(thumbPosition - y) < 2) {
						handled = true;
					}
					else {
						thumbPosition = y;
	
						if (needsUpdate) {	
							
							// pct is the thumb's fraction of its travel, 0 at the top and 1 at the
							// bottom.
							float pct = (float) thumbPosition / (height - thumbHeight);
							
							int count = listView.getCount();
							needsUpdate = false;
		
							int nSection;
							int newFirstPosition;
							// Snap tolerance: a pct within 1/(8*count) past the section start
							// lands exactly on that section's first item.
							float coeff = 1.0f / count / 8;
		
							Object[] sects = sections;
							
							if ((sects != null) && (sects.length > 1)) {
								int length = sects.length;
								// pct 0.53 with 10 sections gives section 5, and pct 1.0 is
								// clamped to the last section.
								int exactSection = (int)(length * pct);
								if (exactSection >= length) {
									exactSection = length - 1;
								}
								int firstPosition = sectionIndexer.getPositionForSection(exactSection);							
								int nextSection = exactSection + 1;					
								int nextPosition;
								if (exactSection < length - 1) {
									nextPosition = sectionIndexer.getPositionForSection(nextSection);
								}
								else {
									nextPosition = count;
								}					
								int prevSection = exactSection;
								int prevPosition = firstPosition;
								nSection = exactSection;
								// For an empty section, which starts where the next one does, this
								// walks back to the nearest earlier section with a different
								// start. That section becomes the interval start and the label.
								if (nextPosition == firstPosition) {
									// At lower boundary of section
									//iterate back section by section until positions differ
									int section = exactSection;
									while (section > 0) {
										section--;
										int position = sectionIndexer.getPositionForSection(section);
										if (position != firstPosition) {
											prevSection = section;
											prevPosition = position;
											nSection = section;
											break;										
										}
										if (section == 0) {
											nSection = 0;
											break;
										}
									}
								}
								// Skip following sections that start at the same position
								int nSect = nextSection + 1;
								while ((nSect < length) &&
										(sectionIndexer.getPositionForSection(nSect) == nextPosition)) {
									nSect++;
									nextSection++;
								}
								// Take prevSection 5 and nextSection 6 of 10, so start is 0.5 and
								// end is 0.6. With positions 100 and 140 and pct 0.53, the result
								// is 100 + 40 * 0.03 / 0.1 = 112.
								float start = (float)prevSection / length;
								float end = (float)nextSection / length;						
								if ((prevSection == exactSection) && (pct - start < coeff)) {
									newFirstPosition = prevPosition;
								}
								else {
									newFirstPosition = (int)((nextPosition - prevPosition) *
											(pct - start) / (end - start)) + prevPosition;
								}
								if (newFirstPosition > count - 1) {
									newFirstPosition = count - 1;		
								}					
								// Positions are offset by headerCount. ExpandableListView treats
								// the value as a group index and converts it to a flat position,
								// and ListView aligns the item to the top.
								if (listView instanceof ExpandableListView) {
									ExpandableListView elv = (ExpandableListView)listView;							
									elv.setSelectionFromTop((elv).getFlatListPosition(
											ExpandableListView.getPackedPositionForGroup(
													newFirstPosition + headerCount)), 0);		
								}
								else if (listView instanceof ListView) {
									((ListView)listView).setSelectionFromTop(
											newFirstPosition + headerCount, 0);										
								}
								else {
									listView.setSelection(newFirstPosition + headerCount);
								}
							}
							else {
								// Without sections the position is pct of the item count, and no
								// section is selected.
								newFirstPosition = (int)(count * pct);					
								if (listView instanceof ExpandableListView) {
									ExpandableListView elv = (ExpandableListView)listView;							
									elv.setSelectionFromTop(
											(elv).getFlatListPosition(
											ExpandableListView.getPackedPositionForGroup(
											newFirstPosition + headerCount)), 0);				
								}
								else if (listView instanceof ListView) {
									((ListView)listView).setSelectionFromTop(
											newFirstPosition + headerCount, 0);
								}
								else {
									listView.setSelection(newFirstPosition + headerCount);
								}
								nSection = INVALID_INDEX;
							}				
							if (nSection >= 0) {
								label = sects[nSection].toString();						
								// A label made of a single space is the placeholder and counts as
								// no label.
								hasLabel = (((label.length() != 1) ||
										(label.charAt(0) != ' ')) && (nSection < sects.length));					
							}
							else {
								hasLabel = false;
							}						
							if (!hasLabel) {
								label = null;
							}
							// The strip is rebuilt only when the highlighted section changes.
							if (selectedSection != nSection) {
								selectedSection = nSection;
								buildLabelBitmap(listView.getWidth(), listView.getHeight());
							}
						}
						handled = true;
					}
				}
			}
			else {
				handled = false;
			}
		}		
		return handled;
	}

	/**
	 * Call after the adapter or its data changes, so sections, header count and the strip are
	 * reloaded.
	 */
	public final void onDataChanged() {
		updateAdapter();
	}
	
}
