/*
 * Draws a color picker as a vertical stack of two swatches, a shade square, an alpha bar and a hue
 * bar, and turns touches into a selected ARGB color. onSizeChanged lays out the rects.
 * onTouchEvent picks the region pressed and hands each point to onDragTo, which recomputes the hue
 * or the selected color. A hue change re-runs the shade pick, and a shade pick re-applies the
 * alpha, so each stage builds on the one before. onDraw paints every region from the same fields,
 * and the OnValueListener hears every touch and every changed setColor.
 */
package com.dw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.report.DrawableIds;

public class ColorPickerView extends View {
	/**
	 * dragTarget is 0 for no region, 1 for hue, 2 for shade and 3 for alpha; selectionX,
	 * selectionY and alphaOffset are pixel offsets from their rect's left or top edge.
	 */
	private int alphaOffset, dragTarget, hueColor, secondaryColor,
			selectedColor, selectionX = 0, selectionY = 0;
	/**
	 * All five are null until the first onSizeChanged; a null gradientRect is the not-yet-laid-out
	 * test in onDraw and onTouchEvent.
	 */
	private Rect alphaRect, gradientRect, leftSwatch, shadeRect, rightSwatch;
	private OnValueListener colorListener;
	private Drawable checkerDrawable;
	  /**
	   * Offset of the last hue touch from the hue bar's left edge.
	   */
	  private int gradientX;

	public ColorPickerView(Context context) {
		super(context);
		initCheckerboard(context);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCheckerboard(context);
	}

	public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCheckerboard(context);
	}

	/**
	 * Rounded linear blend, e.g. a=0, b=255, v=0.5 gives round(127.5)+0 = 128.
	 */
	private static int interpolateChannel(int a, int b, float v) {
		return Math.round((b - a) * v) + a;
	}

	/**
	 * Stops are evenly spaced, and v is clamped to the first or last stop, which keeps index+1
	 * inside the array. E.g. with the seven hue stops, v=0.25 gives scaledv 1.5, index 1 and
	 * offset 0.5, halfway from yellow to green: red is round(-127.5)+255 = 128, giving 0xff80ff00.
	 */
	private int interpolateColor(int[] colors, float v) {
		if (v <= 0)
			return colors[0];
		else if (v >= 1)
			return colors[colors.length - 1];

		float scaledv = (colors.length - 1) * v;
		int index = (int) scaledv;
		float offset = scaledv - index;
		int a = colors[index];
		int r = interpolateChannel(Color.alpha(a),
				Color.alpha(colors[index + 1]), offset);
		a = colors[index];
		int red = interpolateChannel(Color.red(a),
				Color.red(colors[index + 1]), offset);
		a = colors[index];
		int hue = interpolateChannel(Color.green(a),
				Color.green(colors[index + 1]), offset);
		a = colors[index];
		return Color.argb(r, red, hue, interpolateChannel(Color.blue(a),
				Color.blue(colors[index + 1]), offset));
	}

	/**
	 * Red sits at both ends, so the hue bar wraps from magenta back to red.
	 */
	private int[] hueColors = {
			0xffff0000, // red
			0xffffff00, // yellow
			0xff00ff00, // green
			0xff00ffff, // cyan
			0xff0000ff, // blue
			0xffff00ff, // magenta
			0xffff0000 // red
	};

	private void onDragTo(int dragTarget, int x, int y) {
		int v;
		switch (dragTarget) {
		// Shade point: x blends black to hue for the top edge and black to white for the bottom
		// edge, then y blends between those two, so the left edge is black at every height.
		case 2:
			v = x - shadeRect.left;
			int w = y - shadeRect.top;
			int c = interpolateColor(
					new int[] {
							0xff000000,
							hueColor
			}, (float) v / shadeRect.width());
			int d = interpolateColor(
							new int[] {
									0xff000000,
									0xffffffff
					},
					(float) v / shadeRect.width());

			selectionX = v;
			selectionY = w;
			int[] newColor = new int[2];
			newColor[0] = c;
			newColor[1] = d;
			d = interpolateColor(
					newColor,
					(float) w / shadeRect.height());
			selectedColor = d;
			// Re-applies the alpha bar's current position so a new shade keeps the chosen
			// transparency; case 3 then sees x minus left equal to alphaOffset.
			onDragTo(3, alphaRect.left + alphaOffset, 0);
			break;
		case 1:
			v = x - gradientRect.left;
			gradientX = v;
			// The hue is forced opaque; e.g. a touch at one sixth of the bar gives index 1 with
			// offset 0, which is exactly yellow.
			c = interpolateColor(hueColors, (float) v / gradientRect.width());
			hueColor = 0xff000000 | c;

			// Re-picks the stored shade point under the new hue. At offset (0, 0) that point is
			// black for every hue. Before any shade touch, the hue bar alone therefore leaves
			// selectedColor as it is.
			if (selectionX + selectionY > 0) {
				onDragTo(2, selectionX + shadeRect.left, selectionY + shadeRect.top);
			}
			break;
		case 3:
			// Only alpha changes, since both ends share selectedColor's RGB; e.g. three quarters
			// of the bar gives round(191.25) = 191, and points outside the bar clamp to 0 or 255.
			v = x - alphaRect.left;
			alphaOffset = v;
			c = interpolateColor(
					new int[] {
							0x00ffffff & selectedColor,
							0xff000000 | selectedColor
					}, (float) v / alphaRect.width());
			selectedColor = c;
			break;
		}
	}

	/**
	 * Tiled in both directions so that it repeats behind the alpha bar and the swatches, which
	 * makes transparency visible.
	 */
	private void initCheckerboard(Context context) {
		checkerDrawable = context.getResources().getDrawable(DrawableIds.iconPrimary);
		if (checkerDrawable instanceof BitmapDrawable)
			((BitmapDrawable) checkerDrawable).setTileModeXY(
					Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}

	/**
	 * Inverse of the alpha drag, e.g. alpha 128 on a 300 px bar gives 128*300/255 = 150 by integer
	 * division; before layout the offset waits for onSizeChanged.
	 */
	private void updateAlphaOffset() {
		if (alphaRect != null)
			alphaOffset = Color.alpha(selectedColor) *
					alphaRect.width() / 255;
	}

	public final int getColor() {
		return selectedColor;
	}

	/**
	 * Equal colors return early, so a listener that sets the same color back does not recurse; a
	 * real change redraws and notifies.
	 */
	public final void setColor(int color) {
		if (selectedColor != color) {
			selectedColor = color;
			updateAlphaOffset();
			invalidate();
			if (colorListener != null)
				colorListener.onSelected(color);
		}
	}

	public final void setColorListener(OnValueListener colorListener) {
		this.colorListener = colorListener;
	}

	/**
	 * Shown only in the right swatch; touches never change it.
	 */
	public final void setSecondaryColor(int color) {
		if (secondaryColor != color) {
			secondaryColor = color;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect a = gradientRect;
		// Nothing is drawn before the first layout.
		if (a == null)
			return;

		Drawable drawable = checkerDrawable;
		// The tiled drawable goes down first, so the alpha bar and the swatches are painted over
		// it.
		drawable.setBounds(alphaRect);
			drawable.draw(canvas);
			drawable.setBounds(leftSwatch);
			drawable.draw(canvas);
			drawable.setBounds(rightSwatch);
			drawable.draw(canvas);
		// Hue bar with evenly spaced stops, the same spacing interpolateColor uses for hue
		// touches.
		Shader shader = new LinearGradient(a.left, a.top, a.right, a.top,
				hueColors, null, Shader.TileMode.REPEAT);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		canvas.drawRect(a, paint);
		a = alphaRect;
		paint.setShader(new LinearGradient(a.left, 0, a.right, 0, new int[] {
				0x00ffffff & selectedColor,
				0xff000000 | selectedColor
		}, null, Shader.TileMode.REPEAT));
		canvas.drawRect(a, paint);
		a = shadeRect;
		paint.setShader(new LinearGradient(a.left, 0, a.right, 0, new int[] {
				0xff000000, 0xff000000 | hueColor
		}, null, Shader.TileMode.REPEAT));
		canvas.drawRect(a, paint);
		int gradientWidth = a.width();
		int x1 = a.left;
		int y1 = a.top;
		int y2 = a.bottom;
		int c = 0xffffff & hueColor;
		int[] newColor = new int[2];
		// Each column gets a vertical hue-to-white gradient whose alpha rises from left to right,
		// e.g. column 100 of 200 has alpha 255*100/200 = 127; the shift applies after the
		// division, so the value lands in the top byte.
		for (int i = 0; i < gradientWidth; i++) {
			int alpha = 255 * i / gradientWidth << 24;
			newColor[0] = alpha | c;
			newColor[1] = alpha | 0xffffff;
			paint.setShader(new LinearGradient(0, y1, 0, y2, newColor, null,
					Shader.TileMode.REPEAT));
			canvas.drawLine(x1 + i, y1, x1 + i, y2, paint);
		}
		paint.setShader(null);
		// Swatches are drawn last: the left one shows the selected color and the right one the
		// secondary color, both over the checker.
		paint.setColor(selectedColor);
		canvas.drawRect(leftSwatch, paint);
		paint.setColor(secondaryColor);
		canvas.drawRect(rightSwatch, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		// In any mode but EXACTLY, a zero height becomes 1000.
		case MeasureSpec.EXACTLY:
			break;
		default:
			if (height == 0)
				height = 1000;
			break;
		}

		switch (MeasureSpec.getMode(widthMeasureSpec)) {
		case MeasureSpec.EXACTLY:
			break;
		default:
			// A zero width becomes half the height.
			if (width == 0)
				width = height / 2;
			break;
		}

		// For an unconstrained 0 by 0 request this gives 500 by 1000.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int aspectRatioWidth = 9;
		int aspectRatioHeight = 5;
		int contentWidth;
		int contentHeight;
		// Content keeps a 5-wide by 9-tall shape, fitted to the tighter side, e.g. for 500 by
		// 1000, 900 does not exceed 1000, so the content is 500 by 900.
		if (w * aspectRatioWidth / aspectRatioHeight > h) {
			contentHeight = h;
			contentWidth = h * aspectRatioHeight / aspectRatioWidth;
		} else {
			contentWidth = w;
			contentHeight = w * aspectRatioWidth / aspectRatioHeight;
		}

		int contentX = (w - contentWidth) / 2;
		int contentY = (h - contentHeight) / 2;
		// The stack is a swatch row one chunk tall, a square shade, then the alpha and hue bars
		// one chunk each, with a third of a chunk between them, for 9/5 of the width in total. For
		// 500 by 900 content at y 50: chunk 100, padding 33, swatches 50 to 150, shade 183 to 683,
		// alpha 716 to 816, hue 849 to 949.
		int chunkHeight = contentWidth / aspectRatioHeight;
		int padding = chunkHeight / 3;
		leftSwatch = new Rect(contentX, contentY,
				contentX + contentWidth / 2, contentY + chunkHeight);
		rightSwatch = new Rect(contentX + contentWidth / 2, contentY,
				contentX + contentWidth, contentY + chunkHeight);
		shadeRect = new Rect(contentX, rightSwatch.bottom + padding,
				contentX + contentWidth, rightSwatch.bottom + padding + contentWidth);
		alphaRect = new Rect(contentX, shadeRect.bottom + padding,
				contentX + contentWidth, shadeRect.bottom + padding + chunkHeight);
		gradientRect = new Rect(contentX, alphaRect.bottom + padding,
				contentX + contentWidth, alphaRect.bottom + padding + chunkHeight);
		// The alpha bar's width may have changed, so its marker offset is recomputed from the
		// current color.
		updateAlphaOffset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches before layout are not consumed.
		if (gradientRect == null)
			return false;
		switch (event.getAction()) {
		// The drag keeps the target chosen on press, even outside its rect.
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Target 0 leaves the color unchanged, yet the listener still hears it, because it is
			// called directly rather than through setColor.
			onDragTo(dragTarget, x, y);
			if (colorListener != null)
				colorListener.onSelected(selectedColor);
			invalidate();
			break;
		// The rect that was pressed chooses the target for the whole gesture.
		case MotionEvent.ACTION_DOWN:
			x = (int) event.getX();
			y = (int) event.getY();
			if (gradientRect.contains(x, y))
				dragTarget = 1;
			else if (shadeRect.contains(x, y))
				dragTarget = 2;
			else if (alphaRect.contains(x, y))
				dragTarget = 3;
			else
				dragTarget = 0;
			onDragTo(dragTarget, x, y);
			if (colorListener != null)
				colorListener.onSelected(selectedColor);
			invalidate();
			break;
		}
		// Returning true for every action, ACTION_DOWN included, keeps the later move events
		// coming to this view.
		return true;
	}
}
