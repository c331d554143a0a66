/*
 * Routes broadcast intents by action name to the push service and the SSJ service held in
 * ServiceHolder. On boot it restarts those services and re-arms the saved request alarm. "notice"
 * and "requestData" go to the InfoService instance, and "ssjrequestData" and "ssjnotice" go to the
 * SSJ service. Each of these four branches does nothing when no instance is registered. Boot
 * handling reads three LocalStorage keys to decide what to restart.
 */
package project.infoPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import project.ssj.SSJService;

import unnamed.AlarmScheduler;
import unnamed.AppLog;
import unnamed.FileUtil;
import unnamed.LocalStorage;
import unnamed.ScreenConfig;
import unnamed.ServiceHolder;
import unnamed.ServiceStarter;
import unnamed.StringUtils;
import unnamed.TimeUtil;

public class ActionBroadCast extends BroadcastReceiver{
	

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();

		// The custom actions are matched case-insensitively, so "Notice" also lands here, while
		// the boot action is compared exactly.
		if(action.equalsIgnoreCase("notice"))
		{
			if(ServiceHolder.getInstance().getInfoService()!=null){
				String nextDate=(String) LocalStorage.getValue(R.string.INFO_RANDOM_TIME);
				// With no stored random time, recordDate hands today's date to QuietTimeManager.
				// Otherwise the stored value is parsed as a long and registered again as the
				// request alarm.
				if(StringUtils.isEmpty(nextDate)){
					ServiceHolder.getInstance().getInfoService().recordDate();
				}
				else{
					
					if(ScreenConfig.debugMode || "true".equalsIgnoreCase((String)  LocalStorage.getValue("dkkj_debug"))){
						 FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime")+"：已获取了随机闹钟时间，不再生成随机闹钟时间,再注册下闹钟");
					}
					AlarmScheduler.getInstance().scheduleRequestData(SMapApiApp.instance.getApplicationContext(), Long.parseLong(nextDate));
					AppLog.logVerbose("test", "已获取了随机闹钟时间，不再生成随机闹钟时间");
				}
				
			}
			else{
				AppLog.logDebug("ActionBroadCast", "action_repeat_notice");
			}
			
			
		}
		else if(action.equalsIgnoreCase("requestData"))
		{
			if(ServiceHolder.getInstance().getInfoService()!=null){
				ServiceHolder.getInstance().getInfoService().requestIfAllowed();
			} 
		}
		else if(action.equals("android.intent.action.BOOT_COMPLETED")){ 
			
			
			// Any non-empty "infoService_forceStop" value keeps InfoService from being started at
			// boot.
			if(StringUtils.isEmpty((String)  LocalStorage.getValue("infoService_forceStop"))){
				
				ServiceStarter.getInstance().startService(context, InfoService.class);
			}
			
			// "PUSH_TIME_NEXT" holds a decimal long, and Long.parseLong throws on any other
			// non-empty text.
			String timeString=(String) LocalStorage.getValue("PUSH_TIME_NEXT");
			if(!StringUtils.isEmpty(timeString)){
			
				long nextTime=Long.parseLong(timeString);
				AlarmScheduler.getInstance().scheduleRequestData(context, nextTime);
			
			}
			
			
			// SSJService starts only when "isAuto" is exactly "1". The stored value is
			// dereferenced directly, so the key must exist.
			if(((String) LocalStorage.getValue("isAuto")).equals("1")){
				ServiceStarter.getInstance().startService(context, SSJService.class);
			}
				
		} 
		else if(action.equalsIgnoreCase("ssjrequestData"))
		{
			if(ServiceHolder.getInstance().getSsjService()!=null){
				ServiceHolder.getInstance().getSsjService().onNetworkCallback();
			} 
		}
		
		else if(action.equalsIgnoreCase("ssjnotice"))
		{ 
			
			if(ServiceHolder.getInstance().getSsjService()!=null){
				ServiceHolder.getInstance().getSsjService().syncDate();
			}
			
			
		}
		
	}

}
