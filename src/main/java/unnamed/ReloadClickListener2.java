package unnamed;

import android.view.View;

import project.common.view.DkkjWebviewFoot;

public class ReloadClickListener2 implements View.OnClickListener {
  final DkkjWebviewFoot foot;

  public ReloadClickListener2(DkkjWebviewFoot webviewFoot) {
    foot = webviewFoot;
  }

  @Override
  public void onClick(View v) {
    if (DkkjWebviewFoot.getWebViewOf(foot) != null) {
      DkkjWebviewFoot.getWebViewOf(foot).reload();
    }
  }

}
