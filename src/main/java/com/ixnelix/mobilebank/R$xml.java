/*
 * Gives ids to four XML resources, 0x7f050000 to 0x7f050003, listed out of numeric order.
 */
package com.ixnelix.mobilebank;

/**
 * xml资源
 */
public final class R$xml {
	public static final int apduservice=0x7f050000;
	public static final int symbols=0x7f050003;
	public static final int qwerty=0x7f050002;
	public static final int num=0x7f050001;
}
