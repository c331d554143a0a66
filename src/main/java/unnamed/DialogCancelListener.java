/*
 * Cancel button for a JavaScript confirm dialog: dismisses the client's shared dialog, clears that
 * field so no stale dialog remains, then cancels the JsResult so the page's confirm() returns
 * false.
 */
package unnamed;

import android.view.View;
import android.webkit.JsResult;

class DialogCancelListener
  implements View.OnClickListener
{
  final PayWebChromeClient chromeClient;
  final JsResult result;

  DialogCancelListener(PayWebChromeClient webChromeClient, JsResult jsResult)
  {
    chromeClient = webChromeClient;
    result = jsResult;
  }

  @Override
  public void onClick(View view)
  {
	if (chromeClient.dialog != null) {
		chromeClient.dialog.dismiss();
		chromeClient.dialog = null;
	}
	if (result != null) {
		result.cancel();
	}
  }
}
