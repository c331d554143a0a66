/*
 * On a true result, puts the returned text into the page's identity field, switches the page to
 * query-only mode and reloads it. A false result does nothing.
 */
package unnamed;

import project.MyAction.activity.DKActionPage;

public class PageResultCallback implements ResultCallback {
   final DKActionPage page;

   public PageResultCallback(DKActionPage page) {
      this.page = page;
   }

   @Override
   public void onResult(boolean result, String data) {
      if (result) {
         page.queryOnlyFlag = true;
         page.idenEditText.setText(data);
         DKActionPage.reload(page);
      }

   }
}
