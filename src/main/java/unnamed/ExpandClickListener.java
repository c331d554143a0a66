/*
 * Shows or hides one detail section on the transit page. The open state is kept in the activity's
 * flag array, indexed by the clicked view's tag.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.PreferencialAround.activity.DKTransitActivity;

public class ExpandClickListener implements OnClickListener{

	final DKTransitActivity activity;
	final LinearLayout layout;
	final TextView view;
	
	public ExpandClickListener(DKTransitActivity activity,LinearLayout layout,TextView view){
		this.activity = activity;
		this.layout = layout;
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be an Integer inside the flags array; a missing tag or an out-of-range
		// index throws.
		int id = (Integer)v.getTag();
		if(DKTransitActivity.getExpandedFlags(activity)[id]){
			layout.setVisibility(View.GONE);
			view.setText("展开详细");
		}else{
			layout.setVisibility(View.VISIBLE);
			view.setText("收起详细");
		}
		
		// The flag flips after the UI change, so true means the section is currently shown.
		DKTransitActivity.getExpandedFlags(activity)[id] = !DKTransitActivity.getExpandedFlags(activity)[id];
	}
}
