package unnamed;

import android.view.View;

import project.common.view.DkkjWebviewFoot;

public class WebViewReloadClickListener implements View.OnClickListener {
  final DkkjWebviewFoot foot;

  public WebViewReloadClickListener(DkkjWebviewFoot webviewFoot) {
    foot = webviewFoot;
  }

  @Override
  public void onClick(View v) {
    if (DkkjWebviewFoot.getWebViewOf(foot) != null) {
      DkkjWebviewFoot.getWebViewOf(foot).reload();
    }
  }

}
