package com.dw.widget;

public final class Placement {
	/**
	 * Every instance starts with index -1 and offset 0.
	 */
	public int index = -1;

	public int offset = 0;

	public Placement(int index, int offset) {
	}
}
