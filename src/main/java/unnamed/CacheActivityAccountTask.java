/*
 * Runs on the handler's thread 300 ms after cached rights data arrives, and stores in the view's
 * lastActivityAccount which account that cache belongs to. For user type "01" the key is ID number
 * and ID type joined by an underscore. Any other type uses the stored username.
 */
package unnamed;

class CacheActivityAccountTask implements Runnable {
    final MyRightHandler handler;

    CacheActivityAccountTask(MyRightHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // 赋值缓存id
        AppLog.logError("MyRightHandler-info", " --- cache Id1 ---  type :"
                + LocalStorage.getValue("lastCheckUserType"));
        if ("01".equals((String) LocalStorage.getValue("lastCheckUserType"))) {
            // Example: ID number A12 with type 3 gives "A12_3". A missing value is concatenated as
            // the text "null".
            handler.view.lastActivityAccount = (String) LocalStorage.getValue("QUERY_IDEN_NUM")
                    + "_" + LocalStorage.getValue("QUERY_IDEN_TYPE");
        } else {
            handler.view.lastActivityAccount = (String) LocalStorage.getValue("username");
        }
        AppLog.logError("MyRightHandler-info", " cacheId myRightsView.id1 = "
                + handler.view.lastActivityAccount);
    }
}
