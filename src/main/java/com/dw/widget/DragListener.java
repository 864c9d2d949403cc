package com.dw.widget;

/**
 * Declares no members; the drag listener field uses this type.
 */
public interface DragListener {
}
