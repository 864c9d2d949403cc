/*
 * Groups attribute resource ids into int arrays, one per styleable set, in the form
 * obtainStyledAttributes takes. Each array lists its ids in ascending order.
 */
package com.report;

public final class StyleableIds {

	/**
	 * An attribute's position in its array is the index used to read it from the resulting
	 * TypedArray, so reordering or removing an entry shifts every later index.
	 */
	public static final int[] dialogAttrs = new int[] {
		0x7f010045,
		0x7f010046,
		0x7f010047,
		0x7f010048,
		0x7f010049,
		0x7f01004a,
		0x7f01004b,
		0x7f01004c,
		0x7f01004d,
		0x7f01004e,
		0x7f01004f,
		0x7f010050,
		0x7f010051,
		0x7f010052,
		0x7f010053,
		0x7f010054,
		0x7f010055,
		0x7f010056,
		0x7f010057,
		0x7f010058
	};
	
	/**
	 * Single-entry set, so index 0 is its only attribute.
	 */
	public static final int[] checkBoxAttrs = new int[] {
		0x7f010024
	};
	
	public static final int[] progressAttrs = new int[] {
		0x7f01001f,
		0x7f010020,
		0x7f010021,
		0x7f010022,
		0x7f010023
	};
	
	public static final int[] radioAttrs = new int[] {
		0x7f010059,
		0x7f01005a,
		0x7f01005b
	};
	
	public static final int[] textAttrs = new int[] {
		0x7f010000,
		0x7f01001c,
		0x7f01001d,
		0x7f01001e,
		0x7f01002f,
		0x7f010030,
		0x7f010031,
		0x7f010032,
		0x7f010033
	};
	
	public static final int[] spinnerAttrs = new int[] {
		0x7f010035,
		0x7f010036
	};
	
	public static final int[] dividerAttrs = new int[] {
		0x7f010025,
		0x7f010026,
		0x7f010027
	};
	
	public static final int[] listAttrs = new int[] {
		0x7f01003b,
		0x7f01003c,
		0x7f01003d,
		0x7f01003e,
		0x7f01003f,
		0x7f010040,
		0x7f010041,
		0x7f010042,
		0x7f010043,
		0x7f010044
	};
	
	public static final int[] tabAttrs = new int[] {
		0x7f010039,
		0x7f01003a,
		0x7f01005c
	};
	
	public static final int[] switchAttrs = new int[] {
		0x7f010037,
		0x7f010038
	};
	
	public static final int[] sliderAttrs = new int[] {
		0x7f01002a,
		0x7f01002b
	};
	
	public static final int[] sizeAttrs = new int[] {
		0x7f010028,
		0x7f010029
	};
	
	/**
	 * Fifteen entries; the last two skip past the consecutive run, yet ascending order still
	 * holds.
	 */
	public static final int[] themeAttrs = new int[] {
		0x7f01000a,
		0x7f01000b,
		0x7f01000c,
		0x7f01000d,
		0x7f01000e,
		0x7f01000f,
		0x7f010010,
		0x7f010011,
		0x7f010012,
		0x7f010013,
		0x7f010014,
		0x7f010015,
		0x7f010016,
		0x7f01002d,
		0x7f01002e
	};
	
	public static final int[] gridAttrs = new int[] {
		0x7f010017,
		0x7f010018,
		0x7f010019
	};
	
	public static final int[] pagerAttrs = new int[] {
		0x7f01001a,
		0x7f01001b
	};
	
	/**
	 * The last entry, at index 7, is the same id as AttrIds.attrResId.
	 */
	public static final int[] paddingAttrs = new int[] {
		0x7f010004,
		0x7f010005,
		0x7f010006,
		0x7f010007,
		0x7f010008,
		0x7f010009,
		0x7f01002c,
		0x7f010034
	};
	
	public static final int[] colorAttrs = new int[] {
		0x7f010001,
		0x7f010002,
		0x7f010003
	};
}
