/*
 * Holds a single attribute resource id as a literal integer constant.
 */
package com.report;

public final class AttrIds {
	public static final int attrResId = 0x7f010034;
}
