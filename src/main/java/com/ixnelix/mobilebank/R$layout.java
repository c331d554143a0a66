/*
 * Maps each layout resource name to a fixed int id, for use where Android expects a layout
 * resource id. Every value shares the high half 0x7f03 and differs only in its low 16 bits. Those
 * bits run from 0x0000 to 0x0095 with no gaps, one step per constant, in the order the names are
 * listed. The names are in ASCII order, so an entry's position in the list matches its id.
 */
package com.ixnelix.mobilebank;

/**
 * The class is final and holds only static final fields, so it has no instance state and cannot be
 * subclassed.
 */
public final class R$layout {
	/**
	 * Because these are static final ints set from constants, javac copies each value into every
	 * class that reads it, so changing one here does not reach callers that were already compiled
	 * until they are rebuilt. As an example, 0x7f030000 splits into package byte 0x7f, type byte
	 * 0x03 and entry 0x0000.
	 */
	public static final int action_product_info_1=0x7f030000;
	public static final int action_product_info_2=0x7f030001;
	/**
	 * The activity_ group runs from entry 0x0002 to 0x003a, 57 constants. Keeping ids contiguous
	 * and in name order means a new name inserted here would shift every later id by one.
	 */
	public static final int activity_actionwap_detail=0x7f030002;
	public static final int activity_billdetail=0x7f030003;
	public static final int activity_bindcard=0x7f030004;
	public static final int activity_card_agreement=0x7f030005;
	public static final int activity_card_opencard=0x7f030006;
	public static final int activity_card_opencardresult=0x7f030007;
	public static final int activity_change_idennum=0x7f030008;
	public static final int activity_cloud_payment_apply=0x7f030009;
	public static final int activity_cloud_payment_index=0x7f03000a;
	public static final int activity_commonwebpage=0x7f03000b;
	public static final int activity_consumemode_pwd_list=0x7f03000c;
	public static final int activity_defaultcard=0x7f03000d;
	public static final int activity_dkaddaddresspage=0x7f03000e;
	public static final int activity_dkaddresspage=0x7f03000f;
	public static final int activity_dkcitylist=0x7f030010;
	public static final int activity_dkflashsale=0x7f030011;
	public static final int activity_dkkj_root=0x7f030012;
	public static final int activity_dkorderpage=0x7f030013;
	public static final int activity_dkorderstatuspage=0x7f030014;
	public static final int activity_dkpayment=0x7f030015;
	public static final int activity_dkpaymentresult=0x7f030016;
	public static final int activity_dkpreferentialpage=0x7f030017;
	/**
	 * activity_dkproductdetails2 comes before activity_dkproductexplain because 'd' sorts before
	 * 'e'; the trailing 2 plays no part in the order.
	 */
	public static final int activity_dkproductdetails2=0x7f030018;
	public static final int activity_dkproductexplain=0x7f030019;
	public static final int activity_dkstore_locate=0x7f03001a;
	public static final int activity_dkstorepage=0x7f03001b;
	public static final int activity_dktransitepage=0x7f03001c;
	public static final int activity_feedback=0x7f03001d;
	public static final int activity_fqjsq=0x7f03001e;
	public static final int activity_golf_index=0x7f03001f;
	public static final int activity_golf_list=0x7f030020;
	public static final int activity_login_phonepass=0x7f030021;
	public static final int activity_myaction=0x7f030022;
	public static final int activity_myfeedback=0x7f030023;
	public static final int activity_payorderinfo_index=0x7f030024;
	public static final int activity_personinfo=0x7f030025;
	public static final int activity_plans_details=0x7f030026;
	public static final int activity_reset_consume_pwd=0x7f030027;
	public static final int activity_reset_consume_pwd_next=0x7f030028;
	public static final int activity_set_member_info=0x7f030029;
	public static final int activity_set_phone_pwd=0x7f03002a;
	public static final int activity_sjj=0x7f03002b;
	public static final int activity_sjjapplyopen=0x7f03002c;
	public static final int activity_sjjapplyresult=0x7f03002d;
	public static final int activity_sjjcalusepage=0x7f03002e;
	public static final int activity_sjjsearchbranch=0x7f03002f;
	public static final int activity_specialprice=0x7f030030;
	public static final int activity_specialprice_new=0x7f030031;
	public static final int activity_sqkt_1=0x7f030032;
	public static final int activity_tdcp_setting=0x7f030033;
	public static final int activity_tradecaravanbook_funclist=0x7f030034;
	public static final int activity_tradecaravanbook_index=0x7f030035;
	public static final int activity_twodeminsonalcodepay_index=0x7f030036;
	public static final int activity_waitting=0x7f030037;
	public static final int activity_wap=0x7f030038;
	public static final int activity_wxentry=0x7f030039;
	public static final int activity_wyjq_index=0x7f03003a;
	public static final int auto_complete_item=0x7f03003b;
	public static final int card_listitem=0x7f03003c;
	/**
	 * The cloud_ entries cover 0x003d to 0x004c. clound_item_cvv2 at 0x004d comes after all of
	 * them because its fifth character 'n' sorts after 'd'.
	 */
	public static final int cloud_activity_apply=0x7f03003d;
	public static final int cloud_activity_apply_fail=0x7f03003e;
	public static final int cloud_activity_apply_sms=0x7f03003f;
	public static final int cloud_activity_apply_succ=0x7f030040;
	public static final int cloud_activity_index=0x7f030041;
	public static final int cloud_activity_mycard=0x7f030042;
	public static final int cloud_activity_mycard_detail=0x7f030043;
	public static final int cloud_item_apply=0x7f030044;
	public static final int cloud_item_apply_nobindcard=0x7f030045;
	public static final int cloud_item_availvate_date=0x7f030046;
	public static final int cloud_item_cardlist=0x7f030047;
	public static final int cloud_item_mycard=0x7f030048;
	public static final int cloud_item_nocloudcard=0x7f030049;
	public static final int cloud_item_payment_history=0x7f03004a;
	public static final int cloud_item_paymentcard=0x7f03004b;
	public static final int cloud_item_protocal=0x7f03004c;
	public static final int clound_item_cvv2=0x7f03004d;
	public static final int countdown=0x7f03004e;
	public static final int datepick=0x7f03004f;
	public static final int dkkj_advertisement=0x7f030050;
	public static final int dkkj_foot=0x7f030051;
	public static final int dkkj_head=0x7f030052;
	public static final int dkkj_idennum_change=0x7f030053;
	public static final int dkkj_shadow=0x7f030054;
	/**
	 * dkkjmain comes after the dkkj_ names because '_' (0x5f) is below 'm' (0x6d) in ASCII. The
	 * dkkjv4_ names follow it because 'm' is below 'v'.
	 */
	public static final int dkkjmain=0x7f030055;
	public static final int dkkjv4_head=0x7f030056;
	public static final int dkkjv4_item_dialog_foot1=0x7f030057;
	public static final int dkkjv4_item_dialog_foot2=0x7f030058;
	public static final int feedback_item=0x7f030059;
	public static final int fistpage=0x7f03005a;
	public static final int golf_card_item=0x7f03005b;
	public static final int golf_listitem=0x7f03005c;
	public static final int home_layout=0x7f03005d;
	/**
	 * The item_ block spans 0x005e to 0x0070, 19 entries, with no gap before keybview at 0x0071.
	 */
	public static final int item_citylist_content=0x7f03005e;
	public static final int item_citylist_title=0x7f03005f;
	public static final int item_defaultcard=0x7f030060;
	public static final int item_dropdown=0x7f030061;
	public static final int item_fqjsq=0x7f030062;
	public static final int item_listview_address=0x7f030063;
	public static final int item_listview_order=0x7f030064;
	public static final int item_listview_store=0x7f030065;
	public static final int item_mailinfo=0x7f030066;
	public static final int item_memberpwdinfo=0x7f030067;
	public static final int item_sjjsearchlist=0x7f030068;
	public static final int item_slyd_funclist=0x7f030069;
	public static final int item_sqkt1=0x7f03006a;
	public static final int item_steps=0x7f03006b;
	public static final int item_telphoneinfo=0x7f03006c;
	public static final int item_transit_plan=0x7f03006d;
	public static final int item_wyjq_index_item=0x7f03006e;
	public static final int item_wyjq_sjj_item=0x7f03006f;
	public static final int item_wyjq_xkx_item=0x7f030070;
	public static final int keybview=0x7f030071;
	public static final int main=0x7f030072;
	public static final int mapviewlayout=0x7f030073;
	public static final int out=0x7f030074;
	public static final int overlay=0x7f030075;
	public static final int progress=0x7f030076;
	/**
	 * The five progressbarstylehorizontal entries run from 0x0077 to 0x007b. The plain name sorts
	 * first because it is a prefix of the _mode_ variants. progressbarstylehorizontalwebpage at
	 * 0x007c comes last because 'w' (0x77) is above '_' (0x5f).
	 */
	public static final int progressbarstylehorizontal=0x7f030077;
	public static final int progressbarstylehorizontal_mode_blue=0x7f030078;
	public static final int progressbarstylehorizontal_mode_gray=0x7f030079;
	public static final int progressbarstylehorizontal_mode_green=0x7f03007a;
	public static final int progressbarstylehorizontal_mode_red=0x7f03007b;
	public static final int progressbarstylehorizontalwebpage=0x7f03007c;
	public static final int pull_to_refresh_head=0x7f03007d;
	public static final int pull_to_refresh_load_more=0x7f03007e;
	public static final int quantity_choose=0x7f03007f; //数量选择框
	public static final int refresh_top_item=0x7f030080;
	public static final int reply_item=0x7f030081;
	public static final int simple_list_item_for_autocomplete=0x7f030082;
	public static final int sjjsearch_listview_loadmore=0x7f030083;
	public static final int slidingd=0x7f030084;
	public static final int tab_indicator=0x7f030085;
	public static final int template_billdetail=0x7f030086;
	public static final int template_card=0x7f030087;
	public static final int template_card_info=0x7f030088;
	public static final int template_tag=0x7f030089;
	public static final int titlebar=0x7f03008a;
	public static final int view_foot_webview=0x7f03008b;
	public static final int view_map_popup=0x7f03008c;
	public static final int view_my_right=0x7f03008d;
	public static final int view_search_bar=0x7f03008e;
	public static final int view_ticket=0x7f03008f;
	/**
	 * The six zoom entries close the range. zoomin comes before zoominfromleft because a name
	 * sorts ahead of any longer name it is a prefix of.
	 */
	public static final int zoomin=0x7f030090;
	public static final int zoominfromleft=0x7f030091;
	public static final int zoominfromright=0x7f030092;
	public static final int zoomout=0x7f030093;
	public static final int zoomouttoleft=0x7f030094;
	/**
	 * zoomouttoright holds the highest entry, 0x0095, so 150 ids are in use and the first unused
	 * one is 0x7f030096.
	 */
	public static final int zoomouttoright=0x7f030095;
}
