/*
 * Holds int constants that name animation resources, one per field. All of them share the 0x7f04
 * prefix, and their low parts count up from 0x0000 to 0x0010 in the same order as the fields.
 */
package com.ixnelix.mobilebank;

public final class R$anim { 
	
	public static final int dialog_enter_anim = 0x7f040000;
	
	public static final int dialog_exit_anim = 0x7f040001;
	
	public static final int draw_rotate = 0x7f040002;
	
	public static final int fading_in = 0x7f040003;
	
	public static final int fading_out = 0x7f040004;
	
	public static final int flower_enter_anim = 0x7f040005;
	
	public static final int flower_exit_anim = 0x7f040006;
	
	public static final int flower_heat_hide = 0x7f040007;
	
	public static final int flower_heat_show = 0x7f040008;
	
	public static final int flower_scalelarge = 0x7f040009;
	
	public static final int flower_scalesmall = 0x7f04000a;
	
	public static final int none_anim = 0x7f04000b;
	
	public static final int put_in_right = 0x7f04000c;
	
	public static final int put_out_right = 0x7f04000d;
	
	public static final int scalelarge = 0x7f04000e;
	
	public static final int scalesmall = 0x7f04000f;
	
	/**
	 * These are static final compile-time constants, so their values are copied into any class
	 * that reads them. A renumbering reaches only callers that are recompiled.
	 */
	public static final int shake = 0x7f040010;
}
