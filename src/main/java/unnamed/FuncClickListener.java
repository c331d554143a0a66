/*
 * Click listener for the function-list activity. Each click opens a web page through the
 * activity's static launcher, passing the stored name as the title, the stored URL and the flag
 * "true".
 */
package unnamed;

import android.view.View;

import project.tradeCaravanBook.activity.TradeCaravanBookFuncList;

public class FuncClickListener implements View.OnClickListener {

	final TradeCaravanBookFuncList activity;
	final String name, url;
	
	public FuncClickListener(TradeCaravanBookFuncList activity, String name, String url) {
		this.activity = activity;
		this.name = name;
		this.url = url;
	}
	
	@Override
	public void onClick(View v) {
		TradeCaravanBookFuncList.launchWapPage(activity, name, url, "true");
	}
	
}
