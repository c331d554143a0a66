/*
 * Maps 28 string resource names to ids in the 0x7f0a type range, with entries 0x0000 to 0x001b and
 * none missing. Declaration order does not follow id order: hello holds 0x0002 yet is declared
 * after app_name (0x0003).
 */
package com.ixnelix.mobilebank;

public final class R$string {
	public static final int IMEI=0x7f0a0000;
	public static final int INFO_RANDOM_TIME=0x7f0a0001;
	public static final int app_name=0x7f0a0003;
	/**
	 * btn_close is listed before btn_return but holds the higher entry, 0x0005 against 0x0004, so
	 * list position cannot be used to find the next free id.
	 */
	public static final int btn_close=0x7f0a0005;
	public static final int btn_return=0x7f0a0004;
	public static final int cloud_payment_tips=0x7f0a0006;
	public static final int cloud_payment_tips2=0x7f0a0007;
	public static final int hello=0x7f0a0002;
	public static final int screen_payment_tip1=0x7f0a0008;
	public static final int screen_payment_tip2=0x7f0a0009;
	public static final int action_settings=0x7f0a000a;	    
    public static final int PPSE = 0x7f0a000b; 
    public static final int Visa = 0x7f0a000c; 
    public static final int Cupcard =0x7f0a000d; 
	
	public static final int servicedesc=0x7f0a000e;
	public static final int paymentGroup=0x7f0a000f;
	
	//上拉加载
	public static final int p2refresh_head_load_more=0x7f0a0010;
	public static final int p2refresh_end_load_more=0x7f0a0011;
	public static final int p2refresh_end_click_load_more=0x7f0a0012;
	public static final int p2refresh_release_refresh=0x7f0a0013;
	public static final int p2refresh_pull_to_refresh=0x7f0a0014;
	public static final int p2refresh_doing_head_refresh=0x7f0a0015;
	public static final int p2refresh_doing_end_refresh=0x7f0a0016;
	public static final int p2refresh_refresh_lasttime=0x7f0a0017;
	
	
	public static final int ver=0x7f0a0018;
	public static final int size=0x7f0a0019;
	public static final int mgr=0x7f0a001a;
	/**
	 * name holds the highest entry, 0x001b, which leaves 0x7f0a001c as the first unused id.
	 */
	public static final int name=0x7f0a001b;
	
}
