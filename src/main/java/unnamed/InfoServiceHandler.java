/*
 * Runs InfoService operations on the thread of the looper given to the constructor, choosing the
 * action from the message's what code. Code 0 starts the service, 1 stops it through
 * InfoService.stopService, 2 and 3 log pause and resume, 4 passes a request table to requestData,
 * 5 runs an ExecutableStep, and 6 clears the stored random alarm time. Unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Hashtable;

import project.infoPush.InfoService;

public class InfoServiceHandler  extends Handler {
    final InfoService service;
    public InfoServiceHandler(InfoService infoService, Looper looper){
        super(looper);
        service = infoService;
    }
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                service.start();
                break;
            case 1:
                InfoService.stopService(service);
                break;
            case 2:
                service.logPause();
                break;
            case 3:
                service.logResume();
                break;
            case 4:
                // Codes 4 and 5 need obj to be a Hashtable<String,String> and a ExecutableStep
                // respectively. Any other type throws ClassCastException on the looper thread.
                Hashtable<String,String> request = (Hashtable<String,String>)message.obj;
                service.requestData(request);
                break;
            case 5:
                ((ExecutableStep)message.obj).execute();
                break;
            case 6:
                String randomTime = (String)LocalStorage.getValue(Integer.valueOf(R.string.INFO_RANDOM_TIME));
                // Removal happens only when a non-empty value is stored, so a repeated code 6 does
                // nothing.
                if(!StringUtils.isEmpty(randomTime)){
                    LocalStorage.remove(Integer.valueOf(R.string.INFO_RANDOM_TIME));
                    AppLog.logVerbose("test", "移除掉保持在本地的随机闹钟时间");
                }
                break;
            default:
        }
    }
}
