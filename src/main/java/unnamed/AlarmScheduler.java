/*
 * Schedules and cancels AlarmManager broadcasts aimed at ActionBroadCast, telling alarms apart
 * only by the intent action string. Every method builds the same kind of PendingIntent, using the
 * shared request code and FLAG_CANCEL_CURRENT. As a result, scheduling an action replaces any
 * pending alarm for that action, and the cancel methods match alarms that were set under the same
 * action. One shared instance comes from getInstance; QuietTimeManager uses it to schedule the
 * one-shot data request.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Hashtable;

import project.infoPush.ActionBroadCast;

public class AlarmScheduler {
	
	private static AlarmScheduler instance = null;
	/**
	 * Creates the instance lazily on first call and returns the same object afterwards.
	 */
	public static AlarmScheduler getInstance(){
		if(instance == null)
			instance = new AlarmScheduler();
		return instance;
			
	}
	
	/**
	 * Every alarm here uses this same request code. Android matches PendingIntents by component,
	 * action and request code, so the action string alone separates one alarm from another.
	 */
	int requestCode = 0;
	Hashtable<Integer,PendingIntent> pendingIntents = new Hashtable<Integer, PendingIntent>();
	
	
	/**
	 * Rebuilds an intent equal to the one scheduled under action "ssjnotice" so that
	 * AlarmManager.cancel finds and removes that alarm.
	 */
	public void cancelSsjNotice(Context context){
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context,ActionBroadCast.class);
		alarmIntent.setAction("ssjnotice");
		PendingIntent operation = PendingIntent.getBroadcast(context, 
				requestCode, 
				alarmIntent, 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		alarmManager.cancel(operation);
	}
	
	
	/**
	 * Sets a one-shot "requestData" alarm. RTC_WAKEUP means when is wall-clock epoch milliseconds
	 * and the device wakes to deliver it. QuietTimeManager passes the epoch value returned by
	 * TimeUtil.parseDateTime.
	 */
	public void scheduleRequestData(Context context,long when){
		
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context,ActionBroadCast.class);
		alarmIntent.setAction("requestData");
		
		PendingIntent operation = PendingIntent.getBroadcast(context, 
				requestCode, 
				alarmIntent, 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		alarmManager.set(AlarmManager.RTC_WAKEUP, when, operation);
	}
	
	
	
	/**
	 * Does the same as scheduleRequestData for any caller-chosen action; a second call with the
	 * same action replaces the first alarm.
	 */
	public void scheduleAction(Context context,long when,String action){
		
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context,ActionBroadCast.class);
		alarmIntent.setAction(action);
		
		PendingIntent operation = PendingIntent.getBroadcast(context, 
				requestCode, 
				alarmIntent, 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		alarmManager.set(AlarmManager.RTC_WAKEUP, when, operation);
	}
	
	/**
	 * Removes the alarm set by scheduleNoticeRepeating, because both build an equal "notice"
	 * intent.
	 */
	public void cancelNotice(Context context){
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context,ActionBroadCast.class);
		alarmIntent.setAction("notice");
		PendingIntent operation = PendingIntent.getBroadcast(context, 
				requestCode, 
				alarmIntent, 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		alarmManager.cancel(operation);
		
	}
	
	public void scheduleNoticeRepeating(Context context,long when){
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context,ActionBroadCast.class);
		alarmIntent.setAction("notice");
		PendingIntent operation = PendingIntent.getBroadcast(context, 
				requestCode, 
				alarmIntent, 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		// The interval of 28,800,000 ms is 8 hours; the first broadcast fires at when, then
		// repeats until cancelNotice runs.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, when, 28800000L, operation);
		
	}
	
	public void scheduleRepeatingAction(Context context,long when,String action){
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent alarmIntent = new Intent(context,ActionBroadCast.class);
		alarmIntent.setAction(action);
		PendingIntent operation = PendingIntent.getBroadcast(context, 
				requestCode, 
				alarmIntent, 
				PendingIntent.FLAG_CANCEL_CURRENT);
		
		// The interval of 21,600,000 ms is 6 hours; to stop it, cancel with an intent carrying the
		// same action.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, when, 21600000L, operation);
		
	}

}
