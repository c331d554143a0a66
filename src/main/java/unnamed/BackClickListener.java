/*
 * Closes the feedback screen when the view this listener is attached to is clicked, by finishing
 * the activity passed in at construction.
 */
package unnamed;

import android.view.View;

import com.lanvelix.creditspace.MyFeedbackActivity;

public class BackClickListener implements View.OnClickListener {
	final MyFeedbackActivity activity;
	
    public BackClickListener(MyFeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View view) {
        activity.finish();
    }
}
