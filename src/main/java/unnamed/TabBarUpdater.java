package unnamed;

class TabBarUpdater implements Runnable {
    final MyRightHandler handler;

    TabBarUpdater(MyRightHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AppLog.logVerbose("MyRightHandler-info", "更新切换栏");
        // Runs 300ms after each what-0 message: logged in, the tab that is not shown stays enabled, as
        // showEmptyOrTab sets it; not logged in (0) changes nothing.
        int hidden = handler.view.currentTab == handler.view.tabActivity ? 2 : 1;
        handler.view.updateTabState(LoginUtils.getLoginType() == 1 ? hidden : 0);
    }
}
