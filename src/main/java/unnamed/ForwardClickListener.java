/*
 * Click listener that moves the footer's WebView forward one history entry, only when the WebView
 * exists and reports it can go forward.
 */
package unnamed;

import android.view.View;

import project.common.view.DkkjWebviewFoot;

public class ForwardClickListener implements View.OnClickListener {
  final DkkjWebviewFoot foot;

  public ForwardClickListener(DkkjWebviewFoot webviewFoot) {
    foot = webviewFoot;
  }

  @Override
  public void onClick(View v) {
    if (DkkjWebviewFoot.getWebViewOf(foot) != null && DkkjWebviewFoot.getWebViewOf(foot).canGoForward()) {
      DkkjWebviewFoot.getWebViewOf(foot).goForward();
    }
  }

}
