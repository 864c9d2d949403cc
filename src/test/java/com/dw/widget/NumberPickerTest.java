/*
 * Robolectric tests for NumberPicker: stepping with the two buttons, repeated steps on a long
 * press, the input filter on the text field and the check made when the field loses focus. setUp
 * sets the maximum 12 before the minimum 1 and the value 5, and records every value the listener
 * reports in values. Text is typed by appending to the field's Editable, so any filters on the
 * field see each character in turn.
 */
package com.dw.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.report.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {
    private NumberPicker picker;
    /**
     * Each value passed to the listener, in order; setUp's own setValue happens before the
     * listener is set and is not recorded.
     */
    private final List<Integer> values = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        picker = new NumberPicker(activity, null);
        activity.setContentView(picker);
        picker.setMaxValue(12);
        picker.setMinValue(1);
        picker.setValue(5);
        picker.setOnValueListener(values::add);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text() {
        return picker.inputText.getText().toString();
    }

    private void type(String text) {
        // Appending to the Editable runs the field's input filters just as typing a key would.
        picker.inputText.getText().append(text);
    }

    @Test
    public void buttonsStepAndALongPressRepeatsUntilRelease() {
        View increment = picker.findViewById(ViewIds.increment);
        // The decrement button is the picker's first child.
        View decrement = picker.getChildAt(0);
        // Values are shown padded to two digits.
        assertEquals("05", text());

        increment.performClick();
        assertEquals(6, picker.getValue());
        assertEquals("06", text());
        decrement.performClick();
        decrement.performClick();
        assertEquals(4, picker.getValue());
        // One listener call per step, in order.
        assertEquals(Arrays.asList(6, 5, 4), values);

        increment.performLongClick();
        idle();
        // The long press steps once at once, from 4 to 5.
        assertEquals(5, picker.getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(picker.repeatDelay * 2));
        // Two more repeat delays give two more steps, 5 to 7.
        assertEquals(7, picker.getValue());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP on the picker ends the repeat; three more delays leave the value at 7.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(picker.repeatDelay * 3));
        assertEquals(7, picker.getValue());

        // Steps stop at the bounds.
        picker.setValue(12);
        // At the maximum an increment leaves the value at 12.
        increment.performClick();
        assertEquals(12, picker.getValue());
    }

    @Test
    public void filterTakesDigitsUpToTheMaximum() {
        picker.inputText.setText("");
        type("1");
        // "13" would pass the maximum 12, so the "3" is refused.
        type("3");
        assertEquals("1", text());
        // A non-digit is refused as well.
        type("x");
        assertEquals("1", text());
        // "12" equals the maximum and is kept.
        type("2");
        assertEquals("12", text());
    }

    @Test
    public void filterCompletesToADisplayedValue() {
        // With displayed values set, the field shows and accepts names instead of numbers.
        picker.displayedValues = new String[] {"Jan", "Feb", "Mar"};
        picker.setMaxValue(3);
        picker.setValue(1);
        assertEquals("Jan", text());

        picker.inputText.setText("");
        type("f");
        idle();
        // Typing "f" completes to "Feb" and selects the completed part "eb" (1 to 3), so the next
        // key typed replaces it.
        assertEquals("Feb", text());
        assertEquals(1, picker.inputText.getSelectionStart());
        assertEquals(3, picker.inputText.getSelectionEnd());
        picker.inputText.setText("");
        // A letter that starts no displayed value is refused.
        type("x");
        assertEquals("", text());
    }

    @Test
    public void typedTextIsValidatedWhenTheFieldLosesFocus() {
        assertTrue(picker.inputText.requestFocus());
        picker.inputText.setText("9");
        // Losing focus commits the typed text: the value becomes 9, it is shown as "09" and the
        // listener fires once.
        picker.clearFocus();
        assertEquals(9, picker.getValue());
        assertEquals("09", text());
        assertEquals(Arrays.asList(9), values);

        // Out of range or empty text gives the value back.
        picker.inputText.requestFocus();
        picker.inputText.setText("0");
        // 0 is below the minimum 1, so the value stays 9 and the field is reset to "09".
        picker.clearFocus();
        assertEquals(9, picker.getValue());
        assertEquals("09", text());
        picker.inputText.requestFocus();
        picker.inputText.setText("");
        picker.clearFocus();
        assertEquals("09", text());
    }
}
