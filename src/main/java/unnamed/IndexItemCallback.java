/*
 * Routes a chosen banner item by link type: "url" opens a web page with the item's title and URL,
 * and "page" opens the function list with a fixed action name.
 */
package unnamed;

import project.tradeCaravanBook.activity.TradeCaravanBookIndex;

public class IndexItemCallback implements ItemCallback {
	
	final TradeCaravanBookIndex activity;
	
	public IndexItemCallback(TradeCaravanBookIndex activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(BannerItem item) {
		// A null item, a null link type or any other link type does nothing; putting the literal
		// first keeps equals from failing on a null link type.
		if( item != null ) {
			if( "url".equals(item.getLinkType()) ) {
				TradeCaravanBookIndex.launchWapPage(activity, item.getTitle(), item.getUrl(), "true");
			} else if( "page".equals(item.getLinkType()) ) {
				TradeCaravanBookIndex.launchFuncList(activity, item.getTitle(), item.getUrl(), "lifeAssist_jsp_tradeCaravanFuncList.action");
			}
		}
	}

}
