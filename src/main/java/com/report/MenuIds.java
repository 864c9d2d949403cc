/*
 * Holds the menu resource id that SortAndHideActivity inflates for its options.
 */
package com.report;

public final class MenuIds {
	public static final int mainMenuResId = 0x7f090000;
}
