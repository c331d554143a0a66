/*
 * Declares one empty attribute array, so this class lists no styleable attributes.
 */
package com.ixnelix.mobilebank;

public final class R$styleable {
	public static final int[] attributes={};
}
