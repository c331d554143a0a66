/*
 * String constants naming the keys used for banner and function-list data; titleKey and
 * funcTitleKey share the value "title".
 */
package unnamed;

public final class DataKeys {
	public static String bigKey = "big", smallKey = "small";
	public static String loopListKey = "loopList", webUrlKey = "webUrl", srcKey = "src";
	public static String ninePatchKey = "ninePatch", sizeKey = "size", titleKey = "title", contentKey = "content", iconKey = "icon", bgKey = "bg", linkTypeKey = "linkType", urlKey = "url";
	public static String funcTypeKey = "funcType", funcTitleKey = "title";
	public static String funcListKey = "funcList";
	
}
