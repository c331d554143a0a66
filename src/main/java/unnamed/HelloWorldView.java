/*
 * Shows a TextView with fixed text, building a new one on every applyFullWidth call.
 */
package unnamed;

import android.widget.TextView;

public class HelloWorldView extends BaseItem {

	@Override
	public void layoutView()
	{
		
	}
	@Override
	public void applyFullWidth() {
		view = new TextView(page.getHost().getContext());
		((TextView)view).setText("hello world!");
	}	
}
