/*
 * Holds one string resource id as a literal integer constant.
 */
package com.report;

public final class TextIds {
	public static final int stringResId = 0x7f050027;
}
