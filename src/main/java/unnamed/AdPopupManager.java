/*
 * Builds the ad popup state from an XML element and on-device counters kept in the
 * "LOCALSHOWTIMECOUNT" preferences file. parse fills updateTime, today and localPopUpTimes before
 * it handles any child, because loadAds compares stored dates against today. For the child whose
 * id is "adsList", a new updateTime wipes the stored counters, and the day's total limit is
 * checked. If hasInfo is "true", loadAds builds one AdItem per ad element and keeps only the one
 * pickAd chooses. parse returns null when there are no children or the daily limit is reached.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdPopupManager {
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy/MM/dd");

	/**
	 * Any value Integer.parseInt rejects, such as null, "" or "abc", yields 0 after the stack
	 * trace is printed. A missing totalPopUpTimes therefore reads as 0, and parse then returns
	 * null, because the local count is never below 0.
	 */
	public static int parseIntSafe(String value) {
		int iResult = 0;
		try {
			iResult = Integer.parseInt(value);
		} catch (Exception ex) {
			ex.printStackTrace();;
		}
		return iResult;
	}
	public String updateTime;
	public String today;
	public int localPopUpTimes ;
	public boolean hasInfo ;
	public ArrayList<AdItem> ads;
	public AdItem selectedAd;

	public AdPopupManager() {
		hasInfo = false;
		ads = new ArrayList<AdItem>();
	}

	/**
	 * Rotates through the ads: loAd is the ad whose "AD"+id appears furthest along in ADLastId,
	 * and the next non-exhausted ad after it in list order wins. Otherwise the first non-exhausted
	 * ad wins, which is null if all are exhausted. Example: with ADLastId "AD1AD3" and ids 1 to 4,
	 * "AD3" sits at index 3, so ad 4 is returned unless it is exhausted.
	 */
	AdItem pickAd() {
		int selectedIndex = Integer.MIN_VALUE;
		AdItem opAd = null;
		AdItem loAd = null;
		for (AdItem ad : ads) {
			if (opAd == null && !ad.exhausted) {
				opAd = ad;
			}
			if (ad.lastIndex > selectedIndex) {
				selectedIndex = ad.lastIndex;
				loAd = ad;
			}

		}
		// loAd is non-null here only because the caller checks that ads is non-empty and every
		// lastIndex is at least -1, above Integer.MIN_VALUE.
		if (loAd.lastIndex == -1){
			return opAd;
		} else {
			for (int i = ads.indexOf(loAd) + 1; i < ads.size(); i++) {
				AdItem ad = ads.get(i);
				if (!ad.exhausted) {
					return ad;
				}
			}
			return opAd;
		}
	}

	public void loadAds(Element ele) {
		ads.clear();

		SharedPreferences sp = getPrefs();
		NodeList nl = ele.getChildNodes();
		String lastId = sp.getString("ADLastId", "");

		if (nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				Node nItem = nl.item(i);
				if (nItem != null) {
					if (nItem.getNodeType() == Node.ELEMENT_NODE) {
						String id = ((Element) nItem).getAttribute("id")
								.toString();
						int shownTimes = sp.getInt(id, 0);
						String showDate = sp.getString(id + "date", "");
						// A count saved on another day counts as zero, so the per-ad limit
						// restarts each day.
						if (!showDate.equals(today))
							shownTimes = 0;
						AdItem ad = new AdItem();
						ad.id = StringUtils.nonNull(id);
						// An ad is exhausted once today's count reaches its popUpTimes; with
						// popUpTimes 2 it stays open for counts 0 and 1.
						if (shownTimes < Integer.parseInt(((Element) nItem)
								.getAttribute("popUpTimes").toString())) {
							ad.exhausted = false;
						} else {
							ad.exhausted = true;
						}
						// Gives -1 when the ad's token is absent, which pickAd treats as "never
						// shown".
						ad.lastIndex = lastId.lastIndexOf("AD"+ad.id);
						ad.type = ((Element) nItem).getAttribute("type")
								.toString();
						ad.url = StringUtils
								.nonNull(((Element) nItem).getAttribute("url")
										.toString());
						ad.imageUrl = StringUtils
								.nonNull(((Element) nItem)
										.getAttribute("imageUrl").toString());
						ad.title = StringUtils
								.nonNull(((Element) nItem).getAttribute("title")
										.toString());
						ad.showTime = Integer.parseInt(((Element) nItem)
								.getAttribute("showTime").toString());
						ad.localShownTimes = shownTimes;
						ad.shownTimes = shownTimes;
						ads.add(ad);
					}

				}

			}
			// Only selectedAd outlives this call; the list is emptied right after the choice.
			selectedAd = ads.isEmpty() ? null : pickAd();
			ads.clear();
		}
	}

	public static AdPopupManager parse(Element ele) {
		NodeList nl = ele.getChildNodes();
		if (nl.getLength() > 0) {
			AdPopupManager apm = new AdPopupManager();
			apm.updateTime = getPrefs().getString("ADlocalUpdateTime", "");
			apm.today = dateFormat.format(new Date());
			apm.localPopUpTimes = getLocalPopUpTimes(apm.today);
			for (int i = 0; i < nl.getLength(); i++) {
				Node nItem = nl.item(i);
				if (nItem != null) {
					if (nItem.getNodeType() == Node.ELEMENT_NODE) {
						if ("adsList".equals(((Element) nItem).getAttribute(
								"id").toString())) {
							String updateTime = ((Element) nItem)
									.getAttribute("updateTime").toString();
							if (!updateTime.equals(apm.updateTime)) {
								SharedPreferences sp = getPrefs();
								SharedPreferences.Editor spe = sp.edit();
								// clear() removes every key in the preferences file, including
								// per-ad counts, dates and the daily total, so localPopUpTimes is
								// then recomputed from an empty store and reads 0.
								spe.clear();
								spe.putString("ADlocalUpdateTime", updateTime);
								spe.commit();
								apm.updateTime = updateTime;
								apm.localPopUpTimes = getLocalPopUpTimes(apm.today);
							}
							int totalPopUpTimes = parseIntSafe(((Element) nItem)
									.getAttribute("totalPopUpTimes").toString());

							// A limit of 3 with 3 pops already counted today returns null at once,
							// even if later children remain.
							if (totalPopUpTimes <= apm.localPopUpTimes) {
								return null;
							}
							apm.hasInfo = "true".equalsIgnoreCase(((Element) nItem).getAttribute("hasInfo").toString());
							if (apm.hasInfo) {
								apm.loadAds((Element) nItem);
							}
						}
					}
				}
			}
			return apm;
		}
		return null;
	}

	public static String concatKey(String aday, int apt) {
		return aday + apt;
	}

	public static SharedPreferences getPrefs() {
		return SMapApiApp.instance.getApplicationContext().getSharedPreferences("LOCALSHOWTIMECOUNT", Context.MODE_PRIVATE);
	}

	/**
	 * Expects the stored value to be the day string followed directly by the count, the shape
	 * concatKey builds. With aday of length n, the text after n characters is the count. A value
	 * from another day, or one no longer than aday, gives 0.
	 */
	public static int getLocalPopUpTimes(String aday) {
		int result = 0;
		SharedPreferences sp = getPrefs();
		String lastProcessDate = sp.getString("ADlocalToalPopupTimes", null);

		if (!StringUtils.isEmpty(lastProcessDate)) {
			int aLength = aday.length();
			if (lastProcessDate.length()>aLength && aday.equalsIgnoreCase(lastProcessDate.substring(0, aLength))){
				result = parseIntSafe(lastProcessDate.substring(aLength));
			}
		}
		return result;
	}
}
