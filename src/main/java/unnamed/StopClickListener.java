/*
 * Click listener that stops the footer WebView's current load, only when the WebView exists and
 * the footer reports it is loading.
 */
package unnamed;

import android.view.View;

import project.common.view.DkkjWebviewFoot;

public class StopClickListener implements View.OnClickListener {
  final DkkjWebviewFoot foot;

  public StopClickListener(DkkjWebviewFoot webviewFoot) {
    foot = webviewFoot;
  }

  @Override
  public void onClick(View v) {
    if (DkkjWebviewFoot.getWebViewOf(foot) != null && DkkjWebviewFoot.isLoadingOf(foot)) {
      DkkjWebviewFoot.getWebViewOf(foot).stopLoading();
    }
  }

}
