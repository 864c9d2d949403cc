/*
 * Declares a single boolean query, canCancel, for implementers to answer.
 */
package com.dw.widget;

public interface Cancellable {
	boolean canCancel();
}
