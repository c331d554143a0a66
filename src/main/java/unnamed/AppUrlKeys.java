package unnamed;

/**
 * Names of the CookieStore entries that hold server addresses and A/B-test state. The entry
 * names that AbTestManager compares with (entry1Key, pushUrlKey, updateBillStateUrlKey,
 * jizhangUrlKey) are lower case, as it lower-cases the names it reads.
 */
public class AppUrlKeys {
	/** The MAP server chosen by the A/B test ("map" entry); AppConfig prefers it to the config. */
	public static final String entryMapKey = "map";
	/** The MUIL server chosen by the A/B test; also the label of the first entry tab. */
	public static final String entry1Key = "entry1";
	/** Address of the push message service. */
	public static final String pushUrlKey = "push";
	/** Address of the bill state update. */
	public static final String updateBillStateUrlKey = "updatebillstate";
	/** Address of the bookkeeping service. */
	public static final String jizhangUrlKey = "jizhang";
	/** Server type of the A/B test; also the element name in its request and reply. */
	public static final String serverTypeKey = "serverType";
	/** Time of the last A/B-test synchronisation; also the element name in its request and reply. */
	public static final String synUrlTimeKey = "synTime";
	/** Server address a page stored for the page engine to go back to. */
	public static final String serverUrlKey = "serverUrl";
	/** Number (from 1) of the entry tab shown first. */
	public static final String defaultEntryKey = "defaultEntry";
}
