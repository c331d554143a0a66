/*
 * Holds ids for five raw resources, all in the 0x7f06 type range.
 */
package com.ixnelix.mobilebank;

public final class R$raw {
	public static final int beep=0x7f060000;	
	public static final int db=0x7f060001;
	public static final int dkkj_yb_url=0x7f060002;
	public static final int mapflower=0x7f060003;
	public static final int url=0x7f060004;
}
