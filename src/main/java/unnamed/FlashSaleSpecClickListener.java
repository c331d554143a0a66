/*
 * Handles a click on one spec option of the flash-sale page. The clicked view's tag names a
 * property, and that name is searched for in row 0 of the page's property table. The matching slot
 * in row 1 takes the option's text. The clicked option gets the selected background, and the other
 * options get the plain one.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import project.MyAction.R;
import project.MyAction.activity.DKFlashSalePage;

public class FlashSaleSpecClickListener implements View.OnClickListener {
	final DKFlashSalePage page;
	final ArrayList<TextView> items;
	public FlashSaleSpecClickListener(DKFlashSalePage page,
			ArrayList<TextView> items) {
		super();
		this.page = page;
		this.items = items;
	}
	@Override
	public void onClick(View v) {
		// Row 0 holds names and row 1 holds the chosen values at the same index. With names [a, b]
		// and tag "b", the text goes to [1][1].
		for (int j = 0; j < DKFlashSalePage.getOtherProperties(page)[0].length; j++)
			if (DKFlashSalePage.getOtherProperties(page)[0][j].equals(v.getTag().toString().trim()))
				DKFlashSalePage.getOtherProperties(page)[1][j] = ((TextView) v).getText().toString();
		v.setBackgroundResource(R.drawable.shape_flash_spec_selected);
		int i = 0;
		// Options are compared by text, so another option with the same text as the clicked one
		// keeps its background.
		while (i < items.size()) {
			if (!(items.get(i)).getText().toString().equals(
					((TextView) v).getText().toString())) {
				(items.get(i)).setBackgroundResource(R.drawable.shape_flash_spec);
			}
			i += 1;
		}
	}
	
}
