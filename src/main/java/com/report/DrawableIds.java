/*
 * Holds four drawable resource ids as literal constants rather than R references.
 */
package com.report;

public final class DrawableIds {

    public static final int iconPrimary = 0x7f020000;

    public static final int iconSecondary = 0x7f020005;

    public static final int iconWarning = 0x7f020017;

    public static final int iconError = 0x7f02001d;
}
