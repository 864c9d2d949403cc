package com.dw.widget;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;

/**
 * Key listener for the picker's text field. It accepts numbers, or completes input to one of the
 * displayed values.
 */
final class NumberInputFilter extends NumberKeyListener {
    final NumberPicker picker;

    NumberInputFilter(NumberPicker numberPicker) {
       this.picker = numberPicker;
    }

    public final CharSequence filter(CharSequence charSequence, int n, int n2, Spanned spanned, int n3, int n4) {
       CharSequence result;
       if(this.picker.displayedValues == null) {
          CharSequence charSequence2 = super.filter(charSequence, n, n2, spanned, n3, n4);
          CharSequence charSequence3 = charSequence2;
          // A null from the superclass means the insertion is accepted unchanged.
          if(charSequence2 == null) {
             charSequence3 = charSequence.subSequence(n, n2);
          }

          // Reject input that would exceed the maximum value.
          String string = String.valueOf(spanned.subSequence(0, n3)) + charSequence3 + spanned.subSequence(n4, spanned.length());
          // An empty result is always allowed, so the field can be cleared.
          if("".equals(string)) {
             result = string;
          } else if(NumberPicker.parseValue(this.picker, string) > this.picker.maxValue) {
             result = "";
          } else {
             result = charSequence3;
          }
       } else {
          String string = String.valueOf(charSequence.subSequence(n, n2));
          // An empty insertion is a deletion and passes through.
          if(TextUtils.isEmpty(string)) {
             return "";
          }

          // Complete the typed text to the first displayed value it starts.
          String string2 = String.valueOf(spanned.subSequence(0, n3)) + string + spanned.subSequence(n4, spanned.length());
          String string3 = String.valueOf(string2).toLowerCase();
          for (String value : this.picker.displayedValues) {
             // Matching ignores case. With values Jan and Feb, typing f returns Feb and selects eb
             // for further typing.
             if(value.toLowerCase().startsWith(string3)) {
                NumberPicker.postSetSelection(this.picker, string2.length(), value.length());
                return value.subSequence(n3, value.length());
             }
          }
          // Text that starts no displayed value is rejected.
          return "";
       }

       return result;
    }

    protected final char[] getAcceptedChars() {
       return NumberPicker.ACCEPTED_CHARS;
    }

    /**
     * 1 is the text input class, so letters for displayed values can be typed.
     */
    public final int getInputType() {
       return 1;
    }
}
