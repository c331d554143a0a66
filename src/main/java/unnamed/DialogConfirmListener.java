package unnamed;

import android.view.View;
import android.webkit.JsResult;

class DialogConfirmListener
  implements View.OnClickListener
{
  final PayWebChromeClient chromeClient;
  final JsResult result;

  DialogConfirmListener(PayWebChromeClient paramPayWebChromeClient, JsResult paramJsResult)
  {
    chromeClient = paramPayWebChromeClient;
    result = paramJsResult;
  }

  @Override
  public void onClick(View paramView)
  {
	if (chromeClient.dialog != null) {
		chromeClient.dialog.dismiss();
		chromeClient.dialog = null;
	}
	if (result != null) {
		result.confirm();
	}
  }
}
