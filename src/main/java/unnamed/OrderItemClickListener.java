/*
 * Opens the order status page for a tapped order row, passing its order number as the "id" extra.
 * The current tab chooses the list: tab 1 reads the processing list and tab 2 the completed list.
 * Any other tab does nothing. A null list, an out-of-range position or a null entry also opens
 * nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import project.MyAction.activity.DKOrderPage;
import project.MyAction.activity.DKOrderStatusPage;

public class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final DKOrderPage page;
	public OrderItemClickListener(DKOrderPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (DKOrderPage.getCurrentTab(page)) {
		case 1:
			// With 5 loaded orders, positions 0 to 4 open an order, and position 5 or more is
			// ignored.
			if (DKOrderPage.getProcessingList(page) != null && position < DKOrderPage.getProcessingList(page).size()) {
				OrderItem orderItem = (OrderItem) DKOrderPage.getProcessingList(page).get(position);
				if (orderItem != null) {
					Intent intent = new Intent(page,
							DKOrderStatusPage.class);
					intent.putExtra("id",orderItem.orderNo);
					page.startActivity(intent);
				}
			}

			break;
		case 2:
			if (DKOrderPage.getCompletedList(page) != null && position < DKOrderPage.getCompletedList(page).size()) {
				OrderItem orderItem = (OrderItem) DKOrderPage.getCompletedList(page).get(position);
				if (orderItem != null) {
					if (orderItem != null) {
						Intent intent = new Intent(page,
								DKOrderStatusPage.class);
						intent.putExtra("id",orderItem.orderNo);
						page.startActivity(intent);
					}
				}
			}

			break;
		}
	}
	
}
