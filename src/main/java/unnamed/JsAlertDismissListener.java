package unnamed;

import android.view.View;

class JsAlertDismissListener
  implements View.OnClickListener
{
  final PayWebChromeClient chromeClient;

  JsAlertDismissListener(PayWebChromeClient paramPayWebChromeClient)
  {
    chromeClient = paramPayWebChromeClient;
  }

  @Override
  public void onClick(View paramView)
  {
	if (chromeClient.dialog != null) {
		chromeClient.dialog.dismiss();
		chromeClient.dialog = null;
	}
  }
}
