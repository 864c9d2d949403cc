/*
 * Public index and offset pair starting at -1 and 0; the constructor does not store its arguments.
 */
package com.dw.widget;

public final class IndexPair {
    public int index = -1;
    public int offset = 0;

	public IndexPair(int firstpart, int secondpart) {
	}    
    
}
