package unnamed;

public final class CacheCleanThreadManager {
    CacheCleanThread cleanThread;

    private static CacheCleanThreadManager instance;

    static {
        instance = new CacheCleanThreadManager();
    }

    public static CacheCleanThreadManager getInstance() {
        return instance;
    }

    /**
     * 启动定时清理缓存的线程<br>
     */
    public void startThread() {
        if (cleanThread == null) {
            cleanThread = new CacheCleanThread(this);
            cleanThread.start();
        }
    }

    /**
     * 停止定时清理缓存的线程<br>
     */
    public void stopThread() {
        if (cleanThread != null) {
            cleanThread.requestStop();
            // The wake lets a thread parked on an empty cache see the stop flag and leave its loop
            // after one last pass.
            wakeThread();
            cleanThread = null;
        }
    }

    /**
     * 唤醒清理缓存的线程。<br>
     */
    public void wakeThread() {

        // notify must hold the same cachedPages monitor the cleaning thread waits on.
        synchronized (PageNavigator.getInstance().cachedPages) {
            PageNavigator.getInstance().cachedPages.notify();
        }

    }
}
