/*
 * Holds an index and offset pair, both set by the constructor.
 */
package com.dw.widget;

public final class Placement {
	public int index = -1;

	public int offset = 0;

	public Placement(int index, int offset) {
		this.index = index;
		this.offset = offset;
	}
}
