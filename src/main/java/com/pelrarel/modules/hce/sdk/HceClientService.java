/*
 * An Android service that exposes itself through a static field between onCreate and onDestroy. On
 * each start request, it asks the CpApplicationController singleton for its running CP client.
 * Every lifecycle step and the accessor lock the class object, so getInstance sees either the live
 * service or null.
 */
package com.pelrarel.modules.hce.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import unnamed.CpApplicationController;

public class HceClientService
  extends Service
{
  private static HceClientService instance = null;
  private CpApplicationController manager;
  
  /**
   * Returns null before onCreate and after onDestroy; callers must check for this.
   */
  public static HceClientService getInstance()
  {
    synchronized (HceClientService.class)
    {
      Log.v("CpClientService", "getInstance()" + (instance == null ? " instance is null" : ""));
      return instance;
    }
  }
  
  public void stopClient()
  {
    synchronized (HceClientService.class)
    {
      Log.v("CpClientService", "stop() begin.");
      // stopSelf only requests a stop; onDestroy later clears instance under the same lock.
      stopSelf();
      Log.v("CpClientService", "stop() end.");
      return;
    }
  }
  
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  public void onCreate()
  {
    synchronized (HceClientService.class)
    {
      Log.v("CpClientService", "onCreate()");
      super.onCreate();
      instance = this;
      // Set here so that onStartCommand, which the system calls after onCreate, has the
      // controller.
      this.manager = CpApplicationController.getInstance();
      Log.v("CpClientService", "onCreate() end");
      return;
    }
  }
  
  public void onDestroy()
  {
    synchronized (HceClientService.class)
    {
      Log.v("CpClientService", "onDestroy() begin");
      super.onDestroy();
      instance = null;
      this.manager = null;
      Log.v("CpClientService", "onDestroy() end");
      return;
    }
  }
  
  public int onStartCommand(Intent intent, int flags, int startId)/*启动CP客户端*/
  {
    synchronized (HceClientService.class)
    {
      Log.v("CpClientService", "onStartCommand() begin. start id: " + startId + ", intent: " + intent);
      try
      {
        // The result is discarded, and any exception is only logged, so a start request never
        // fails outward.
        this.manager.getRunningCpClient();
      }
      catch (Exception e)
      {
        Log.e("CpClientService", "onStartCommand() could not start the CP Client. Exception: " + e);
      }
      Log.v("CpClientService", "onStartCommand() end.");
      // START_STICKY makes the system recreate the service after it is killed, possibly passing a
      // null intent.
      return Service.START_STICKY;
    }
  }
}
