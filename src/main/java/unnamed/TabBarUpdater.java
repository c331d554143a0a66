package unnamed;

class TabBarUpdater implements Runnable {
    final MyRightHandler handler;

    TabBarUpdater(MyRightHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AppLog.logVerbose("MyRightHandler-info", "更新切换栏");
        // Runs 300ms after each what-0 message, refreshing tab state from the login type.
        handler.view.updateTabState(LoginUtils.getLoginType3());
    }
}
