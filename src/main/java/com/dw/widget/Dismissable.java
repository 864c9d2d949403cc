/*
 * Declares a single boolean query, canDismiss, for implementers to answer.
 */
package com.dw.widget;

public interface Dismissable {
	boolean canDismiss();
}
