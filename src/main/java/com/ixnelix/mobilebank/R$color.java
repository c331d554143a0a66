/*
 * Holds int identifiers for colour resources, one public static final field each. Every value
 * carries the 0x7f07 prefix, and the low parts cover 0x0000 to 0x0047 with no repeats across the
 * 72 fields. Like all compile-time constants, the values are inlined wherever they are read.
 */
package com.ixnelix.mobilebank;

/**
 * Fields are ordered by name, not by value, so neighbouring fields need not hold neighbouring
 * numbers. For example, btn_orange is 0x7f070044 and btn_orange_press is 0x7f070045, but
 * btn_text_black after them drops to 0x7f070004.
 */
public final class R$color { 
	
	/**
	 * Each value names a colour resource rather than being a colour itself. Code that treats the
	 * integer as a pixel colour would draw the wrong thing.
	 */
	public static final int black = 0x7f070020;
	
	public static final int blue = 0x7f070023;
	
	public static final int btn_orange = 0x7f070044;
	
	public static final int btn_orange_press = 0x7f070045;
	
	public static final int btn_text_black = 0x7f070004;
	
	public static final int btn_text_red = 0x7f070002;
	
	public static final int btn_text_white = 0x7f070003;
	
	public static final int btncolor = 0x7f07001c;
	
	public static final int btncolor_press = 0x7f07001d;
	
	public static final int card_background_blue = 0x7f070015;
	
	public static final int card_background_green = 0x7f070013;
	
	public static final int card_background_orange = 0x7f070014;
	
	public static final int contents_text = 0x7f07002b;
	
	public static final int dark_red = 0x7f070024;
	
	public static final int dialog_background = 0x7f070010;
	
	public static final int dialog_btn_text = 0x7f070011;
	
	public static final int dialog_line_background = 0x7f070012;
	
	public static final int dkkjline = 0x7f070018;
	
	public static final int dkkjline2 = 0x7f070019;
	
	public static final int dkmyaction_red = 0x7f070043;
	
	public static final int encode_view = 0x7f07002c;
	
	public static final int font_gray = 0x7f07002a;
	
	public static final int font_red = 0x7f070029;
	
	public static final int gold = 0x7f070017;
	
	public static final int gray = 0x7f07001f;
	
	public static final int help_button_view = 0x7f07002d;
	
	public static final int help_view = 0x7f07002e;
	
	public static final int label_text_black = 0x7f070006;
	
	public static final int label_text_gray = 0x7f070007;
	
	public static final int label_text_red = 0x7f070008;
	
	public static final int label_text_white = 0x7f070005;
	
	public static final int layout_background_press = 0x7f07000b;
	
	public static final int layout_background_white = 0x7f07000a;
	
	public static final int layout_line_top_bottom = 0x7f07000c;
	
	/**
	 * This field sits mid-list by name but holds 0x7f070046, one of the two highest values in the
	 * file.
	 */
	public static final int layout_press_background = 0x7f070046;
	
	public static final int light_gray = 0x7f070027;
	
	public static final int lightblack = 0x7f070021;
	
	public static final int line1 = 0x7f07001a;
	
	public static final int line2 = 0x7f07001b;
	
	public static final int line_background_gray = 0x7f07000d;
	
	public static final int line_bottom = 0x7f07000f;
	
	public static final int line_top = 0x7f07000e;
	
	public static final int orange_line = 0x7f070028;
	
	public static final int possible_result_points = 0x7f07002f;
	
	public static final int product_even_row = 0x7f070026;
	
	public static final int product_odd_row = 0x7f070025;
	
	public static final int pull_refresh_textview = 0x7f070016;
	
	public static final int red = 0x7f07001e;
	
	public static final int result_image_border = 0x7f070030;
	
	public static final int result_minor_text = 0x7f070031;
	
	public static final int result_points = 0x7f070032;
	
	public static final int result_text = 0x7f070033;
	
	public static final int result_view = 0x7f070034;
	
	public static final int sbc_header_text = 0x7f070035;
	
	public static final int sbc_header_view = 0x7f070036;
	
	public static final int sbc_layout_view = 0x7f070038;
	
	public static final int sbc_list_item = 0x7f070037;
	
	public static final int sbc_page_number_text = 0x7f070039;
	
	public static final int sbc_snippet_text = 0x7f07003a;
	
	public static final int share_text = 0x7f07003b;
	
	public static final int share_view = 0x7f07003c;
	
	public static final int status_text = 0x7f07003e;
	
	public static final int status_view = 0x7f07003d;
	
	/**
	 * Holds 0x7f070047, the largest value here, even though the field falls near the end of the
	 * name order.
	 */
	public static final int text_color_selector = 0x7f070047;
	
	public static final int textfield_hint_gray = 0x7f070009;
	
	public static final int title_background = 0x7f070001;
	
	/**
	 * Holds the lowest value in the file, 0x7f070000. title_background, just above it by name,
	 * takes the next number, 0x7f070001.
	 */
	public static final int title_text_red = 0x7f070000;
	
	public static final int transparent = 0x7f07003f;
	
	public static final int viewfinder_frame = 0x7f070040;
	
	public static final int viewfinder_laser = 0x7f070041;
	
	public static final int viewfinder_mask = 0x7f070042;
	
	/**
	 * white closes the list by name, yet its value 0x7f070022 lies mid-range. Distinct values
	 * across all 72 fields are what let each number stand for exactly one entry.
	 */
	public static final int white = 0x7f070022;
}
