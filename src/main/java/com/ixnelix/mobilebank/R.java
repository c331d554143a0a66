package com.ixnelix.mobilebank;

public final class R { }
