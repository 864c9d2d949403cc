package com.dw.widget;

/**
 * Callback given the new from and to bounds when a range changes.
 */
public interface PositionListener {
    void onRangeChanged(int from, int to);
}
