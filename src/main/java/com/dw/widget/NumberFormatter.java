/*
 * Declares one method that turns an int into its display string.
 */
package com.dw.widget;

public interface NumberFormatter {
	String format(int n);
}
