/*
 * Click handler that opens the page named by the stored value through DebouncedPageNavigator, with
 * Client as the target class. The context passed to the constructor must be an Activity for the
 * cast to succeed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lanvelix.creditspace.Client;

import project.openCard.activity.personInfo;

public class PersonInfoClientLinkAltListener implements View.OnClickListener {
	final personInfo info;
	final Context context;
	final String value;

	public PersonInfoClientLinkAltListener(personInfo info, Context context,
			String value) {
		this.info = info;
		this.context = context;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		DebouncedPageNavigator.openPage((Activity) this.context, Client.class, value, 0,
				0, false);
	}

}
