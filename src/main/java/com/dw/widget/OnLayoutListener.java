package com.dw.widget;

/**
 * Declares no members; the layout listener field uses this type.
 */
public interface OnLayoutListener {
}
