/*
 * Holds four int identifiers for dimension resources, numbered 0x7f080000 to 0x7f080003 but listed
 * out of numeric order.
 */
package com.ixnelix.mobilebank;

public final class R$dimen { 
	
	public static final int key_height = 0x7f080000;
	
	public static final int product_Title2TextSize = 0x7f080003;
	
	public static final int product_TitleTextSize = 0x7f080002;
	
	public static final int product_contentTextSize = 0x7f080001;
}
