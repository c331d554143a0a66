/*
 * One row of the map tag list. bind builds a title, an arrow icon and a delete button; addEmptyRow
 * builds a blank row of the same height. The delete button opens a confirmation dialog, and
 * confirming calls deleteTag. deleteTag removes the tag from LocalStorage and the shared list,
 * adds placeholders again, redraws the list and dispatches a page action with the removed
 * coordinates. The button's visibility follows the list view's deleteButtonVisibility field, which
 * toggleDeleteButton and deleteTag both update.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MapTagItemView extends RelativeLayout{
	public MapTagItemView(MapTagListView mapTagListView, Context context) {
		super(context);
		owner = mapTagListView;
		this.context = context;
	}
	Context context;
	final MapTagListView owner;	
	TextView titleView;
	TextView iconView;
	Button deleteButton;
	
	/**
	 * Finds the first tag whose name part matches, ignoring case, the title with the map prefix
	 * put back. titleView must exist, so this works only on rows built by bind.
	 */
	final void deleteTag(){
		int i=0;
		String target =  "地图-"+titleView.getText().toString();
		Boolean find = false;
		String delete ="";
		for(i=0; i<owner.tags.size(); i++){			
			String[] tagParts = owner.tags.get(i).split(":");
			if(target.equalsIgnoreCase(tagParts[0])){
				find=true;break;
				}
		}
		// When no tag matches, nothing is removed, nothing is redrawn and no action is dispatched.
		if(find){
		//remove stored tag
		LocalStorage.remove(target);
		delete=owner.tags.get(i);
		//remove from listView and update
		owner.tags.remove(i);
		//Set listView to 7 fixed rows
		if(owner.tags.size()<7){
			// Deleting from three tags plus four placeholders leaves six entries; one placeholder
			// is added, so seven remain.
			for(int j = owner.tags.size();j<7;j++){
			   owner.tags.add("nullstring");}
		}
		//保留一次删除按钮
		owner.deleteButtonVisibility = VISIBLE;
		// Rows rebuilt by this notification read deleteButtonVisibility, which was just set to
		// visible, so they come back with delete buttons shown.
		owner.adapter.notifyDataSetChanged();
		String[] div = delete.split(":");
		// Coordinates are passed on only when the removed entry had name, latitude and longitude
		// parts.
		if(div.length>=3){
			SessionStorage.appContext = owner.context;
			SessionStorage.putValue("passlistboxdatalat", div[1]);
			SessionStorage.putValue("passlistboxdatalon", div[2]);
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), "deletetaglist()", "", (byte) 1);}
	}
	}
		public void addEmptyRow(){	
			LinearLayout layout = new LinearLayout(context);
			// Placeholder rows are a tenth of the screen height, the same height as rows built by
			// bind.
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)(owner.screenHeight*0.1)));
			addView(layout);
			}
		public void bind(String title, String description) {
			//this horizontal linear layout will set the title and icon
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)(owner.screenHeight*0.1)));
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			//The title
			titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, owner.style.getIntAttr("font-size", 14)+2);
			// The title takes 87% of screen width and the icon 6%, after a 4% left padding. The
			// delete button is aligned to the parent's right edge, so it lies over the right end
			// of the row.
			titleView.setLayoutParams(new LinearLayout.LayoutParams((int) (owner.screenWidth*0.87), LayoutParams.WRAP_CONTENT));
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setGravity(Gravity.LEFT);
			titleView.setTextColor(owner.style.getColorOr("font-color", Color.BLACK));
			layout.addView(titleView);
			//the icon
			iconView = new TextView(context);
			iconView.setLayoutParams(new LinearLayout.LayoutParams((int) (owner.screenWidth*0.06),(int)(owner.screenWidth*0.03)));    
			Drawable icon = context.getResources().getDrawable(R.drawable.listbox_arrow);
			iconView.setBackgroundDrawable(icon);
			iconView.setGravity(Gravity.CENTER_VERTICAL);
			iconView.setGravity(Gravity.LEFT);
			layout.addView(iconView);
			layout.setPadding((int) (owner.screenWidth*0.04), 0, 0, 0);
			addView(layout);			
			//Delete 
			deleteButton = new Button(context);
		    deleteButton.setText("删除");
		    deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, owner.style.getIntAttr("font-size", 14));	
		    RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams((int) (owner.screenWidth*0.2), (int)(owner.screenHeight*0.09));
	        delParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        delParams.addRule(RelativeLayout.CENTER_VERTICAL);
		    deleteButton.setOnClickListener(new TagDeleteClickListener(this));
	        // A new row copies the list-wide visibility, so rows recreated by the adapter match
	        // the current delete mode.
	        deleteButton.setVisibility(owner.deleteButtonVisibility);
		    addView(deleteButton,delParams);
		}
		public void toggleDeleteButton(){
						
			// Requires a row built by bind, because deleteButton is only created there.
			if(deleteButton.getVisibility()==View.GONE){
				deleteButton.setVisibility(VISIBLE);
				owner.deleteButtonVisibility = VISIBLE;
			}
			else{
				deleteButton.setVisibility(View.GONE);
				owner.deleteButtonVisibility = GONE;}
		
	}

}
