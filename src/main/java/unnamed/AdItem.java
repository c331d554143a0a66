package unnamed;

/**
 * One pop-up ad of the index reply's advertisement list, as AdPopupManager reads it.
 */
public class AdItem {
	public String id;
	/** Today's count has reached the ad's popUpTimes. */
	public boolean exhausted;
	/** Where "AD"+id last occurs in the stored ADLastId string, -1 if not at all. */
	public int lastIndex;
	public String type;
	public String url;
	public String imageUrl;
	public String title;
	/** How long the ad stays up, in ms; 0 or less keeps it until closed by hand. */
	public int showTime;
	/** Times shown today; both fields hold the same count. */
	public int localShownTimes;
	public int shownTimes;
}
