/*
 * Runs a background loop that repeatedly clears caches while PageNavigator's cachedPages
 * collection has entries. Each pass locks that collection. When the collection is empty, the
 * thread re-enables TouchGate and waits on the collection until another thread notifies it.
 * Otherwise it sleeps intervalSeconds, runs CacheCleaner.clearCache and then
 * recycleCachedPages(2). requestStop clears the loop flag, so the loop ends after the pass that is
 * running.
 */
package unnamed;

/**
 * 定时清理缓存的线程
 *
 */
class CacheCleanThread extends Thread {

    /**
     * Loop flag: true from construction until requestStop. It is read by the while condition and
     * again before each sleep.
     */
    private boolean intervalOnce;
    double intervalSeconds;
    final CacheCleanThreadManager owner;

    CacheCleanThread(CacheCleanThreadManager cacheManager) {
        intervalOnce = true;
        // A value of 0.1 makes each pass sleep 100 ms, since 0.1 * 1000 is cast to long.
        intervalSeconds = 0.1D;
        owner = cacheManager;
    }

    public void requestStop() {
        intervalOnce = false;
    }

    /**
     * 以标识intervalOnce作为循环运行标识。
     */
    public void run() {

        while (intervalOnce) {

            synchronized (PageNavigator.getInstance().cachedPages) {
                // 缓存为空时挂起线程，wait();等待通过notify();唤醒线程
                if (PageNavigator.getInstance().cachedPages.isEmpty()) {
                    // 线程由CacheCleanThreadManager类来唤醒
                    TouchGate.getInstance().enable();
                    try {

                        // wait gives up the cachedPages lock until a notify arrives. After waking,
                        // the pass goes on to the sleep and cleaning steps without checking the
                        // collection again.
                        PageNavigator.getInstance().cachedPages.wait();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                try {
                    // The sleep below runs while the cachedPages lock is still held, so other
                    // blocks synchronized on that collection stay blocked for those 100 ms. After
                    // requestStop the sleep is skipped, but the cleaning still runs once more.
                    if (this.intervalOnce) {
                        Thread.sleep((long) (this.intervalSeconds * 1000D));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PageNavigator pageNavigator = PageNavigator.getInstance();
                CacheCleaner.getInstance().clearCache();
                pageNavigator.recycleCachedPages(2);
                AppLog.logInfo("Arraylist.getInsterface().clearCache",
                        "Arraylist.getInsterface().clearCache执行完");

            }

        }

    }
}
