/*
 * Key listener and input filter for a number picker's text field. With no displayedValues, it
 * accepts the picker's accepted characters and rejects any edit whose resulting text parses above
 * maxValue. With displayedValues, it completes the typed prefix to the first matching value and
 * asks the picker to select the completed tail.
 */
package com.dw.widget;

import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;

final class NumberInputFilter extends NumberKeyListener {
    final NumberPicker picker;

    NumberInputFilter(NumberPicker numberPicker) {
       this.picker = numberPicker;
    }

    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
       CharSequence result;
       if(this.picker.displayedValues == null) {
          CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
          // The superclass returns null when it keeps the source unchanged, so the raw slice is
          // used instead.
          if(filtered == null) {
             filtered = source.subSequence(start, end);
          }

          // Reject input that would exceed the maximum value.
          String text = String.valueOf(dest.subSequence(0, dstart)) + filtered + dest.subSequence(dend, dest.length());
          // Clearing the field is allowed, and empty text is never parsed.
          if("".equals(text)) {
             result = text;
          } else if(NumberPicker.parseValue(this.picker, text) > this.picker.maxValue) {
             // Returning an empty string drops the insertion; with maxValue 59, typing 9 after 5
             // would give 95, so the field keeps 5.
             result = "";
          } else {
             result = filtered;
          }
       } else {
          String inserted = String.valueOf(source.subSequence(start, end));
          if(TextUtils.isEmpty(inserted)) {
             return "";
          }

          // Complete the typed text to the first displayed value it starts.
          String text = String.valueOf(dest.subSequence(0, dstart)) + inserted + dest.subSequence(dend, dest.length());
          String typed = text.toLowerCase();
          // Matching ignores case; for example, typing f into an empty field with values Jan and
          // Feb returns Feb and posts a selection from 1 to 3.
          for (String value : this.picker.displayedValues) {
             if(value.toLowerCase().startsWith(typed)) {
                NumberPicker.postSetSelection(this.picker, text.length(), value.length());
                return value.subSequence(dstart, value.length());
             }
          }
          // Text that starts no displayed value is refused.
          return "";
       }

       return result;
    }

    protected final char[] getAcceptedChars() {
       return NumberPicker.ACCEPTED_CHARS;
    }

    /**
     * The text input class, so letters for displayed values can be typed.
     */
    public final int getInputType() {
       return InputType.TYPE_CLASS_TEXT;
    }
}
