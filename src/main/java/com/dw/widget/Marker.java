/*
 * An empty interface with no methods, usable as a type tag.
 */
package com.dw.widget;

public interface Marker {
}
