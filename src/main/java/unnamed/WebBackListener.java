/*
 * Moves the footer's web view one page back in its history; does nothing when there is no view or
 * no earlier page.
 */
package unnamed;

import android.view.View;

import project.common.view.DkkjWebviewFoot;

public class WebBackListener implements View.OnClickListener {

	final DkkjWebviewFoot foot;
	
	public WebBackListener(DkkjWebviewFoot foot){
		this.foot = foot;
	}
	
	  @Override
	  public void onClick(View v) {
	      if(DkkjWebviewFoot.getWebViewOf(foot) !=null && DkkjWebviewFoot.getWebViewOf(foot).canGoBack()){
	    	  DkkjWebviewFoot.getWebViewOf(foot).goBack();
	      }
	  }

}
