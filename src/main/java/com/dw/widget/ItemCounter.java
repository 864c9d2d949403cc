/*
 * Declares a single method, getCount, that returns an int count.
 */
package com.dw.widget;

public interface ItemCounter {
	int getCount();
}
