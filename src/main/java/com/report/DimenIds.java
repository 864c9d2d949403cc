package com.report;

/**
 * Literal values. Resource changes do not update them, so keep them in step by hand.
 */
public final class DimenIds {

    public static final int dialogLayoutResId = 0x7f040004;

    public static final int itemLayoutResId = 0x7f040002;
}
