/*
 * Runnable that waits 1.2 seconds and then acts on the current page only if that page is still the
 * one captured at construction.
 */
package unnamed;

final class DelayedPageOpenTask implements Runnable {
    final Object[] args;
    final WebPage initialPage;

    DelayedPageOpenTask(Object[] args) {
        this.args = args;
        // Captured when the task is created, so the later check compares against the page that was
        // current at that moment.
        this.initialPage = PageNavigator.getInstance().getCurrentPage();
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        WebPage currentPage = PageNavigator.getInstance().getCurrentPage();
        // This reduces to currentPage being non-null and identical to initialPage, so a null or
        // changed page skips all work.
        if((currentPage == null || this.initialPage == currentPage) && currentPage != null) {
            // Exactly one argument fires triggers with its string form, while null, empty or
            // longer argument arrays reset the triggers.
            if(this.args == null || this.args.length != 1) {
                currentPage.resetTriggers();
            } else {
                currentPage.fireTriggers(this.args[0].toString());
            }
            currentPage.getSession().flush();
        }
    }
}
