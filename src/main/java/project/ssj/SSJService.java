/*
 * Background service that runs the automatic bill sync on its own HandlerThread. onCreate
 * registers it in ServiceHolder and posts msgCreate to ServiceHandler. The first onStart posts
 * msgStart and writes "isAuto" = "1", which SSJContentProvider checks. shutdown, reached through
 * stopServiceStatic, reverses this: it quits the looper, writes "0", cancels the notice alarm,
 * stops the service and clears ServiceHolder. The public helpers schedule the daily notice, submit
 * today's date, and start an automatic download when the network callback arrives.
 */
package project.ssj;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import unnamed.AlarmScheduler;
import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.BillSyncManager;
import unnamed.LocalStorage;
import unnamed.QuietTimeService;
import unnamed.ScreenConfig;
import unnamed.ServiceHandler;
import unnamed.ServiceHolder;
import unnamed.TimeUtil;
import unnamed.TransactionDatabase;

public class SSJService extends Service {
    /**
     * These codes are what ServiceHandler receives. onCreate, onStart and onDestroy send them as
     * the literals 1000, 0 and 1.
     */
    public final int msgCreate = 1000;
    public final int msgStart = 0;
    public final int msgStop = 1;
    public final int msgSyncDate = 2;
    public final int msgSyncTime = 3;
    public final int msgNetworkReady = 4;
    public final int msgRetry = 5;
    
    public int state = 0;
    private Handler handler;
    private Looper looper;
    transient boolean running = true;
    String logTag = "map_service";
    int startCount = 1;
    /**
     * Guards onStart so that repeated start requests post msgStart only once; shutdown resets it.
     */
    boolean started = false;
    boolean stopRequested = false;
    /**
     * A time-of-day suffix that scheduleNotice appends to today's date to form the notice time.
     */
    String dateSuffix = ScreenConfig.ssjNoticeTime;
    /**
     * Serializes onNetworkCallback when callbacks overlap.
     */
    Object lock = new Object();
    int retryCount = 1;

    private void setAutoSync(Boolean flags) {
        try {
            // Exceptions are printed and swallowed, so a failed flag change does not stop the
            // service.
            TransactionDatabase.getInstance().setFlags(flags.booleanValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static wrappers give other classes, such as the handler, a way to call the private shutdown
     * and setAutoSync.
     */
    public static void stopServiceStatic(SSJService service) {
        service.shutdown();
    }

    public static void setAutoRefresh(SSJService service, Boolean flags) {
        service.setAutoSync(flags);
    }

    private void shutdown() {
        this.started = false;
        this.running = false;
        // After the looper quits, later messages posted to handler are no longer processed.
        this.looper.quit();
        AppLog.logDebug("ssj", "service is onStop");
        LocalStorage.putValue("isAuto", "0");
        AlarmScheduler.getInstance().cancelSsjNotice(this);
        Context context = SMapApiApp.instance.getApplicationContext();
        context.stopService(new Intent(context, SSJService.class));
        ServiceHolder.getInstance().setSsjService((SSJService) null);
    }

    public void refreshNotice() {
        scheduleNotice();
    }

    public void scheduleNotice() {
        try {
            // Today's date plus dateSuffix is parsed into the first trigger of the repeating
            // "ssjnotice" alarm; parse or scheduling errors are only printed.
            String str = TimeUtil.getInstance().getCurrentPart("date") + this.dateSuffix;
            AlarmScheduler.getInstance().scheduleRepeatingAction(this, TimeUtil.getInstance().parseDateTime(str), "ssjnotice");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void syncDate() {
        try {
            QuietTimeService.getInstance().submitRequestTime(TimeUtil.getInstance().getCurrentPart("date"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        ServiceHolder.getInstance().setSsjService(this);
        // Priority 10 is Android's background thread priority, so handler work runs off the main
        // thread.
        HandlerThread thread = new HandlerThread("sericity", 10);
        thread.start();
        this.looper = thread.getLooper();
        this.handler = new ServiceHandler(this, this.looper);
        AppLog.logDebug(this.logTag, "SSJ_service is onCreate");
        this.handler.sendEmptyMessage(1000);
    }

    public void onNetworkCallback() {
        synchronized (this.lock) {
                AppLog.logInfo("networkCallbackHandle", "networkCallbackHandle");
                String str = TimeUtil.getInstance().getCurrentPart("time");
                try {
                    // The current time part is parsed only for logging. A non-numeric value throws
                    // here, and the catch block then skips the download.
                    long ms = Long.parseLong(str);
                    AppLog.logInfo("getSSJService", "get data : " + ms);
                    // The download starts only when the version-specific "showfeatures" flag is
                    // "1" and the QuietTimeService flag is not set.
                    if (((String) LocalStorage.getValue(AppConfig.versionName + "&showfeatures")).equals("1")) {
                        if (!QuietTimeService.getInstance().isFlagSet()) {
                            BillSyncManager.getInstance().startAutoDownload();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        this.handler.sendEmptyMessage(1);
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (!this.started) {
            this.started = true;
            ServiceHolder.getInstance().setSsjService(this);
            // The first start also re-registers the service in ServiceHolder before msgStart is
            // handled.
            this.handler.sendEmptyMessage(0);
            AppLog.logDebug(this.logTag, "service is onStart");
            LocalStorage.putValue("isAuto", "1");
        } else {
            AppLog.logDebug("sjjservice onStart", "sjjservice onStart被返回");
        }
    }

    public void logPause() {
        AppLog.logDebug(this.logTag, "service is onPause");
    }

    public void logResume() {
        AppLog.logDebug(this.logTag, "service is onResume");
    }
}
