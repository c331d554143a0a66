/*
 * Lists saved map locations in a ListView that always has at least seven rows. init reads the
 * screen size and style. It also reads each LocalStorage value that starts with the map prefix and
 * joins it to its stored value with a colon. It then pads the list with "nullstring" placeholders
 * and attaches the adapter and item-click listener. init must run before rows are shown or
 * deleted. The adapter, rows and listeners read and write the tag list, screen size, style, dialog
 * and delete mode held here.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvelix.creditspace.Client;

import java.util.ArrayList;
import java.util.List;
import java.io.IOException;
import java.io.InputStream;

public class MapTagListView extends RelativeLayout {
	List<String> tags;
	Context context;
	ListView listView;
	MapTagAdapter adapter;
    MapTagListElement pageInfo;
    int screenWidth;
    int screenHeight;
    /**
     * Shared delete mode: GONE hides the delete buttons and VISIBLE shows them. Each row reads it
     * when it is built.
     */
    int deleteButtonVisibility = View.GONE;
    
    /**
     * The dialog most recently opened by a delete click, kept here so the confirm and cancel
     * listeners can close it.
     */
    AlertDialog confirmDialog;
    StyleAttributes style;
	public MapTagListView(Context context, MapTagListElement pageInfo) {
		super(context);
		this.context = context;
		this.pageInfo = pageInfo;
	}
	public void updateLayoutParams() {
		LayoutParams lp = (LayoutParams) getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(pageInfo.getLayoutWidth(), pageInfo.getLayoutHeight());
		} else {
			lp.width = pageInfo.getLayoutWidth();
			lp.height = pageInfo.getLayoutHeight();
		}
		setLayoutParams(lp);
	}
	public void init(){
		setPadding(0, 0, 0, 0);
		//Calculate screen width and height
		DisplayMetrics dm = new DisplayMetrics();   
		 ((Client)context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
		 // Screen size is read through the context cast to Client, so init needs that context to
		 // be a Client activity or the cast throws ClassCastException.
		 screenWidth = dm.widthPixels;
		 screenHeight = dm.heightPixels;
		//Initialize the list of tags
		tags = new ArrayList<String>();
		style = pageInfo.getStyleAttributes();
		updateLayoutParams();
		setBackgroundColor(Color.WHITE);
		//Initialize the content of the list
		listView = new ListView(context);
		listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView.setCacheColorHint(Color.WHITE);
		listView.setPadding(0, 0, 0, 0);
		// The divider bitmap comes from a raw resource, and the stream is closed even if decoding
		// throws. Errors while closing are ignored.
		InputStream splitStream = getContext().getResources().openRawResource(R.drawable.split);
		BitmapDrawable div;
		try {
			div = new BitmapDrawable(BitmapFactory.decodeStream(splitStream));
		} finally {
			try {
				splitStream.close();
			} catch (IOException e) {
			}
		}
		listView.setDivider(div);
		//Read Tag
		LocalStorage.appContext = context;
		// Keys run from "0" to size()-1. Each value starting with the "地图-" prefix is a tag name
		// and is stored as "name:value". Readers split on ":" and expect latitude at [1] and
		// longitude at [2].
		for(int i=0;i<LocalStorage.size();i++){
			String tempStr = LocalStorage.getStringValue(String.valueOf(i));
			if(tempStr.startsWith("地图-"))
			{
				tags.add(tempStr+":"+LocalStorage.getValue(tempStr));
				}
		}
		//Set listView to 7 fixed rows
		if(tags.size()<7){
			// Lists with seven or more tags get no placeholders.
			for(int i = tags.size();i<7;i++){
			   tags.add("nullstring");}
		}
		adapter = new MapTagAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MapTagItemClickListener(this));
		addView(listView);
		

	}
	public void refreshDeleteButtons()
	{
		// Only the rows currently attached as children are toggled. Each flips from its own state
		// and in turn writes the shared visibility field.
		for(int i=0;i<listView.getChildCount();i++)
			((MapTagItemView) listView.getChildAt(i)).toggleDeleteButton();
	}
	
}
