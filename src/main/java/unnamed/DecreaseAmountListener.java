/*
 * Lowers the flash-sale quantity by one through a server request rather than locally. It marks
 * request type 2 and posts the product id, act type and new amount to the change-amount action.
 * The reply goes to the page's next-page handler.
 */
package unnamed;

import java.util.HashMap;

import project.MyAction.activity.DKFlashSalePage;

public class DecreaseAmountListener implements LimitListener {
	final DKFlashSalePage page;
	public DecreaseAmountListener(DKFlashSalePage page) {
		super();
		this.page = page;
	}
	@Override
	public void decrease() {
	
		// A count of 1 is the floor, so at 1 nothing is sent; at 3 the request asks for 2.
		if(DKFlashSalePage.getCurrentCount(page) > 1){
			DKFlashSalePage.setRequestType(page,2);
			HashMap<String,String> postParams = new HashMap<String,String>();

			postParams.put("product_id", DKFlashSalePage.getProductId(page));
			postParams.put("actType", DKFlashSalePage.getActType(page));
			postParams.put("amount", String
					.valueOf(DKFlashSalePage.getCurrentCount(page) - 1));
			page.startRequest(postParams, "preference_asy_changeGoodsAmount.action",DKFlashSalePage.getNextPageHandler(page), "正在加载...",true,false,false);
		
		}
	}
}
