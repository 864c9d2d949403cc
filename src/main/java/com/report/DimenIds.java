package com.report;

import com.dw.number2location.zh_cn.R;

/**
 * The first two are literal values, which resource changes do not update, so keep them in step by
 * hand. The others come from R.
 */
public final class DimenIds {

    public static final int dialogLayoutResId = 0x7f040004;

    public static final int itemLayoutResId = 0x7f040002;

    public static final int fastScrollThumbWidth = R.dimen.fastScrollThumbWidth;

    public static final int fastScrollThumbHeight = R.dimen.fastScrollThumbHeight;

    public static final int fastScrollIndexWidth = R.dimen.fastScrollIndexWidth;

    public static final int fastScrollLabelSize = R.dimen.fastScrollLabelSize;

    public static final int section_column_width = R.dimen.section_column_width;
}
