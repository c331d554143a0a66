/*
 * Forwards every click on its view to the page's bank drop-down list, so tapping the surrounding
 * row acts like tapping the list itself.
 */
package unnamed;

import android.view.View;

import project.wyjq.activity.SjjApplyOpenPage;

public class ClickForwardListener implements View.OnClickListener {
    final SjjApplyOpenPage page;

    public ClickForwardListener(SjjApplyOpenPage page){
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        SjjApplyOpenPage.getBankDropList(page).performClick();
    }
}
