/*
 * View id constants copied from R.id. The dialogs and preference rows are searched with
 * findViewById using these ids, and some are set on views at runtime.
 */
package com.report;

import com.dw.number2location.zh_cn.R;

/**
 * Values from the R that aapt makes, so they follow resource changes.
 */
public final class ViewIds {
    public static final int editText = R.id.editText;
    public static final int dialogClick = R.id.dialogClick;
    public static final int persistentDialog = R.id.persistentDialog;
    public static final int transientDialog = R.id.transientDialog;
    public static final int itemText = R.id.itemText;
    public static final int summary = R.id.summary;
    public static final int checkbox = R.id.checkbox;
    public static final int dragHandle = R.id.dragHandle;
    public static final int sort = R.id.sort;
    public static final int cancel = R.id.cancel;
    public static final int colorLabel = R.id.colorLabel;
    public static final int colorPicker = R.id.colorPicker;
    public static final int colorHex = R.id.colorHex;
    /**
     * The tests find the number dialog's picker and its message text by these two ids.
     */
    public static final int numberPicker = R.id.numberPicker;
    public static final int numberMessage = R.id.numberMessage;
    public static final int picture = R.id.picture;
    public static final int empty = R.id.empty;
    public static final int grid = R.id.grid;
    public static final int text = R.id.text;
    /**
     * Given to NumberPicker's increment button in its constructor.
     */
    public static final int increment = R.id.increment;
    public static final int notificationId = R.id.notificationId;
}
