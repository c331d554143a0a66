/*
 * Declares no members, so it holds no attribute constants at all.
 */
package com.ixnelix.mobilebank;

public final class R$attr {
}
