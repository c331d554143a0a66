/*
 * Opens the page held in the stored value via DebouncedPageNavigator, targeting Client, each time
 * the view is clicked. Because the stored context is cast to Activity, it must be one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lanvelix.creditspace.Client;

import project.openCard.activity.personInfo;

public class PersonInfoClientLinkListener implements View.OnClickListener {
	final personInfo info;
	final Context context;
	final String value;
	public PersonInfoClientLinkListener(personInfo info, Context context, String value){
		this.info = info;
		this.context = context;
		this.value = value;
	}
	
	@Override
	public void onClick(View v) {
		DebouncedPageNavigator.openPage((Activity)this.context, Client.class, value, 0, 0, false);

	}

}
