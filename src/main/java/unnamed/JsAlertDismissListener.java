package unnamed;

import android.view.View;

class JsAlertDismissListener
  implements View.OnClickListener
{
  final PayWebChromeClient chromeClient;

  JsAlertDismissListener(PayWebChromeClient webChromeClient)
  {
    chromeClient = webChromeClient;
  }

  @Override
  public void onClick(View view)
  {
	if (chromeClient.dialog != null) {
		chromeClient.dialog.dismiss();
		chromeClient.dialog = null;
	}
  }
}
