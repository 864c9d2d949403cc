/*
 * Names the string resources that other code reads, each one a copy of its R.string field. close
 * labels MessageBar's close button.
 */
package com.report;

import com.dw.number2location.zh_cn.R;

/**
 * Values from the R that aapt makes, so they follow resource changes.
 */
public final class StringIds {
    public static final int errorReportTitle = R.string.errorReportTitle;
    public static final int copy = R.string.copy;
    public static final int open = R.string.open;
    public static final int activityNotFound = R.string.activityNotFound;
    public static final int restoreDefault = R.string.restoreDefault;
    public static final int changePicture = R.string.changePicture;
    public static final int notSet = R.string.notSet;
    public static final int close = R.string.close;
}
