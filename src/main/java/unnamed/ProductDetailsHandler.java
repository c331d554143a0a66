package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.MyAction.activity.DKProductDetailsPage;

/**
 * Handles product detail loading on the main thread. what == 0 carries the data map, and what == 1
 * means loading failed.
 */
public class ProductDetailsHandler extends Handler {

    final DKProductDetailsPage page;

    public ProductDetailsHandler(DKProductDetailsPage page) {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) // 主线程中接收子线程消息的方法。
    {
        switch (msg.what) {
            case 0:
                /* 1.数据加载完成 */
                DKProductDetailsPage.setProductData(page, new HashMap((HashMap) msg.obj));
                // An empty map shows the same failure text as what == 1.
                if (DKProductDetailsPage.getProductData(page) != null
                        && DKProductDetailsPage.getProductData(page).size() > 0) {
                    // "result" must hold a Boolean. On false, "desc" is shown and the loading
                    // dialog closed.
                    boolean success = (Boolean) DKProductDetailsPage.getProductData(page).get("result");
                    if (success) {
                        // On success, parsing is handled by parseProductData.
                        DKProductDetailsPage.parseProductData(page);
                    } else {
                        String errorMsg = (String) DKProductDetailsPage.getProductData(page).get("desc");
                        page.showMessageDialog(errorMsg,
                                "\u786E\u5B9A");
                        page.dismissLoadingDialog(page.loadingDialog);
                    }
                } else {
                    DKProductDetailsPage
                            .showResult(
                                    page,
                                    false,
                                    "\u83B7\u53D6\u6570\u636E\u5931\u8D25\uFF01\r\n\u8BF7\u7A0D\u540E\u5C1D\u8BD5\u3002");
                }
                break;
            case 1:
                /* 2.加载数据失败 */
                DKProductDetailsPage
                        .showResult(
                                page,
                                false,
                                "\u83B7\u53D6\u6570\u636E\u5931\u8D25\uFF01\r\n\u8BF7\u7A0D\u540E\u5C1D\u8BD5\u3002");
                break;
        }
    }
}
