/*
 * Holds two static package values: enabled, which starts true, and boxedValue, which starts null.
 */
package com.dw.widget;

public final class Defaults {
    static Integer boxedValue;
    static boolean enabled;

    static {
        enabled = true;
    }
}
