/*
 * Raises the flash-sale quantity by one through a server request rather than locally. It marks
 * request type 1 and posts the product id, act type and new amount to the change-amount action.
 * The reply goes to the page's next-page handler.
 */
package unnamed;

import java.util.HashMap;

import project.MyAction.activity.DKFlashSalePage;

public class IncreaseAmountListener implements ChangeListener {
	final DKFlashSalePage page;
	public IncreaseAmountListener(DKFlashSalePage page) {
		super();
		this.page = page;
	}
	@Override
	public void increase() {
	
		// 99 is the ceiling, so at 99 no request is sent; at 5 the request asks for 6.
		if(DKFlashSalePage.getCurrentCount(page) < 99){
			DKFlashSalePage.setRequestType(page,1);
			HashMap<String,String> postParams = new HashMap<String,String>();

			postParams.put("product_id", DKFlashSalePage.getProductId(page));
			postParams.put("actType", DKFlashSalePage.getActType(page));
			postParams.put("amount", String
					.valueOf(DKFlashSalePage.getCurrentCount(page) + 1));
			page.startRequest(postParams, "preference_asy_changeGoodsAmount.action",DKFlashSalePage.getNextPageHandler(page), "正在加载...",true,false,false);
		
		}
	}
}
