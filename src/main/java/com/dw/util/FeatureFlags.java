/*
 * Global mutable switches, all false when the class loads.
 */
package com.dw.util;

public final class FeatureFlags {
	public static boolean flagA = false;
	public static boolean flagB = false;
	/**
	 * Copies flagA's value once, at class initialization; later writes to flagA do not reach flagC
	 * or flagD.
	 */
	public static boolean flagC = flagA;
	public static boolean flagD = flagA;
	public static boolean flagE = false;
	public static boolean flagF = false;
	public static boolean flagG = false;
	public static boolean DEBUG = false;
}
