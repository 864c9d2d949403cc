/*
 * Holds the style resource id of the popup animation.
 */
package com.report;

import com.dw.number2location.zh_cn.R;

/**
 * Values from the R that aapt makes, so they follow resource changes.
 */
public final class StyleIds {
    public static final int popup_animation = R.style.popup_animation;
}
