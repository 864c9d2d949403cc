/*
 * Horizontal bar that shows a notice with one action. The constructor builds the message text and
 * the action and close buttons in that order, then hides the bar. show fills in the text and
 * stores the action listener. setCloseListener stores the close listener, and hide starts a fade.
 * Both buttons get listener objects that hold this bar, and the showing flag records whether the
 * bar was last shown or hidden.
 */
package com.dw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.report.StringIds;

/**
 * A bar with a message, an action button and a close button. It starts hidden; show() makes it
 * visible and hide() fades it out.
 */
public class MessageBar extends LinearLayout {
	View.OnClickListener actionListener;
	View.OnClickListener closeListener;
	boolean showing;
	private final TextView messageView;
	private final Button actionButton;

	public MessageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		messageView = new TextView(context);
		// Width 0 with weight 1 gives the message all the width that the two buttons leave.
		addView(messageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		actionButton = new Button(context);
		// The listener object holds this bar, and the action button's clicks pass through it.
		actionButton.setOnClickListener(new PrimaryClickListener(this));
		addView(actionButton);
		Button closeButton = new Button(context);
		closeButton.setText(StringIds.close);
		closeButton.setOnClickListener(new SecondaryClickListener(this));
		addView(closeButton);
		// The bar stays hidden until show is called.
		setVisibility(View.GONE);
	}

	/**
	 * The action listener is called with this bar when the action button is clicked.
	 */
	public void show(CharSequence message, CharSequence action, View.OnClickListener actionListener) {
		messageView.setText(message);
		actionButton.setText(action);
		this.actionListener = actionListener;
		// showing becomes true before the bar is made visible. hide sets it false before its fade
		// starts.
		showing = true;
		setVisibility(View.VISIBLE);
	}

	/**
	 * A close listener replaces the default hide.
	 */
	public void setCloseListener(View.OnClickListener closeListener) {
		this.closeListener = closeListener;
	}

	public void hide() {
		showing = false;
		// The bar fades from fully opaque to transparent over 200 ms. hide itself changes no
		// visibility, so the bar keeps its place while it fades.
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(200L);
		animation.setAnimationListener(new HideAnimationListener(this));
		startAnimation(animation);
	}
}
