/*
 * Empty interface with no methods, usable only to mark implementing types.
 */
package com.dw.widget;

public interface Marker3 {
}
