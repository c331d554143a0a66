/*
 * Shows one auto-cancelling notification with the default sound for a push entry and records an
 * analytics event for it. Tapping the notification opens JumpActivity. The activity receives the
 * entry's INFO_URL, INFO_TYPE, INFO_TITLE and INFO_BODY values as extras, and INFO_BODY is also
 * the notification text.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.creditspace.JumpActivity;

import java.util.Hashtable;

public class NotificationHelper {

    public static String actionTag = "action_tag";
    Hashtable<Integer,Notification> notifications = new Hashtable<Integer,Notification>();
    public void showNotification(Context context, Hashtable<String,String> map, int code, int jumpId) {
        String body = map.get("INFO_BODY");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification=new Notification(R.drawable.lanvelix, "动卡空间消息提示",
                System.currentTimeMillis());
        // FLAG_AUTO_CANCEL is assigned rather than ORed, so it replaces any earlier flags and the
        // notification disappears when tapped.
        notification.flags=Notification.FLAG_AUTO_CANCEL;
        notification.defaults|=Notification.DEFAULT_SOUND;
        Intent intent = new Intent(context, JumpActivity.class);
        intent.putExtra("INFO_URL", map.get("INFO_URL"));
        intent.putExtra("INFO_TYPE", map.get("INFO_TYPE"));
        intent.putExtra("INFO_TITLE", map.get("INFO_TITLE"));
        intent.putExtra("INFO_BODY", map.get("INFO_BODY"));
        String actionTagL = System.currentTimeMillis()+"";
        AppLog.logVerbose("NoticeManager", "actionTag="+actionTagL);
        // The current time in milliseconds as the action makes each Intent differ under
        // Intent.filterEquals. FLAG_UPDATE_CURRENT with the shared request code then creates a new
        // PendingIntent instead of overwriting the extras of an earlier notification's one. Two
        // calls in the same millisecond would still share one.
        intent.setAction(actionTagL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, "动卡空间消息提示", body+"", pendingIntent);
        int notifyId=-1;
        try{
            notifyId=Integer.parseInt("");
        }catch(Exception e){

        }

        if(notifyId!=-1){
            manager.notify(notifyId, notification);
        }else {
            manager.notify(jumpId, notification);
        }
        UmengAnalytics.recordEvent(SMapApiApp.instance , "infoPush_NotifyCount");
    }
}
