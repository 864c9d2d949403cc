/*
 * Gathers layout resource ids under one class. Each constant copies the R.layout field of the same
 * resource and gives it a camel-case name, except for the two section layouts.
 */
package com.report;

import com.dw.number2location.zh_cn.R;

/**
 * Values from the R that aapt makes, so they follow resource changes.
 */
public final class LayoutIds {
    public static final int list = R.layout.list;
    public static final int editTextDialog = R.layout.edit_text_dialog;
    public static final int sortAndHide = R.layout.sort_and_hide;
    public static final int sortAndHideItem = R.layout.sort_and_hide_item;
    public static final int colorPreferenceWidget = R.layout.color_preference_widget;
    public static final int colorPickerDialog = R.layout.color_picker_dialog;
    public static final int numberPickerDialog = R.layout.number_picker_dialog;
    public static final int picturePreferenceWidget = R.layout.picture_preference_widget;
    /**
     * These two keep the underscore spelling of the resource names.
     */
    public static final int section_popup = R.layout.section_popup;
    public static final int section_item = R.layout.section_item;
}
