/*
 * Lays out a ButtonTableElement's children, whose views must be CommandButtons. When display is
 * "inline" they form one horizontally scrolling row; otherwise they form a vertical stack of
 * full-width buttons.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ItemListLayout extends LinearLayout {

	ButtonTableElement model;
	HorizontalScrollView scrollView;
	LinearLayout innerLayout;
	
	public ItemListLayout(Context context, ButtonTableElement m) {
		super(context);
		model = m;
		innerLayout = new LinearLayout(context);
		scrollView = new HorizontalScrollView(context);
		applyBackground();
	}

	public void applyBackground() {
		// The background is set even when the color is 0, the default for a missing attribute.
		this.setBackgroundColor(model
				.getStyleAttributes()
				.getColorOr("background-color", 0));
	}

	public void buildItems() {
		if(model.getStyleAttributes().getDisplay().equals("inline")) {
			// The inline branch builds a new row and scroll view and adds them; the views made in
			// the constructor are not attached.
			innerLayout = new LinearLayout(this.getContext());
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			scrollView = new HorizontalScrollView(this.getContext());
			scrollView.setBackgroundColor(0xFFEFF3FF);
			addView(scrollView);
			scrollView.addView(innerLayout);
			
			for (int i = 0; i < model.getChildren().size(); i++) {
				// applyFullWidth runs before getView, so each child's view is prepared before it
				// is cast and added.
				model.getChild(i).applyFullWidth();				
				CommandButton button = (CommandButton)model.getChild(i).getView();
				
				LinearLayout.LayoutParams layoutParams = 
					new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				float weight = (float) 1.0;
				layoutParams.weight = weight ;
				button.setLayoutParams(layoutParams);
				
				innerLayout.addView(button);
			}	
		} else {
			setOrientation(LinearLayout.VERTICAL);
			// Horizontal padding is twice the divider height and vertical padding equals it: a
			// divider height of 3 gives 6, 3, 6, 3.
			setPadding(2*ScreenConfig.dividerHeight, ScreenConfig.dividerHeight, 2*ScreenConfig.dividerHeight, ScreenConfig.dividerHeight);
			for (int i = 0; i < model.getChildren().size(); i++) {
				model.getChild(i).applyFullWidth();				
				CommandButton button = (CommandButton)model.getChild(i).getView();
				button.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				button.setLayoutParams(layoutParams);
				
				this.addView(button);
			}
		}
	}

}
