package com.dw.widget;

/**
 * Callback that receives a single selected int value.
 */
public interface OnValueListener {
    void onSelected(int value);
}
