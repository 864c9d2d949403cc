package com.dw.widget;

/**
 * Has no members and can serve only as a type tag.
 */
public interface Marker2 {
}
