/*
 * Assigns ids to 14 style resources in the 0x7f0b range, entries 0x0000 to 0x000d. Two are
 * declared out of id order: dialog_animation holds 0x000b and is listed before popupDialog at
 * 0x000a.
 */
package com.ixnelix.mobilebank;

public final class R$style {
	public static final int AppTheme=0x7f0b0000;
	public static final int startTheme=0x7f0b0001;
	
	public static final int BottomViewTheme_Defalut=0x7f0b0002;
	
	public static final int Dialog_Fullscreen=0x7f0b0003;
	public static final int dialogWindowAnim=0x7f0b0004;
	public static final int dialogoutWindowAnim=0x7f0b0005;
	public static final int flowerWindowAnim=0x7f0b0006;
	public static final int dkkjDialog=0x7f0b0007;
	
	public static final int NotificationText = 0x7f0b0008;
	public static final int NotificationTitle = 0x7f0b0009;
	public static final int dialog_animation = 0x7f0b000b;
	public static final int popupDialog = 0x7f0b000a;
	public static final int dialog_datepick = 0x7f0b000c;
	
	public static final int yellowRatingBar = 0x7f0b000d;
}
