/*
 * Number chooser that keeps value within minValue..maxValue. The text field shows either the
 * formatted number or the displayed value at index value - minValue. The buttons get
 * StepClickListener and StepLongClickListener objects that hold this picker, and the static
 * helpers take the picker as a parameter for such objects. Typed text passes an input filter and
 * is committed through validateInput and commitInput. Pending repeat and selection work is posted
 * on this view and cancelled with removeCallbacks. The value listener is told only by stepValue
 * and notifyChange; setValue and the bound setters never tell it.
 */
package com.dw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.report.ViewIds;

/**
 * Picks an int between a minimum and a maximum: a decrement button on top, the text field, and an
 * increment button below. A click steps the value by one, a long press repeats every repeatDelay
 * ms until release, and typed text is committed when the field loses focus.
 */
public class NumberPicker extends LinearLayout {
	/**
	 * Holds only the digits, with no minus sign.
	 */
	static final char[] ACCEPTED_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
	final EditText inputText;
	String[] displayedValues;
	int maxValue;
	/**
	 * Delay in milliseconds between steps while a button is held.
	 */
	int repeatDelay = 300;
	/**
	 * These flags mark a held button for highlighting. upButtonTop and downButtonBottom, refreshed
	 * in onLayout, bound the strips that dispatchDraw tints.
	 */
	boolean upButtonPressed;
	boolean downButtonPressed;
	int upButtonTop;
	int downButtonBottom;
	private int minValue;
	private int value;
	private OnValueListener valueListener;
	private final Button decrementButton;
	private final Button incrementButton;
	/**
	 * Formats the value whenever displayedValues is null.
	 */
	private final NumberFormatter formatter = new TwoDigitFormatter();
	private final RepeatRunnable repeatRunnable = new RepeatRunnable(this);
	private final SelectionRunnable selectionRunnable = new SelectionRunnable(this);
	/**
	 * validateInput runs this directly rather than posting it.
	 */
	private final Runnable commitRunnable = new CommitRunnable(this);
	private final PressRepeater pressRepeater = new PressRepeater(this);
	private final Paint pressedPaint = new Paint();

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		View.OnClickListener clickListener = new StepClickListener(this);
		View.OnLongClickListener longClickListener = new StepLongClickListener(this);
		decrementButton = new Button(context);
		decrementButton.setText("-");
		decrementButton.setOnClickListener(clickListener);
		decrementButton.setOnLongClickListener(longClickListener);
		addView(decrementButton);
		inputText = new EditText(context);
		inputText.setGravity(Gravity.CENTER);
		inputText.setOnFocusChangeListener(new EditFocusListener(this));
		inputText.setFilters(new InputFilter[] {new NumberInputFilter(this)});
		// Setting the raw input type asks for a numeric keyboard without changing how the text is
		// transformed.
		inputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		addView(inputText);
		incrementButton = new Button(context);
		incrementButton.setId(ViewIds.increment);
		incrementButton.setText("+");
		incrementButton.setOnClickListener(clickListener);
		incrementButton.setOnLongClickListener(longClickListener);
		addView(incrementButton);
		// Translucent colour laid over a held button's area.
		pressedPaint.setColor(0x4033B5E5);
		// Shows the starting value, 0, since min and max are both 0 until they are set.
		updateText();
	}

	/**
	 * Displayed values match ignoring case and give minValue plus their index; other text is read
	 * as a number. Text that is neither gives Integer.MAX_VALUE, which no range accepts.
	 */
	static int parseValue(NumberPicker picker, String text) {
		// Example: with minValue 1 and displayed values {"Jan", "Feb"}, the text "feb" matches
		// index 1 and gives 2. The text "5" matches nothing and is parsed as 5.
		if (picker.displayedValues != null) {
			for (int i = 0; i < picker.displayedValues.length; i++) {
				if (picker.displayedValues[i].equalsIgnoreCase(text)) {
					return picker.minValue + i;
				}
			}
		}
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	static void stepValue(NumberPicker picker, boolean increment) {
		// setValue clamps, so a step past a bound leaves the value unchanged and the listener is
		// not called. With maxValue 9, stepping up from 9 stays at 9.
		int old = picker.value;
		picker.setValue(old + (increment ? 1 : -1));
		if (picker.value != old) {
			// false, because setValue has already refreshed the text.
			notifyChange(picker, false);
		}
	}

	/**
	 * Empty text is replaced by the value; other text is committed now, so a value read right
	 * after the focus is cleared already holds it.
	 */
	static void validateInput(NumberPicker picker, View view) {
		// view is the text field whose focus changed.
		if (TextUtils.isEmpty(((EditText) view).getText())) {
			picker.updateText();
		} else {
			picker.commitRunnable.run();
		}
	}

	static void postSetSelection(NumberPicker picker, int start, int end) {
		// Only the latest selection request stays queued. An earlier one is removed and its range
		// overwritten.
		picker.removeCallbacks(picker.selectionRunnable);
		picker.selectionRunnable.selectionStart = start;
		picker.selectionRunnable.selectionEnd = end;
		picker.post(picker.selectionRunnable);
	}

	/**
	 * Steps after delay ms, then every repeatDelay ms, until the touch is released; the held button
	 * stays highlighted meanwhile.
	 */
	static void startRepeating(NumberPicker picker, boolean increment, long delay) {
		// Removes any repeat already queued, so only this press's repeat remains.
		picker.removeCallbacks(picker.repeatRunnable);
		picker.repeatRunnable.increment = increment;
		picker.postDelayed(picker.repeatRunnable, delay);
		// The int passed is 1 for the increment button and 2 for the decrement button.
		picker.pressRepeater.scheduleTapPress(increment ? 1 : 2);
	}

	/**
	 * Tells the listener the value; with updateText the field shows it first.
	 */
	static void notifyChange(NumberPicker picker, boolean updateText) {
		if (updateText) {
			picker.updateText();
		}
		if (picker.valueListener != null) {
			picker.valueListener.onSelected(picker.value);
		}
	}

	/**
	 * Takes the typed value when it lies within min..max; otherwise the value stays.
	 */
	final void commitInput() {
		// String.valueOf turns the field's Editable into plain text for parsing.
		int typed = parseValue(this, String.valueOf(inputText.getText()));
		// Example with range 3..9: "7" sets 7, while "12" and unparsable text (MAX_VALUE) leave
		// the value as it was. The field text is not rewritten here.
		if (typed >= minValue && typed <= maxValue) {
			value = typed;
		}
	}

	/**
	 * Closes the soft keyboard of the text field.
	 */
	final void endEditing() {
		InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when it is serving this field, so another view's keyboard
		// stays open.
		if (manager != null && manager.isActive(inputText)) {
			manager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	private void updateText() {
		// Index value - minValue stays inside displayedValues only when the array has maxValue -
		// minValue + 1 entries.
		inputText.setText(displayedValues == null ? formatter.format(value) : displayedValues[value - minValue]);
	}

	public void setOnValueListener(OnValueListener listener) {
		valueListener = listener;
	}

	public void setMinValue(int minValue) {
		// Each bound setter clamps the current value at once, so the order of the calls matters.
		// Starting from 0..0, setMinValue(3) gives 3, and a following setMaxValue(9) keeps 3.
		this.minValue = minValue;
		setValue(value);
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		setValue(value);
	}

	/**
	 * Values outside min..max are moved to the nearer bound.
	 */
	public void setValue(int value) {
		// Example with range 3..9: setValue(12) stores 9 and setValue(-1) stores 3. If minValue is
		// above maxValue, the result is always minValue.
		this.value = Math.max(minValue, Math.min(maxValue, value));
		updateText();
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// This is checked before the children see the event. A release or cancel anywhere in the
		// picker therefore stops the repeat and resets the highlight, even off the button.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			removeCallbacks(repeatRunnable);
			pressRepeater.reset();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The increment button is the bottom child, so its highlight runs from its top to the
		// picker's bottom. The decrement highlight runs from the picker's top to that button's
		// bottom.
		upButtonTop = incrementButton.getTop();
		downButtonBottom = decrementButton.getBottom();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the tint lies over the buttons instead of under them.
		super.dispatchDraw(canvas);
		if (upButtonPressed) {
			canvas.drawRect(0, upButtonTop, getWidth(), getHeight(), pressedPaint);
		}
		if (downButtonPressed) {
			canvas.drawRect(0, 0, getWidth(), downButtonBottom, pressedPaint);
		}
	}
}
