/*
 * Shared ARGB colour constants, plus mutable static screen width and height that start at zero.
 */
package com.welrara.lorrodor;

public class Constant {

	public static final int COLOR_RED = 0xFFE30606;
	public static final int COLOR_GREEN = 0xFF00E010;
	public static final int COLOR_WHITE = 0xFFFFFFFF;
	public static int HEIGHT = 0;
	public static int WIDTH = 0;
}
