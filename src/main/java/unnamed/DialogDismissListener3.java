package unnamed;

import android.view.View;

class DialogDismissListener3
  implements View.OnClickListener
{
  final PayWebChromeClient chromeClient;

  DialogDismissListener3(PayWebChromeClient paramPayWebChromeClient)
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
