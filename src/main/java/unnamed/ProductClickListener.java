package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import project.MyAction.activity.DKProductDetailsPage;
import project.MyAction.view.Action_ProductItem;

/**
 * Click on a product tile's image: opens the product's detail page with its id and actType, as
 * DKActionPage does for its own items.
 */
public class ProductClickListener implements View.OnClickListener {
	final Action_ProductItem item;

	public ProductClickListener(Action_ProductItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("product_id", item.productId);
		bundle.putString("actType", item.productUrl);
		ActivityNavigator.startActivityWithBundle((Activity) Action_ProductItem.getItemContext(item),
				DKProductDetailsPage.class, bundle);
	}
}
