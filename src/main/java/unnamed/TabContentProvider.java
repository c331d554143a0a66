/*
 * Supplies the owning tab page view itself as the content for any tab tag.
 */
package unnamed;

import android.view.View;
import android.widget.TabHost;

class TabContentProvider implements TabHost.TabContentFactory {
	final TabPageView owner;

	TabContentProvider(TabPageView tabView){
		owner = tabView;
	}

	public View createTabContent(String tag) {
		return owner;
	}

}
