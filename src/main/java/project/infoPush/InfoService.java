/*
 * Runs the background push service. It registers itself in ServiceHolder and owns a HandlerThread
 * whose looper drives an InfoServiceHandler; lifecycle callbacks post MSG_CREATE, MSG_START and
 * MSG_DESTROY to that handler. Alarms lead to requestIfAllowed, which asks QuietTimeManager
 * whether to proceed and, inside the allowed window, runs a PushInfoTask on a new thread guarded
 * by the fetching flag. requestData turns each received item into a notification. stop quits the
 * looper, cancels the notice alarm and unregisters the instance.
 */
package project.infoPush;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.Hashtable;

import unnamed.AlarmScheduler;
import unnamed.AppLog;
import unnamed.FileUtil;
import unnamed.InfoServiceHandler;
import unnamed.LocalStorage;
import unnamed.NotificationHelper;
import unnamed.PushInfoTask;
import unnamed.QuietTimeManager;
import unnamed.ScreenConfig;
import unnamed.ServiceHolder;
import unnamed.StringUtils;
import unnamed.TimeUtil;

public class InfoService extends Service {
	/**
	 * Message codes read by InfoServiceHandler; they must stay distinct, since the handler tells
	 * messages apart by what.
	 */
	final int MSG_CREATE = 1000;
	final int MSG_START=0 ;
	final int MSG_DESTROY=1 ;
	final int MSG_PAUSE=2 ;
	final int MSG_RESUME=3 ;
	final int MSG_POST=4 ;
	final int MSG_REQUEST=5 ;
	final int MSG_RELEASE=6 ;

	int count=0;
	private Handler handler;

	
	private Looper looper;

	



	transient boolean running=true;
	String tag="map_service";
	
	int requestId=1;
	public boolean enabled=false;
	
	/**
	 * Time-of-day text appended to today's date to build the daily alarm moment.
	 */
	String timeSuffix = ScreenConfig.pushTimeOfDay;
	
	public static void stopService(InfoService instance) {
		instance.stop();
	}
	
	/**
	 * Quitting the looper discards messages still queued, so handler work posted after this point
	 * never runs.
	 */
	private void stop() {
		
		this.running = false;
		this.clearFetching();
		if (this.looper != null)
			this.looper.quit();
		
		AppLog.logDebug(this.tag, "service is onStop");
		AlarmScheduler.getInstance().cancelNotice(this);
		ServiceHolder.getInstance().setInfoService(null);
		
	}

	/**
	 * A stored server-supplied push time takes precedence, and the daily repeating alarm is then
	 * not registered.
	 */
	public void start() {
		String timeString=(String) LocalStorage.getValue("PUSH_TIME_NEXT");
		if(!StringUtils.isEmpty(timeString)){
			AppLog.logVerbose("test", "已经注册了服务器指定的推送时间，启动不再去注册重复闹钟服务");
		}else{
			this.setRequestTime();
		}
	}

	/**
	 * Needs the handler built in onCreate; a call before onCreate has run finds handler null.
	 */
	public void postMessage(Object msg) {
		Message message = Message.obtain();
		message.obj = msg;
		message.what = this.MSG_POST;
		this.handler.sendMessage(message);
	}
	
	 int sequence=  1;
	/**
	 * Both counters advance on every call, so each notification gets a fresh sequence and request
	 * id. Exceptions are printed, not rethrown.
	 */
	public void requestData(Hashtable<String, String> info) {

		try {
			QuietTimeManager.getInstance().updateFlags(true);
			
			
			NotificationHelper notificationHelper=new NotificationHelper();
			notificationHelper.showNotification(this,info, sequence++,requestId++);
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void setRequestTime(){
		try {
			String requestTime = TimeUtil.getInstance().getCurrentPart(
					"date");
			// The date part and timeSuffix are joined as text, so together they must form a string
			// that parseDateTime accepts. The repeating alarm then starts at that moment today.
			String targetTime = requestTime + this.timeSuffix;
			long targetTimeLong=TimeUtil.getInstance().parseDateTime(targetTime);
			
			
			AlarmScheduler.getInstance().scheduleNoticeRepeating(this, targetTimeLong);
			AppLog.logVerbose(this.tag, "setRequestTime");
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void recordDate(){
		try {
			String date = TimeUtil.getInstance().getCurrentPart(
					"date");
			QuietTimeManager.getInstance().processRequest(date);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	boolean fetching=false;
	Object lock=new Object();
	/**
	 * The lock serialises callers. Once fetching is true, every later call returns at once until
	 * clearFetching runs, so alarms that fire during a fetch are dropped.
	 */
	public void requestIfAllowed() {

		synchronized (lock) {
			if (this.fetching)
				return;
			try {
				
				if(QuietTimeManager.getInstance().isFlagSet())
					return;
				
				QuietTimeManager.getInstance().refreshQuietTime(  );
				
				String currentTime=TimeUtil.getInstance().formatDateTime(System.currentTimeMillis()) ;
			
				String lowerTime=String.valueOf(QuietTimeManager.getInstance().getLowerQuietTime());
				String upperTime=String.valueOf(QuietTimeManager.getInstance().getUpperQuietTime());
				
				
				boolean isTime=true;
				
				// requests are only made while the current time lies between the two bounds
				if(currentTime.compareTo(lowerTime)>0 || currentTime.compareTo(upperTime)<0){
					isTime=false;
				}
				else{
					isTime=true;
				}
				
				if(isTime){
					this.fetching = true;
					PushInfoTask task = new PushInfoTask(this);
					Thread thread = new Thread(task);
					thread.start();
				}
			
				else{
					 AppLog.logInfo("map_service", "在免打扰时间段内！当前的时间是 ： "+currentTime);
					 if(ScreenConfig.debugMode || "true".equalsIgnoreCase((String) LocalStorage.getValue("dkkj_debug"))){
						 FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime")+"：当前请求时间在免打扰时间段内，不请求");
					 }
					
				}

			} catch (Exception ex) {
				// Resetting the flag on failure keeps a failed start from blocking every later
				// request.
				this.clearFetching();
				ex.printStackTrace();
			} finally {
				// Runs on every path that enters the try, including the quiet-flag early return,
				// so MSG_RELEASE carrying the lock is always queued 200 ms later.
				Message message = Message.obtain();
				message.obj = lock;
				message.what = MSG_RELEASE;
				this.handler.sendMessageDelayed(message, 200);
			}
		}
	}

	public void clearFetching() {
		this.fetching = false;
	}

	
	public void logPause() {
		AppLog.logDebug(this.tag, "service is onPause");
	}

	public void logResume() {
		AppLog.logDebug(this.tag, "service is onResume");
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registering here lets ActionBroadCast reach this instance through ServiceHolder.
		ServiceHolder.getInstance().setInfoService(this);
		
		HandlerThread thread = new HandlerThread("sericity",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		this.looper = thread.getLooper();
		handler = new InfoServiceHandler(this, this.looper);
		AppLog.logDebug(this.tag, "service is onCreate");
		// MSG_CREATE is queued on the same looper before onStartCommand's MSG_START, so it is
		// handled first.
		handler.sendEmptyMessage(MSG_CREATE);
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(ScreenConfig.debugMode || "true".equalsIgnoreCase((String) LocalStorage.getValue("dkkj_debug"))){
			FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime")+"：消息推送服务停止");
		}
		
		AppLog.logDebug(this.tag, "service is onDestroy");
		// Teardown is posted rather than done inline, so it runs on the handler thread.
		handler.sendEmptyMessage(MSG_DESTROY);
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.logVerbose(this.tag, "info_service_onStartCommand");

		ServiceHolder.getInstance().setInfoService(this);
		this.handler.sendEmptyMessage(MSG_START);

		// START_STICKY has the system recreate the service after it is killed, which calls
		// onStartCommand again and re-registers the instance.
		return Service.START_STICKY;
	}

}
