/*
 * Quick contact badge that opens the quick contact window only when some activity resolves the
 * quick contact action, and caches that answer in a static field. Before Honeycomb it also loads
 * an overlay drawable, keeps the overlay's state in step with the badge's drawable state, and
 * draws it over the badge while enabled, shifted by the top and left padding.
 */
package com.dw.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.View;

public class QuickContactBadge extends android.widget.QuickContactBadge {
	// Cached answer to whether any activity handles the quick contact action.
	private static Boolean quickContactAvailable;
	private Drawable overlayDrawable;

	public QuickContactBadge(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public QuickContactBadge(Context context, AttributeSet attributeSet, int n) {
		super(context, attributeSet, n);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// The overlay is loaded only on releases before Honeycomb; on later releases it stays
			// null, so drawing and state updates skip it.
			this.overlayDrawable = context.getResources().getDrawable(com.report.DrawableIds.iconWarning);
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (this.overlayDrawable != null && this.overlayDrawable.isStateful()) {
			// Copying the state and invalidating lets a stateful overlay redraw when the badge's
			// state changes.
			this.overlayDrawable.setState(this.getDrawableState());
			this.invalidate();
		}
	}

	public void onClick(View view) {
		Context context = this.getContext();
		// The check runs once per process. The static cache is shared by every badge.
		if (quickContactAvailable == null) {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent("com.android.contacts.action.QUICK_CONTACT");
			// The intent carries contact data so that resolveActivity can match handlers that
			// filter on it.
			intent.setData(ContactsContract.Contacts.getLookupUri(2, "null"));
			quickContactAvailable = Boolean.valueOf(packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null);
		}
		// Only open the quick contact window when something can show it.
		if (quickContactAvailable) {
			super.onClick(view);
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// An overlay with a zero intrinsic width or height is not drawn.
		if (this.isEnabled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && this.overlayDrawable != null && this.overlayDrawable.getIntrinsicWidth() != 0 && this.overlayDrawable.getIntrinsicHeight() != 0) {
			this.overlayDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
			if (this.getPaddingTop() == 0 && this.getPaddingLeft() == 0) {
				this.overlayDrawable.draw(canvas);
				return;
			} else {
				// Restoring to the saved count undoes the padding translation before any later
				// drawing.
				int saveCount = canvas.getSaveCount();
				canvas.save();
				canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
				this.overlayDrawable.draw(canvas);
				canvas.restoreToCount(saveCount);
				return;
			}
		}
	}

	/**
	 * Mode changes are ignored.
	 */
	public void setMode(int n) {
	}
}
