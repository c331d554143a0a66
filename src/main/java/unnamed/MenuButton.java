/*
 * Holds a MenuElement's menu and offers it in two forms. populateMenu fills an Android options
 * Menu with one entry per child, using the child's index as the item id; onMenuItemSelected maps
 * that id back to the child's ActionItemView and runs its action. buildMenu instead stacks the
 * children's views and two extra action rows in menuContainer. The button itself starts GONE.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class MenuButton extends Button 
{

	MenuElement model;
	LinearLayout menuContainer;
	LinearLayout.LayoutParams itemParams;
	AlertDialog dialog;
	
	public LinearLayout exitLayout;
	public LinearLayout refreshLayout;
	
	public MenuButton(Context context, MenuElement model2) {
		super(context);
		model = model2;	
		menuContainer = new LinearLayout(context);
		menuContainer.setOrientation(LinearLayout.VERTICAL);		
		
		// wrapParams is a shared static object, so this button shares one LayoutParams instance
		// with every other view given it.
		this.setLayoutParams(LayoutParamsConstants.wrapParams);	
		
		this.setMaxHeight(30);
		this.setMaxWidth(30);
		this.setGravity(Gravity.CENTER);
		
		// Full width, wrap-content height and weight 1 for each stacked menu row.
		this.itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		
		this.exitLayout = new LinearLayout(context);
		this.refreshLayout = new LinearLayout(context);
		
		this.setVisibility(LinearLayout.GONE);
	}

	public int populateMenu(Menu menu) 
	{
		int count = 0;		
		int size = 0;
		
		if (menu == null || model == null) return count;
		// A null menu or model returns 0. count is raised before each add is tried, so it equals
		// the child count even if an add throws.
		if(model != null && model.getChildren().size()>0) size = model.getChildren().size();

		for (int i = 0 ; i < size; i++) {
			count++;
			try {
				ActionItemView view = (ActionItemView) model.getChildren().get(i).getView();
				// The item id is the child index i, which onMenuItemSelected uses to find the
				// child again.
				menu.add(0, i, 0, view.getText());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	
		return count;
	}
	
	public LinearLayout createActionLayout(String text) {
		// A null text yields an empty layout with no icon.
		if(text == null) return new LinearLayout(this.getContext());
		
		LinearLayout layout = new LinearLayout(this.getContext());
		ImageView icon = new ImageView(getContext());	
		icon.setPadding(10, 10, 10, 10);			
		BitmapScaler scaler = new BitmapScaler();
		// Uses the same fixed raw icon as ActionItemView: the stream is closed in finally and the
		// bitmap is scaled to 30 by 30.
		InputStream stream = getContext().getResources().openRawResource(2130837829);
		Bitmap b;
		try {
			b = BitmapFactory.decodeStream(stream);
		} finally {
			try { stream.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		b = scaler.scale(b, 30, 30);
		icon.setImageBitmap(b);
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setTextSize(20);
		textView.setPadding(10, 10, 10, 10);
		layout.addView(icon);
		layout.addView(textView);
		layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		
		return layout;
	}
	
	public void buildMenu() {			
		try {
			if(model != null && model.getChildren().size()>0) 
				for (int i = 0 ; i < model.getChildren().size(); i++) {
					model.getChildren().get(i).applyFullWidth();
					View view = model.getChildren().get(i).getView();
					menuContainer.addView(view, itemParams);
				}
			
			// These rows replace the empty layouts made in the constructor. They are added after
			// all child rows: refreshLayout first, then exitLayout.
			refreshLayout = createActionLayout("\u5237\u65b0");
			exitLayout = createActionLayout("\u9000\u51fa");
		
			menuContainer.addView(refreshLayout);
			menuContainer.addView(exitLayout);
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}

	public boolean onMenuItemSelected(MenuItem item) {
		boolean result = false;
		try {
			int size = 0;
			if (model != null) size = model.getChildren().size();
			int aid = item.getItemId();
			// Ids at or above the child count are ignored and return false. Any exception, such as
			// from a negative id or a child that is not an ActionItemView, is printed and also
			// returns false.
			if (aid < size) {
				ActionItemView acitionItem = (ActionItemView) model.getChildren().get(aid).getView();
				acitionItem.performAction();
				result = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Cancels the dialog only when the dialog field is set; otherwise it does nothing.
	 */
	public void dismiss() {
		if(dialog != null) dialog.cancel();
	}
}
