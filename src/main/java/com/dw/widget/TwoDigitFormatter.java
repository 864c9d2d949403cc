/*
 * Formats an int with at least two digits, zero-padded in the US locale, reusing one builder and
 * one formatter across calls.
 */
package com.dw.widget;

import java.util.Formatter;
import java.util.Locale;

final class TwoDigitFormatter implements NumberFormatter {
    final StringBuilder builder = new StringBuilder();
    final Formatter formatter = new Formatter(this.builder, Locale.US);
    final Object[] params = new Object[1];

    public final String format(int n) {
       this.params[0] = Integer.valueOf(n);
       // Clearing the shared builder first keeps earlier results out; for example, 7 gives 07 and
       // 123 stays 123.
       this.builder.delete(0, this.builder.length());
       this.formatter.format("%02d", this.params);
       return this.formatter.toString();
    }
}
