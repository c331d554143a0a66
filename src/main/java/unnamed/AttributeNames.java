/*
 * Holds the key strings components use to read their markup properties, as in
 * properties.get(AttributeNames.attrTitle). Every field is public, static and non-final. Any code
 * can therefore reassign one, and every later lookup through that field then uses the new text.
 */
package unnamed;

public class AttributeNames {
	/**
	 * The value is a "width,height" pair, as in the "fill,*" default that AnchoredElement seeds.
	 */
	public static String attrSize                   = "size";
	public static String attrStyle                  = "style";
	public static String attrTitleStyle             = "title-style";
	public static String attrText                   = "text";
	/**
	 * TitledImageElement passes the values under "url" and "img" through resolveText before using
	 * them.
	 */
	public static String attrUrl                    = "url";
	public static String attrOnClick                = "onclick";
	/**
	 * "img" and "image" are separate keys, so a value stored under one is not found under the
	 * other.
	 */
	public static String attrImg                    = "img";
	public static String attrImage                  = "image";
	/**
	 * FlowerTabBar reads its own XML attributes by literal lower-case names such as "imagepress",
	 * not through these hyphenated constants.
	 */
	public static String attrImagePress             = "image-press";
	public static String attrImageWait              = "image-wait";
	public static String attrXml                    = "xml";
	public static String attrUseTypeface            = "usetypeface";
	public static String attrYinyingImage           = "yinyingimage";
	public static String attrBackgroundRepeat       = "background-repeat";
	public static String attrCookieName             = "cookiename";
	public static String attrCookieValue            = "cookievalue";
	public static String attrTitlebarSize           = "titlebar-size";
	public static String attrContext                = "context";
	public static String attrAlign                  = "align";
	public static String attrImgSelect              = "imgselect";
	public static String attrVisible                = "visible";
	public static String attrEnable                 = "enable";
	public static String attrTouchable              = "touchable";
	public static String attrPressable              = "pressable";
	public static String attrValue                  = "value";
	public static String attrType                   = "type";
	public static String attrTitle                  = "title";
	public static String attrSrc                    = "src";
	/**
	 * Both the joined and the hyphenated spelling exist as separate keys, so a lookup finds only
	 * the spelling it names.
	 */
	public static String attrInputType              = "inputtype";
	public static String attrInputTypeHyphen        = "input-type";
	public static String attrAutoCompleteType       = "autocompletetype";
	public static String attrAutoCompleteDataSource = "autocompletedatasource";
	/**
	 * "checked" and "check" are likewise two separate keys.
	 */
	public static String attrChecked                = "checked";
	public static String attrCheck                  = "check";
	public static String attrMaxMatch               = "maxmatch";
	public static String attrFlush                  = "flush";
	public static String attrSelectedIndex          = "selectedindex";
	public static String attrOnSelectedChange       = "onselectedchange";
	public static String attrBackground             = "background";
	public static String attrIcon                   = "icon";
	public static String attrCols                   = "cols";
	public static String attrBgColor                = "bgcolor";
	public static String attrBgImage                = "bgimage";
	public static String attrPageId                 = "pageid";
	public static String attrPageTitle              = "pagetitle";
	public static String attrRefresh                = "refresh";
	public static String attrCache                  = "cache";
	public static String attrPageUrl                = "pageurl";
	public static String attrCount                  = "count";
	public static String attrLastUpdateTime         = "lastupdatetime";
	public static String attrFunction               = "function";
	public static String attrFileType               = "filetype";
	public static String attrUnpressImg             = "unpressimg";
	public static String attrPressImg               = "pressimg";
	/**
	 * The key text is "coordimate". TitledImageElement reads its "x,y" value through this field,
	 * so markup must use this exact spelling.
	 */
	public static String attrCoordinate             = "coordimate";
	public static String attrSubtitle               = "subtitle";
	public static String attrFresh                  = "fresh";
	public static String attrLoginStatus            = "loginstatus";
	public static String attrPercentage             = "percentage";
	public static String attrHint                   = "hint";
	/**
	 * These device and client keys are upper-case, unlike the rest. Any lookup that compares
	 * strings exactly must keep that case.
	 */
	public static String attrImei                   = "IMEI";
	public static String attrImsi                   = "IMSI";
	public static String attrPhoneNum               = "PHONENUM";
	public static String attrIccid                  = "ICCID";
	public static String attrClientIp               = "CLIENTIP";
	/**
	 * "inputmode" is a key of its own, distinct from both input type spellings above.
	 */
	public static String attrInputMode              = "inputmode";
	public static String attrResize                 = "resize";
	public static String attrPan                    = "pan";
	public static String attrScrollable             = "scrollable";
	public static String attrScroll                 = "scroll";
	public static String attrPageIndex              = "pageindex";
	public static String attrRefreshUrl             = "refreshurl";
	public static String attrSearchValue            = "searchvalue";
}
