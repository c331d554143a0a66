/*
 * Dispatches named native functions that page scripts call. invoke lowercases the name, finds its
 * position in the functionNames list built by the static block, and switches on that index to a
 * helper, or returns a ScriptValue. Most helpers read positional arguments from the Object array
 * and reach the running activity through ClientHolder, handing UI work to Client.execute as task
 * objects. A few fetch pages, or block the calling thread on a DialogResult monitor until a dialog
 * task signals it. Shared state lives in the static fields here and in singletons such as
 * PageNavigator, AppConfig.cacheMap, LocalStorage and ServiceHolder.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.creditspace.BillDetailActivity;
import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.DkkjClient;
import com.lanvelix.creditspace.WaittingActivity;
import com.lanvelix.javascript.data.sendmsg.SendMsgServiceReceiver;
import com.beltezo.sdk.openapi.IMyMoneyAPI;
import com.beltezo.sdk.openapi.MyMoneyAPIFactory;
import com.beltezo.sdk.openapi.model.account.Account;
import com.beltezo.sdk.openapi.model.trans.BankTransaction;
import com.beltezo.sdk.openapi.model.trans.CreditCardTransaction;
import com.beltezo.sdk.openapi.model.trans.Transaction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import project.infoPush.InfoService;
import project.ssj.SSJService;

public class LocalFunctions {
   /**
    * Name of the script function that callbackResult calls with a response; while it is null or
    * empty, callbackResult runs no script. Only the static block assigns it in this class, so
    * callers set it directly.
    */
   public static String callbackName;
   /**
    * Lowercase function names whose position, not content, drives the switch in invoke. Inserting
    * or removing a name shifts every later index and must be matched by the case labels there.
    */
   private static Vector functionNames;
   /**
    * Set to true by callbackResult just before it starts a GET for a follow-up url. Only the
    * static block resets it in this class, so once set it stays true here.
    */
   public static boolean loadingUrl;

   static {
      // the position of a name in this list selects its branch in invoke()
      functionNames = new Vector();
      functionNames.addElement("alert");
      functionNames.addElement("doget");
      functionNames.addElement("dopost");
      functionNames.addElement("loadpagebyid");
      functionNames.addElement("confirm");
      functionNames.addElement("ismatch");
      functionNames.addElement("setstatustext");
      functionNames.addElement("update");
      functionNames.addElement("setlogo");
      functionNames.addElement("refresh");
      functionNames.addElement("cleancfile");
      functionNames.addElement("saveviewstatus");
      functionNames.addElement("loadviewstatus");
      functionNames.addElement("clearviewstatus");
      functionNames.addElement("mintodesk");
      functionNames.addElement("loadcontrol");
      functionNames.addElement("setconfig");
      functionNames.addElement("getconfig");
      functionNames.addElement("openweb");
      functionNames.addElement("runapp");
      functionNames.addElement("goback");
      functionNames.addElement("sendsms");
      functionNames.addElement("makecall");
      functionNames.addElement("exitapp");
      functionNames.addElement("showmenu");
      functionNames.addElement("setcontrolvalue");
      functionNames.addElement("getcontrolvalue");
      functionNames.addElement("tryrunapp");
      functionNames.addElement("download");
      functionNames.addElement("fileexists");
      functionNames.addElement("openfile");
      functionNames.addElement("getdatafromurl");
      functionNames.addElement("showwindow");
      functionNames.addElement("closewindow");
      functionNames.addElement("loadpage");
      functionNames.addElement("deletecache");
      functionNames.addElement("addtocontact");
      functionNames.addElement("destroyapp");
      functionNames.addElement("getimei");
      functionNames.addElement("flush");
      functionNames.addElement("updateelement");
      functionNames.addElement("updateinnerxml");
      functionNames.addElement("windowlogin");
      functionNames.addElement("returnpreviouspage");
      functionNames.addElement("showconfirmdialog");
      functionNames.addElement("submitpagedata");
      functionNames.addElement("unipay");
      functionNames.addElement("shareweibo");
      // add and addElement both append to a Vector, so switching between them here does not change
      // any index.
      functionNames.add("encodeurl");
      functionNames.add("flushcurrentpagebyurl");
      functionNames.add("showsystemmap");
      functionNames.add("checkapkexist");
      functionNames.add("dogetwithanimation");
      functionNames.add("dopostwithanimation");
      functionNames.add("loadpagebyidwithanimation");
      functionNames.add("dobackbypageidwithanimation");
      functionNames.add("tonext");
      functionNames.add("alertwindow");
      functionNames.add("locationhandle");
      functionNames.addElement("updatesoftware");
      functionNames.addElement("getaddressaddplace");
      functionNames.addElement("downloadfile");
      functionNames.addElement("getnetworkzhangdan");
      functionNames.addElement("getlocalzhangdancount");
      functionNames.addElement("startautodownloadzhangdan");
      functionNames.addElement("stopautodownloadzhangdan");
      functionNames.addElement("checkssjappstate");
      functionNames.addElement("tongbutossj");
      functionNames.addElement("updatelocalbillstate");
      functionNames.addElement("checkssjhaspasswd");
      functionNames.addElement("openssjpasswd");
      functionNames.addElement("checkssjhasdowntoday");
      functionNames.addElement("calltoupdatepage");
      functionNames.addElement("getqrfilepath");
      functionNames.addElement("cleanqrcache");
      functionNames.addElement("startinfoservice");
      functionNames.addElement("stopinfoservice");
      functionNames.addElement("playsound");
      functionNames.addElement("releaseplaysound");
      functionNames.addElement("initplaysound");
      functionNames.addElement("vibrate");
      functionNames.addElement("rescan");
      functionNames.addElement("stopscan");
      functionNames.addElement("toscan");
      functionNames.addElement("scanparams");
      functionNames.addElement("openaddressbook");
      functionNames.addElement("dkkjconfirm");
      functionNames.addElement("closeconfirmdialog");
      functionNames.addElement("openpopupdialog");
      functionNames.addElement("startcamera");
      functionNames.addElement("startphotoalbum");
      functionNames.addElement("initasycdata");
      functionNames.addElement("deletedata");
      functionNames.addElement("submit");
      functionNames.addElement("showloginwindow");
      functionNames.addElement("showpopupwindowbyurl");
      functionNames.addElement("hidepwdkeyboard");
      functionNames.addElement("gotoindexandshowlogin");
      functionNames.addElement("jumptopage");
      functionNames.addElement("dkkjconfirmex");
      functionNames.addElement("getlogintype");
      functionNames.addElement("decodeurl");
      callbackName = null;
      loadingUrl = false;
   }

   /**
    * Used for updatelocalbillstate (index 68). With exactly one argument it marks that id's sync
    * status as "1" and returns true unless the update reports -1. Any other argument count returns
    * false without touching the database.
    */
   public static boolean isConfigOne(Object[] args) {
      boolean updated = false;
      if(args != null && args.length == 1) {
         String id = args[0].toString();
         if(TransactionDatabase.getInstance().updateSyncStatus(id, "1") != -1) {
            updated = true;
         }
      }

      return updated;
   }

   /**
    * Asks the money API created for the current Client whether a security password is set; the
    * arguments are ignored, so checkssjhaspasswd works with none.
    */
   public static boolean hasSecurityPassword(Object[] args) {
      return MyMoneyAPIFactory.createMyMoneyAPI(ClientHolder.getInstance().getClient()).hasSecurityPasswd();
   }

   /**
    * Starts the API's security protection activity on the current Client with request value 1 and
    * returns whether it started. A single argument is then kept in CachedSettings.cachedValue;
    * with any other count the cached value is left as it was.
    */
   public static boolean startSecurityProtect(Object[] args) {
      Client client = ClientHolder.getInstance().getClient();
      boolean started = MyMoneyAPIFactory.createMyMoneyAPI(client).startSecurityProtectActivity(client, 1);
      if(args != null && args.length == 1) {
         CachedSettings.getInstance().cachedValue = args[0].toString();
      }

      return started;
   }

   /**
    * Returns "1" when TransactionDatabase reports the download complete and "0" otherwise, as text
    * for a string ScriptValue; arguments are ignored.
    */
   public static String getFlagState(Object[] args) {
      String state;
      if(TransactionDatabase.getInstance().isDownloadComplete()) {
         state = "1";
      } else {
         state = "0";
      }

      return state;
   }

   /**
    * Builds a QR image for getqrfilepath: args[0] is the text and args[1] the size parsed as an
    * int. An optional args[2] becomes the last argument of buildQrCodeImage, otherwise null is
    * passed. The file name is prepareText of the text plus ".png". Fewer than two arguments return
    * null, and a non-numeric size throws NumberFormatException to the caller.
    */
   static String buildImageFile(Object[] args) {
      String result = null;
      if(args != null && args.length >= 2) {
         int size = Integer.parseInt(args[1].toString());
         String fileName = QrCodeHelper.prepareText(args[0].toString());
         // result first holds the optional third argument and is then replaced by whatever
         // buildQrCodeImage returns.
         if(args.length >= 3) {
            result = args[2].toString();
         }

         result = QrCodeHelper.buildQrCodeImage(args[0].toString(), size, fileName + ".png", result);
      }

      return result;
   }

   /**
    * Starts InfoService only when ServiceHolder holds none, then removes the infoService_forceStop
    * flag that stopInfoService writes, so the stopped marker no longer stays in LocalStorage.
    */
   static void startInfoService(Object[] args) {
      if(ServiceHolder.getInstance().getInfoService() == null) {
         ServiceStarter.getInstance().startService(SMapApiApp.instance.getApplicationContext(), InfoService.class);
         LocalStorage.remove("infoService_forceStop");
      }

   }

   /**
    * Clears the holder before asking the system to stop the service, then writes
    * infoService_forceStop = "1". When no service is held it does nothing, so the flag is only
    * written when a held service is stopped.
    */
   static void stopInfoService(Object[] args) {
      if(ServiceHolder.getInstance().getInfoService() != null) {
         ServiceHolder.getInstance().setInfoService((InfoService)null);
         SMapApiApp.instance.getApplicationContext().stopService(new Intent(SMapApiApp.instance.getApplicationContext(), InfoService.class));
         LocalStorage.putValue("infoService_forceStop", "1");
      }

   }

   /**
    * Decodes args[0] as UTF-8 through UrlCodec. Any failure is printed and yields null, whereas
    * encodeUrl returns its input on failure.
    */
   private static String decodeUrl(Object[] args) {
      String decoded = null;
      try {
         decoded = UrlCodec.getInstance().decode(args[0].toString(), "utf-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return decoded;
   }

   /**
    * jumptopage: "outer_bill_detail" opens BillDetailActivity and "outer_bill_building" opens
    * WaittingActivity. Each applies the zoom transition right after startActivity so it affects
    * that launch. Any other target, or no arguments, does nothing; args[0] must be a String for
    * the cast.
    */
   private static void openBillActivity(Object[] args) {
      if(args != null && args.length > 0) {
         String target = (String)args[0];
         if(target.equals("outer_bill_detail")) {
            ClientHolder.getInstance().getClient().startActivity(new Intent(ClientHolder.getInstance().getClient(), BillDetailActivity.class));
            ClientHolder.getInstance().getClient().overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
         } else if(target.equals("outer_bill_building")) {
            ClientHolder.getInstance().getClient().startActivity(new Intent(ClientHolder.getInstance().getClient(), WaittingActivity.class));
            ClientHolder.getInstance().getClient().overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
         }
      }

   }

   /**
    * cleancfile: each argument is resolved against the server url, and its encoded path names the
    * check-cache file that deleteCheckCache removes. With no arguments, the whole check cache and
    * the page temp store are cleared instead.
    */
   private static void loadUrlPages(Object[] args) {
      if(args != null && args.length > 0) {
         for(int i = 0; i < args.length; ++i) {
            String url = args[i].toString();
            if(url != null && url != "") {
               String fullUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url);
               deleteCheckCache(PathResolver.getInstance().encodePath(fullUrl));
            }
         }
      } else {
         CacheCleaner.getInstance().clearCheckCache();
         CacheCleaner.getInstance().clearPageTemp();
      }

   }

   /**
    * showloginwindow: gives the arguments to a LoginWindowTask through client.execute, then sets
    * client.finishing on the calling thread right after handing the task over.
    */
   private static void runInClient(Object[] args) {
      Client client = ClientHolder.getInstance().getClient();
      client.execute(new LoginWindowTask(args, client));
      client.finishing = true;
   }

   /**
    * submit (index 93): collects the form named by args[0] plus the controls and items listed in
    * its postid parameter, and resolves its action against the server url. It copies the current
    * page's post parameters into AppConfig.cacheMap and loads the action. The argument count picks
    * the request style the same way doGet does, with cacheMap sent as the parameters.
    */
   private static void openPage(Object[] args) {
      boolean cancelable = false;
      String formId = args[0].toString();
      if(formId != null || formId != "") {
         WebPage page = PageNavigator.getInstance().getCurrentPage();
         // postParams is emptied before anything is collected, so only what exists after the
         // verify() calls below is copied into cacheMap.
         page.postParams.clear();
         // The id is looked up first as a section, then as an item; if neither exists, nothing is
         // sent.
         RequestData form = page.getSection(formId);
         if(form == null) {
            form = page.findItem(formId);
         }

         if(form != null) {
            // dirtyControls and dropListItems live on the page and are reused: cleared when
            // present and created when null, so each submit starts with only this form's data.
            if(page.dirtyControls != null) {
               page.dirtyControls.clear();
            } else {
               page.dirtyControls = new ArrayList<>();
            }

            if(page.dropListItems != null) {
               page.dropListItems.clear();
            } else {
               page.dropListItems = new ArrayList<>();
            }

            // The form itself is always the first drop list item, and the postid entries follow
            // it.
            page.dropListItems.add(form);
            // postid is a comma-separated list, for example "name,phone". An id that is a control
            // goes into dirtyControls; otherwise a matching section or item goes into
            // dropListItems. Empty segments such as those from ",," are skipped, and ids matching
            // nothing are dropped.
            String postIds = form.params.get("postid");
            if(postIds != null && postIds != "") {
               AppLog.logInfo("head", "" + postIds);
               for(String id : postIds.split(",")) {
                  if(id.length() > 0) {
                     Component control = page.getControl(id);
                     if(control != null) {
                        page.dirtyControls.add(control);
                     } else {
                        RequestData item = page.getSection(id);
                        if(item == null) {
                           item = page.findItem(id);
                        }

                        if(item != null) {
                           page.dropListItems.add(item);
                        }
                     }
                  }
               }
            }

            // The url is resolved before the empty check, but nothing is loaded when the form has
            // no action.
            String action = form.getParam("action");
            String url = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), action);
            if(!StringUtils.isEmpty(action)) {
               new ByteArrayOutputStream();
               int totalSize = 0;
               for(Component control : page.dirtyControls) {
                  totalSize = control.getMeasuredHeight() + totalSize;
               }

               // Each collected item's verify() runs here, before the post parameters are copied
               // below.
               for(RequestData item : page.dropListItems) {
                  totalSize += item.verify();
               }

               // cacheMap is shared through AppConfig: it is cleared and refilled on each submit,
               // so afterwards it holds only the last submit's parameters.
               if(AppConfig.cacheMap == null) {
                  AppConfig.cacheMap = new HashMap<>();
               } else {
                  AppConfig.cacheMap.clear();
               }

               for(Map.Entry entry : page.postParams.entrySet()) {
                  ((HashMap)AppConfig.cacheMap).put(entry.getKey(), entry.getValue());
               }

               // postParams is emptied again once copied, leaving cacheMap as the only holder of
               // these values.
               page.postParams.clear();
               // One argument posts through PostPageTask. Two arguments are either "cancancel:"
               // plus a flag for PostFlagPageTask, or a target for the loader with progress shown
               // and no cancel. Three arguments add a progress flag as described below.
               if(args.length == 1) {
                  ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new PostPageTask(url));
               } else if(args.length == 2) {
                  if(args[1].toString().startsWith("cancancel:")) {
                     // substring(10) drops the ten characters of "cancancel:", so
                     // "cancancel:false" gives false and "cancancel:yes" gives true.
                     boolean canCancel = !args[1].toString().substring(10).equalsIgnoreCase("false") ? true : cancelable;
                     ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new PostFlagPageTask(url, canCancel));
                  } else {
                     PageLoader loader = new PageLoader();
                     loader.setListener(PageNavigator.getInstance().getCurrentPage());
                     loader.loadPageWithParams(AppConfig.fallbackUrl, url, args[1].toString(), true, AppConfig.cacheMap, false);
                  }
               } else if(args.length == 3) {
                  // Third argument: "false" hides progress but allows cancel; "cancancel:false"
                  // shows progress without cancel; any other value shows progress and allows
                  // cancel.
                  boolean showProgress;
                  if(args[2].toString().equalsIgnoreCase("false")) {
                     showProgress = false;
                     cancelable = true;
                  } else if(args[2].toString().startsWith("cancancel:")) {
                     if(args[2].toString().substring(10).equalsIgnoreCase("false")) {
                        showProgress = true;
                     } else {
                        showProgress = true;
                        cancelable = true;
                     }
                  } else {
                     showProgress = true;
                     cancelable = true;
                  }

                  PageLoader loader = new PageLoader();
                  loader.setListener(PageNavigator.getInstance().getCurrentPage());
                  loader.loadPageWithParams(AppConfig.fallbackUrl, url, args[1].toString(), showProgress, AppConfig.cacheMap, cancelable);
               }
            }
         }
      }

   }

   /**
    * deletedata: an argument starting with "url:" has that prefix dropped and the rest resolved
    * against the server url; others are used as given. Each is encoded and its DataTask cache file
    * deleted. With no arguments, the whole DataTask cache directory is cleared.
    */
   private static void openUrls(Object[] args) {
      if(args != null && args.length >= 1) {
         for(int i = 0; i < args.length; ++i) {
            String url = args[i].toString();
            if(url != null) {
               if(url.startsWith("url:")) {
                  url = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url.substring(4));
               }

               DataTask.deleteCacheFile(PathResolver.getInstance().encodePath(url));
            }
         }
      } else {
         DataTask.clearCacheDir();
      }

   }

   /**
    * initasycdata: runs a DelayedPageOpenTask with the raw argument array on a new thread, so the
    * caller returns at once.
    */
   private static void runInThread(Object[] args) {
      DelayedPageOpenTask task = new DelayedPageOpenTask(args);
      (new Thread(task)).start();
   }

   /**
    * openaddressbook: stores args[0] as the client's pendingCallback and opens the contact picker
    * with request code 10, which marks this request in the activity result. Any other argument
    * count does nothing.
    */
   private static void pickContact(Object[] args) {
      if(args != null && args.length == 1) {
         ClientHolder.getInstance().getClient().pendingCallback = args[0].toString();
         Client client = ClientHolder.getInstance().getClient();
         Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
         ClientHolder.getInstance().getClient();
         client.startActivityForResult(intent, 10);
      }

   }

   /**
    * startphotoalbum: needs mounted external storage, otherwise a message is shown for 1000 ms.
    * With exactly two arguments it stores both paths on the client, then opens an image chooser
    * with request code 102; a failure to start the chooser is swallowed.
    */
   private static void pickImage(Object[] args) {
      Client client = (Client)ClientHolder.getInstance().getListener().getContext();
      if(!Environment.getExternalStorageState().equals("mounted")) {
         showProgress("\u5b58\u50a8\u5361\u4e0d\u5b58\u5728,\u8be5\u529f\u80fd\u6682\u65f6\u4e0d\u80fd\u4f7f\u7528", 1000);
      } else if(args != null && args.length == 2) {
         client.pendingImagePath = args[0].toString();
         client.pendingGalleryPath = args[1].toString();

         try {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            client.startActivityForResult(intent, 102);
         } catch (Exception e) {
         }
      }

   }

   /**
    * startcamera: same storage check as pickImage. The camera is told to write its picture to
    * dkkjTemp.png at the external storage root, and request code 101 marks the result. Both paths
    * are stored on the client before launching.
    */
   private static void captureImage(Object[] args) {
      Client client = (Client)ClientHolder.getInstance().getListener().getContext();
      if(!Environment.getExternalStorageState().equals("mounted")) {
         showProgress("\u5b58\u50a8\u5361\u4e0d\u5b58\u5728,\u8be5\u529f\u80fd\u6682\u65f6\u4e0d\u80fd\u4f7f\u7528", 1000);
      } else if(args != null && args.length == 2) {
         client.pendingImagePath = args[0].toString();
         client.pendingCameraPath = args[1].toString();

         try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "dkkjTemp.png")));
            client.startActivityForResult(intent, 101);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * scanparams: needs at least 14 arguments. args[0] is parsed as the integer key, and args[1] to
    * args[13] become a WidgetStyle put into ItemRegistry under that key. Extra arguments are
    * ignored, and a non-numeric key throws NumberFormatException.
    */
   private static void addWidgetStyle(Object[] args) {
      if(args != null && args.length >= 14) {
         int index = Integer.parseInt(args[0].toString());
         WidgetStyle style = new WidgetStyle(args[1].toString(), args[2].toString(), args[3].toString(), args[4].toString(), args[5].toString(), args[6].toString(), args[7].toString(), args[8].toString(), args[9].toString(), args[10].toString(), args[11].toString(), args[12].toString(), args[13].toString());
         ItemRegistry.getInstance().items.put(index, style);
      }

   }

   /**
    * toscan: posts a StartScanTask carrying the arguments to the client with a 500 ms delay.
    */
   private static void scheduleTask(Object[] args) {
      if(args != null && args.length >= 1) {
         StartScanTask task = new StartScanTask(args);
         ClientHolder.getInstance().getClient().postMessageDelayed(task, 500L);
      }

   }

   /**
    * vibrate (index 80): parses args[0] as an int for SoundEffectManager.vibrate; with no
    * arguments nothing happens.
    */
   private static void dismissNotification(Object[] args) {
      if(args != null && args.length > 0) {
         SoundEffectManager.vibrate(Integer.parseInt(args[0].toString()));
      }

   }

   /**
    * playsound (index 77): plays the effect named by args[0] through the SoundEffectManager
    * instance.
    */
   private static void showNotification(Object[] args) {
      if(args != null && args.length > 0) {
         String sound = args[0].toString();
         SoundEffectManager.getInstance().playEffect(sound);
      }

   }

   /**
    * addtocontact: args[0], args[1] and args[2] are taken as name, phone and email; later
    * arguments are ignored and missing ones stay empty. The boolean from saveContact picks the
    * success or failure text shown as a toast, and the success text starts with name_phone_email.
    * An empty array shows a separate failure message.
    */
   private static void addContact(Object[] args) {
      if(args != null && args.length != 0) {
         String name = "";
         String phone = "";
         String email = "";

         // Concatenating onto "" turns each argument into text, so a null argument becomes the
         // string null.
         for(int i = 0; i < args.length; ++i) {
            switch(i) {
            case 0:
               name = name + args[i];
               break;
            case 1:
               phone = phone + args[i];
               break;
            case 2:
               email = email + args[i];
               break;
            default:
               break;
            }
         }

         String message = new ContactsHelper(ClientHolder.getInstance().getListener().getContext()).saveContact(name, phone, email)
               ? name + "_" + phone + "_" + email + "  \u5df2\u7ecf\u6210\u529f\u6dfb\u52a0\u5230\u901a\u8baf\u5f55"
               : "\u901a\u8baf\u5f55\u6dfb\u52a0\u8054\u7cfb\u4eba\u4fe1\u606f\u5931\u8d25";
         showMessage(message);
      } else {
         showMessage("\u8054\u7cfb\u4eba\u59d3\u540d\u4e3a\u7a7a\uff0c\u6dfb\u52a0\u901a\u8baf\u5f55\u5931\u8d25");
      }

   }

   /**
    * Case labels are positions in functionNames: for example "DoGet" lowercases to "doget" at
    * index 1 and runs doGet. A name not in the list gives -1, and indices without a case, such as
    * 9 or 14, fall to default; both return ScriptValue.NONE. Value results are wrapped with tag 6
    * for booleans, 2 for strings and 1 for the integer count.
    */
   public static Object invoke(String name, Object[] args) {
      switch(functionNames.indexOf(name.toLowerCase())) {
      case 0:
         showMessage(args[0]);
         break;
      case 1:
         doGet(args);
         break;
      case 2:
         doPost(args);
         break;
      case 3:
         // loadpagebyid: one argument uses an empty parameter and two use args[1]; beyond two,
         // only the first two are read.
         if(args != null && args.length > 0) {
            if(args.length == 1) {
               openPageById(args[0].toString(), "");
               break;
            }

            openPageById(args[0].toString(), args[1].toString());
         }
         break;
      case 4:
         // confirm blocks this thread inside checkWithThread until the DialogResult is notified,
         // then returns the answer as "true" or "false" text.
         return new ScriptValue((byte)6, checkWithThread(args[0].toString()) ? "true" : "false");
      case 5:
         // ismatch: args[0] is the value and args[1] the LengthRule pattern.
         return new ScriptValue((byte)6, matchPattern(args[0].toString(), args[1].toString()) ? "true" : "false");
      case 6:
         showMessage(args[0]);
         break;
      case 7:
         ignoreArgs(args[0], args[1]);
         break;
      case 8:
      // setlogo and deletecache both run loadLocalUrls.
      case 35:
         loadLocalUrls(args);
         break;
      case 11:
      case 12:
      case 13:
      case 15:
      case 24:
      case 25:
      case 26:
         // view status, control and menu calls have no handling here
         break;
      case 19:
      case 27:
         // runapp and tryrunapp need package, class and parameter; with two or fewer arguments
         // nothing happens.
         if(args.length > 2) {
            launchApp(args[0].toString(), args[1].toString(), args[2].toString());
         }
         break;
      case 10:
         loadUrlPages(args);
         break;
      case 16:
         ignoreStrings(args[0].toString(), args[1].toString());
         break;
      case 17:
         // getconfig returns a string ScriptValue holding null, since getNullString ignores its
         // key.
         return new ScriptValue((byte)2, getNullString(args[0].toString()));
      case 18:
         openUrl(args[0].toString());
         break;
      case 20:
         closeWindow();
         break;
      case 21:
         sendSms(args);
         break;
      case 22:
         callPhone(args[0].toString());
         break;
      case 23:
         // exitapp with "true" posts message 1 to the client directly; anything else, including no
         // arguments, goes through showExitDialog.
         if(args != null && args.length > 0 && args[0].toString().equals("true")) {
            ClientHolder.getInstance().getClient().postWhat(1);
            break;
         }

         showExitDialog();
         break;
      case 28:
         startDownload(args[0].toString(), args[1].toString());
         break;
      case 31:
         // getdatafromurl returns null itself rather than a ScriptValue, so the caller receives
         // null instead of NONE.
         return getNull(args[0].toString());
      case 32:
         ignoreStringPair(args[0].toString(), args[1].toString());
         break;
      case 33:
         doNothingVoid();
         break;
      case 34:
         if(args != null && args.length > 0) {
            if(args.length == 1) {
               // loadpage: args[0] must be a ScriptBridge; callWithHolder takes its page from it.
               callWithHolder(args[0], "");
               break;
            }

            callWithHolder(args[0], args[1].toString());
         }
         break;
      case 36:
         addContact(args);
         break;
      case 37:
         runStartupTask();
         break;
      case 38:
         return new ScriptValue((byte)2, getImei());
      case 39:
         if(args != null && args.length != 0) {
            showPageById(args[0].toString());
            break;
         }

         // flush with no arguments passes an empty path.
         showPageById("");
         break;
      case 40:
         refreshPage(args[0].toString(), args[1].toString());
         break;
      case 41:
         // updateinnerxml: the refresh mode defaults to an empty string, and the request is a GET
         // without form data.
         loadPageByUrl(args[0].toString(), args[1].toString(), args.length > 2 ? args[2].toString() : "", "GET", false);
         break;
      case 42:
         noopArray(args);
         break;
      case 43:
         noopObjects(args);
         break;
      case 44:
         if(args != null && args.length == 4) {
            showAlert(args[0].toString(), args[1].toString(), args[2].toString(), args[3].toString());
         }
         break;
      case 45:
         // submitpagedata: the refresh mode defaults to "allrefresh", and the request is a POST
         // with form data.
         showWindow(args[0].toString(), args[1].toString(), args.length > 2 ? args[2].toString() : "allrefresh", "POST", true);
         break;
      case 47:
         submitStrings(args);
         break;
      case 48:
         return new ScriptValue((byte)2, encodeUrl(args[0].toString()));
      case 49:
         if(args != null && args.length > 0) {
            showLoading(args[0].toString());
         }
         break;
      case 50:
         if(args != null) {
            showLocation(args);
         }
         break;
      case 51:
         return new ScriptValue((byte)6, Boolean.valueOf(isPackageInstalledArgs(args)));
      case 52:
         doGetFunc(args);
         break;
      case 53:
         postAction(args);
         break;
      case 54:
      case 55:
         // loadpagebyidwithanimation and dobackbypageidwithanimation both run showPageByName, so
         // they behave the same here.
         showPageByName(args);
         break;
      case 56:
         submitData(args);
         break;
      case 57:
         handleEvent(args);
         break;
      case 58:
         noopArgs(args);
         break;
      case 59:
      // updatesoftware and downloadfile share callPage.
      case 61:
         callPage(args);
         break;
      case 60:
         noopTwo(args);
         break;
      case 62:
         queryNetworkBill(args);
         break;
      case 63:
         return new ScriptValue((byte)1, Integer.valueOf(getSyncStatus(args)));
      case 64:
         startAutoDownloadBill(args);
         break;
      case 65:
         stopSsjService(args);
         break;
      case 66:
         return new ScriptValue((byte)2, checkSsjAppState(args));
      case 67:
         return new ScriptValue((byte)6, Boolean.valueOf(addTransactionRecord(args)));
      case 68:
         return new ScriptValue((byte)6, Boolean.valueOf(isConfigOne(args)));
      case 69:
         return new ScriptValue((byte)6, Boolean.valueOf(hasSecurityPassword(args)));
      case 70:
         return new ScriptValue((byte)6, Boolean.valueOf(startSecurityProtect(args)));
      case 71:
         return new ScriptValue((byte)2, getFlagState(args));
      case 73:
         return new ScriptValue((byte)2, buildImageFile(args));
      case 74:
         CacheCleaner.getInstance().clearQrCache();
         break;
      case 75:
         startInfoService(args);
         break;
      case 76:
         stopInfoService(args);
         break;
      case 77:
         showNotification(args);
         break;
      case 78:
         resetNotifications();
         break;
      case 79:
         clearNotifications();
         break;
      case 80:
         dismissNotification(args);
         break;
      case 81:
         refreshClient();
         break;
      case 82:
         closeDialog();
         break;
      case 83:
         scheduleTask(args);
         break;
      case 84:
         addWidgetStyle(args);
         break;
      case 85:
         pickContact(args);
         break;
      case 86:
         return new ScriptValue((byte)6, Boolean.valueOf(confirmAndWaitFlag(args)));
      case 87:
         dismissDialog();
         break;
      case 88:
         showTips(args);
         break;
      case 89:
         captureImage(args);
         break;
      case 90:
         pickImage(args);
         break;
      case 91:
         runInThread(args);
         break;
      case 92:
         openUrls(args);
         break;
      case 93:
         openPage(args);
         break;
      case 94:
         runInClient(args);
         break;
      case 95:
         // showpopupwindowbyurl: args[0] is loaded into a component in "allrefresh" mode with GET
         // and no form data.
         new ComponentUpdater().loadComponent(args[0].toString(), "allrefresh", "GET", false);
         break;
      case 96:
         hideKeyboard();
         break;
      case 97:
         enableDkkjMode();
         break;
      case 98:
         openBillActivity(args);
         break;
      case 99:
         // dkkjconfirmex blocks until the dialog answers and returns the chosen index as text, or
         // "-1" when fewer than three arguments are given.
         return new ScriptValue((byte)2, runScriptAndWait(args));
      case 100:
         return new ScriptValue((byte)2, getLoginType());
      case 101:
         return new ScriptValue((byte)2, decodeUrl(args));
      default:
         break;
      }

      // Every case that breaks, and every unknown name, ends here.
      return ScriptValue.NONE;
   }

   /**
    * Reads loginFlag from SessionStorage and logs it. "true" in any letter case gives "login";
    * anything else, including a missing flag, gives "nologin".
    */
   public static String getLoginType() {
      String loginFlag = (String)SessionStorage.getValue((Object)"loginFlag");
      AppLog.logError("LocalFunction-info", "getLoginType() :  loginFlag = " + loginFlag);
      return "true".equalsIgnoreCase(loginFlag)?"login":"nologin";
   }

   /**
    * Builds a non-cancelable confirm dialog whose message sits in a ScrollView inside a
    * LinearLayout, so long text scrolls. Both buttons report to the same DialogResult through
    * their listeners, and ShowConfirmDialogTask shows the builder on the Client.
    */
   protected static void showConfirmDialog(DialogResult result, String message) {
      Context context = ClientHolder.getInstance().getListener().getContext();
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle("\u786e\u8ba4");
      builder.setCancelable(false);
      LinearLayout layout = new LinearLayout(context);
      ScrollView scrollView = new ScrollView(context);
      TextView textView = new TextView(context);
      textView.setText(message);
      scrollView.addView(textView);
      layout.addView(scrollView);
      builder.setView(layout);
      builder.setPositiveButton("\u786e\u5b9a", new AcceptClickListener(result));
      builder.setNegativeButton("\u53d6\u6d88", new RejectClickListener(result));
      builder.setOnKeyListener(new MenuKeyListener());
      ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new ShowConfirmDialogTask(builder));
   }

   /**
    * alert (0) and setstatustext (6) call this with args[0]; the message object goes to a
    * ToastTask on the current Client.
    */
   static void showMessage(Object message) {
      ClientHolder.getInstance().getClient().execute(new ToastTask(message));
   }

   static void ignoreArgs(Object first, Object second) {
   }

   /**
    * Reads the page from the ScriptBridge and nulls the bridge's reference before passing the page
    * to showPopup, so the bridge no longer holds it afterwards.
    */
   static void callWithHolder(Object holder, String param) {
      WebPage page = ((ScriptBridge)holder).page;
      ((ScriptBridge)holder).page = null;
      showPopup(page, param);
   }

   /**
    * Shows message for duration ms through ShowToastTask. The listener's context must be a Client
    * for the cast to work.
    */
   private static void showProgress(String message, int duration) {
      Client client = (Client)ClientHolder.getInstance().getListener().getContext();
      client.execute(new ShowToastTask(client, message, duration));
   }

   static void ignoreStrings(String first, String second) {
   }

   /**
    * An empty className starts the package's launcher activity and ignores param. Otherwise the
    * package must be installed, and an explicit VIEW intent carrying param as the "param" extra is
    * started from the current page's context. A start failure shows a toast with the exception
    * message; a missing package shows a not-installed toast.
    */
   static void launchApp(String packageName, String className, String param) {
      Context context = PageNavigator.getInstance().getCurrentPage().getHost().getContext();
      if(StringUtils.isEmpty(className)) {
         startAppMainActivity(ClientHolder.getInstance().getClient(), packageName);
      } else if(isPackageInstalled(context, packageName)) {
         try {
            ComponentName component = new ComponentName(packageName, className);
            Intent intent = new Intent();
            intent.putExtra("param", param);
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
         } catch (Exception e) {
            showMessage((Object)("\u6267\u884c\u5e94\u7528\u7a0b\u5e8f\u9519\u8bef:" + e.getMessage()));
         }
      } else {
         showMessage((Object)"\u5bf9\u4e0d\u8d77\uff0c\u5e94\u7528\u7a0b\u5e8f\u8fd8\u672a\u5b89\u88c5\uff01");
      }

   }

   /**
    * Used by index 44 only. The positive button's ConfirmClickListener receives target and url,
    * while the negative one only dismisses; ShowDialogTask shows the dialog.
    */
   static void showAlert(String title, String message, String url, String target) {
      Context context = ClientHolder.getInstance().getListener().getContext();
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(title);
      builder.setMessage(message);
      builder.setPositiveButton("\u786e\u5b9a", new ConfirmClickListener(target, url));
      builder.setNegativeButton("\u53d6\u6d88", new DismissClickListener());
      ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new ShowDialogTask(builder));
   }

   /**
    * Shows the loading indicator and then delegates to loadPageByUrl, which shows it once more
    * before fetching.
    */
   static void showWindow(String pageId, String url, String refreshMode, String method, boolean withFormData) {
      LoadingDialogManager.getInstance().showLoading((View.OnClickListener)null);
      loadPageByUrl(pageId, url, refreshMode, method, withFormData);
   }

   /**
    * Handles a finished response. A non-empty url wins and is fetched with doGet after setting
    * loadingUrl. Otherwise, when callbackName is set and a page is current, the response goes into
    * MemoryStorage and a script builds a Callback from it for callbackName. dismiss closes the
    * client's current dialog in either case.
    */
   public static void callbackResult(String response, boolean dismiss, String url) {
      if(!StringUtils.isEmpty(url)) {
         loadingUrl = true;
         doGet(new Object[]{url});
      } else if(!StringUtils.isEmpty(callbackName)) {
         WebPage page = PageNavigator.getInstance().getCurrentPage();
         if(page != null) {
            // A non-empty response is stored with code "200"; an empty or null one with code "-1"
            // and empty text, so the script can tell them apart by responsecode.
            if(!StringUtils.isEmpty(response)) {
               MemoryStorage.getInstance().putItem("responsecode", "200");
               MemoryStorage.getInstance().putItem("responsetext", response);
            } else {
               MemoryStorage.getInstance().putItem("responsecode", "-1");
               MemoryStorage.getInstance().putItem("responsetext", "");
            }

            // The script reads responsetext and responsecode back by key, so these names must
            // match the putItem calls above.
            ActionDispatcher.dispatchAsync(page, "Callback kfc=new Callback();kfc.setResponseTextbystorage(\"responsetext\");kfc.setResponseCodebystorage(\"responsecode\");" + callbackName + "(kfc);", "", (byte)1);
         }
      }

      if(dismiss) {
         dismissWindow();
      }

   }

   /**
    * Runs PopToPageTask for the page with the given type and both strings on the listener's
    * Client.
    */
   static void showDialogAt(WebPage page, int type, String first, String second) {
      ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new PopToPageTask(page, type, first, second));
   }

   /**
    * Runs RemovePageTask for the given page on the listener's Client.
    */
   static void showPopup(WebPage page, String param) {
      ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new RemovePageTask(page));
   }

   /**
    * openpopupdialog: args[0] is split on "###" into lines shown under a fixed icon. A second
    * argument, when exactly two are given, sets whole seconds: "Saved###Done" with "3" shows two
    * lines for 3000 ms. A missing or non-numeric duration keeps 2000 ms.
    */
   public static void showTips(Object[] args) {
      if(args != null && args.length != 0) {
         String[] lines = null;

         try {
            lines = args[0].toString().split("###");
         } catch (Exception e) {
         }

         int duration;
         if(args.length == 2) {
            duration = 2000;

            try {
               duration = Integer.parseInt(args[1].toString()) * 1000;
            } catch (Exception e) {
            }
         } else {
            duration = 2000;
         }

         Client client = ClientHolder.getInstance().getClient();
         LinearLayout layout = new LinearLayout(client);
         layout.setGravity(Gravity.CENTER);
         layout.setOrientation(LinearLayout.VERTICAL);
         CachedImageView icon = new CachedImageView(client);
         icon.setData("res://dkkj3.0/resolution/btn-unbindsucc.png", null, "pageWidth*0.20277,pageWidth*0.154", "0,0,0,pageWidth*0.05", null);
         layout.addView(icon);
         TextView textView = null;
         String prefix = "";

         // Empty segments make no view; each adds a line break before the next text. So "A######B"
         // splits into A, "" and B, and B is shown with a line break in front. split already drops
         // trailing empty segments.
         for(int i = 0; i < lines.length; ++i) {
            if(StringUtils.isEmpty(lines[i])) {
               prefix = prefix + "\r\n";
            } else if(textView == null) {
               // the first line is shown larger than the following ones
               textView = new TextView(client);
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               // Side margins are 1% of the screen width, e.g. 7 px on a 720 px wide screen after
               // the int cast.
               int margin = (int)(ScreenConfig.screenWidth * 0.01);
               params.setMargins(margin, 0, margin, 0);
               textView.setLayoutParams(params);
               textView.setTextSize(1, 18.0F);
               textView.setGravity(Gravity.CENTER);
               textView.setTextColor(Color.WHITE);
               textView.setText(prefix + lines[i]);
               prefix = "";
               layout.addView(textView);
            } else {
               // Each later line gets its own new 16 sp view; textView only records whether the
               // first line has been placed.
               textView = new TextView(client);
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               int margin = (int)(ScreenConfig.screenWidth * 0.01);
               params.setMargins(margin, 0, margin, 0);
               textView.setLayoutParams(params);
               textView.setTextSize(1, 16.0F);
               textView.setGravity(Gravity.CENTER);
               textView.setTextColor(Color.WHITE);
               textView.setText(prefix + lines[i]);
               prefix = "";
               layout.addView(textView);
            }
         }

         // The layout is built on this thread and handed, with the icon and duration, to
         // ShowTimedDialogTask on the Client.
         client.execute(new ShowTimedDialogTask(client, layout, icon, duration));
      }

   }

   /**
    * A null or empty name returns false without a lookup. Otherwise the package counts as
    * installed when getApplicationInfo succeeds, and NameNotFoundException means false.
    */
   public static boolean isPackageInstalled(Context context, String packageName) {
      boolean installed = false;
      if(packageName != null && !"".equals(packageName)) {
         try {
            context.getPackageManager().getApplicationInfo(packageName, 8192);
            installed = true;
         } catch (PackageManager.NameNotFoundException e) {
         }
      }

      return installed;
   }

   /**
    * Lowercases before searching, so it accepts the same names invoke dispatches, written in any
    * case.
    */
   public static boolean isFunctionName(String name) {
      return functionNames.contains(name.toLowerCase());
   }

   /**
    * Shows an options dialog and blocks the calling thread on dialogResult until notified, then
    * returns choice as text. Arguments are title, content, a numeric type and optional
    * "#"-separated labels such as "OK#Cancel". With exactly three, reading args[3] throws, is
    * caught, and leaves buttons null. Fewer than three return "-1" with no dialog.
    */
   public static String runScriptAndWait(Object[] args) {
      String result;
      if(args != null && args.length >= 3) {
         String title = args[0].toString();
         String content = args[1].toString();
         int type = Integer.parseInt(args[2].toString());
         String[] buttons;

         try {
            buttons = args[3].toString().split("#");
         } catch (Exception e) {
            buttons = null;
         }

         // The regex matches the literal four characters backslash, r, backslash, n written in the
         // text, not real line breaks; content with one such sequence gives two lines and sets
         // multiLine.
         String[] lines = content.split("\\\\r\\\\n");
         boolean multiLine = lines.length > 1;
         Component frame = null;
         // Content with both <iframe> and </iframe> is parsed against the current page into a
         // full-width component, which the dialog task receives along with the text. A parse
         // exception is printed and leaves frame unchanged.
         if(!StringUtils.isEmpty(content) && content.trim().indexOf("<iframe>") > -1 && content.trim().lastIndexOf("</iframe>") > -1) {
            WebPage page = PageNavigator.getInstance().getCurrentPage();
            if(page != null) {
               PageParser parser = new PageParser(page);

               try {
                  frame = parser.parseElement(new ByteArrayInputStream(content.getBytes("utf-8")), "iframe", "");
                  if(frame != null) {
                     frame.applyFullWidth();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }

         // a parsed frame is shown even when its initialisation failed
         boolean hasFrame = frame != null;
         Client client = ClientHolder.getInstance().getClient();
         DialogResult dialogResult = new DialogResult();
         client.execute(new ShowOptionsDialogTask(hasFrame, client, dialogResult, title, frame, type, buttons, multiLine, content, lines));
         // The wait must run while holding the DialogResult monitor, which the dialog task is
         // given to notify. An interrupt ends the wait early, returning whatever choice holds
         // then.
         synchronized(dialogResult) {
            try {
               dialogResult.wait();
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }

         result = String.valueOf(dialogResult.choice);
      } else {
         result = "-1";
      }

      return result;
   }

   /**
    * Dismisses the client's alertDialog if it is showing, wakes any thread waiting on its
    * contentView monitor, and drops the reference. With no client, or no dialog showing, nothing
    * happens.
    */
   public static void dismissDialog() {
      Client client = ClientHolder.getInstance().getClient();
      if(client != null && client.alertDialog != null && client.alertDialog.isShowing()) {
         client.alertDialog.dismiss();
         if(client.alertDialog.contentView != null) {
            synchronized(client.alertDialog.contentView) {
               client.alertDialog.contentView.notifyAll();
            }
         }

         client.alertDialog = null;
      }

   }

   /**
    * Looks up the package, takes the first launcher activity from queryIntentActivities, and
    * starts it with extras "PackageName" and a fixed "Parameter" string embedding the package
    * name. An unknown package is printed and ignored; a package without a launcher activity starts
    * nothing.
    */
   static void startAppMainActivity(Context context, String packageName) {
      PackageInfo packageInfo;

      try {
         packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         packageInfo = null;
      }

      if(packageInfo != null) {
         Intent query = new Intent("android.intent.action.MAIN", null);
         query.setPackage(packageInfo.packageName);
         query.addCategory("android.intent.category.LAUNCHER");
         Iterator<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(query, 0).iterator();
         ResolveInfo info = activities.hasNext() ? activities.next() : null;
         if(info != null) {
            String activityPackage = info.activityInfo.packageName;
            String activityName = info.activityInfo.name;
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            Bundle bundle = new Bundle();
            bundle.putString("PackageName", info.activityInfo.packageName);
            bundle.putString("Parameter", "{protocolVersion:\'1.0\',parameters:{invoker:{scheme:\'" + info.activityInfo.packageName + "\',name:\'\u52a8\u5361\u7a7a\u95f4\'},user:{id:\'20140000\'},options:{displayProductLogo:1}}}");
            intent.putExtras(bundle);
            intent.setComponent(new ComponentName(activityPackage, activityName));
            context.startActivity(intent);
         }
      }

   }

   /**
    * Deletes one check-cache file: name "abc" maps to /data/data/<sessionId>/checkcache/abc.P,
    * with sessionId from ScreenConfig. A missing file is left alone.
    */
   public static void deleteCheckCache(String name) {
      File file = new File("/data/data/" + ScreenConfig.sessionId + "/checkcache/" + name + ".P");
      if(file != null && file.exists()) {
         file.delete();
      }

   }

   /**
    * Walks the page stack from the current page back through getPageBack(1), getPageBack(2) and so
    * on, comparing each navigator title with pageId, ignoring case. The first match goes to
    * showPopup and the walk stops; reaching null means nothing happens.
    */
   static void openPageById(String pageId, String param) {
      WebPage page = PageNavigator.getInstance().getCurrentPage();
      int depth = 1;

      while(page != null) {
         if(page.navigator.getTitle().equalsIgnoreCase(pageId)) {
            showPopup(page, param);
            break;
         }

         page = PageNavigator.getInstance().getPageBack(depth);
         ++depth;
      }

   }

   /**
    * Fetches the server-resolved url on the calling thread with a CachingPageFetcher bound to the
    * current page, then hands the loaded tree and target to RefreshTabsTask. A missing target, or
    * a result without children, dismisses the loading indicator instead; for a TabPanelComponent
    * target a NoOpTask also runs.
    */
   static void loadPageByUrl(String pageId, String url, String refreshMode, String method, boolean withFormData) {
      LoadingDialogManager.getInstance().showLoading((View.OnClickListener)null);
      Component target = findPageById(pageId);
      if(target == null) {
         LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
         LoadingDialogManager.getInstance().dismissLoading();
      } else {
         String fullUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url);
         CachingPageFetcher fetcher = new CachingPageFetcher(PageNavigator.getInstance().getCurrentPage(), false);
         Component loaded = fetcher.fetchPage(method, withFormData, fullUrl, PageNavigator.getInstance().getCurrentPage().getUserAgent());
         fetcher.release();
         // The loading indicator becomes cancelable only once the fetch has returned.
         LoadingDialogManager.getInstance().setLoadingCancelable(true);
         if(loaded != null && loaded.getChildren().size() >= 1) {
            try {
               ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new RefreshTabsTask(loaded, target, refreshMode));
            } catch (Exception e) {
               LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
            }
         } else {
            LoadingDialogManager.getInstance().dismissLoadingDelayed(0);
            LoadingDialogManager.getInstance().dismissLoading();
            if(target instanceof TabPanelComponent) {
               ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new NoOpTask());
            }
         }
      }

   }

   /**
    * Posts message 0 to the client; goback (index 20) uses it.
    */
   public static void closeWindow() {
      ClientHolder.getInstance().getClient().postWhat(0);
   }

   /**
    * flushcurrentpagebyurl: hands the url unresolved to GetRequestTask, the same task a
    * one-argument doGet uses.
    */
   static void showLoading(String url) {
      ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new GetRequestTask(url));
   }

   /**
    * Parses the pattern into a LengthRule, tests value against it and logs the outcome.
    */
   static boolean matchPattern(String value, String pattern) {
      boolean matched = LengthRule.parse(pattern).matches(value);
      AppLog.logDebug("JavaScript", "match = " + matched);
      return matched;
   }

   /**
    * Same dialog flow as runScriptAndWait, but through ShowAlertDialogTask, and returns the
    * confirmed flag instead of the choice. Button labels are read only when exactly four arguments
    * are given; fewer than three arguments return false with no dialog.
    */
   public static boolean confirmAndWaitFlag(Object[] args) {
      boolean confirmed = false;
      if(args != null && args.length >= 3) {
         String title = args[0].toString();
         String content = args[1].toString();
         int type = Integer.parseInt(args[2].toString());
         String[] buttons;
         if(args.length == 4) {
            try {
               buttons = args[3].toString().split("#");
            } catch (Exception e) {
               buttons = null;
            }
         } else {
            buttons = null;
         }

         String[] lines = content.split("\\\\r\\\\n");
         boolean multiLine = lines.length > 1;
         Component frame = null;
         if(!StringUtils.isEmpty(content) && content.trim().indexOf("<iframe>") > -1 && content.trim().lastIndexOf("</iframe>") > -1) {
            WebPage page = PageNavigator.getInstance().getCurrentPage();
            if(page != null) {
               PageParser parser = new PageParser(page);

               try {
                  frame = parser.parseElement(new ByteArrayInputStream(content.getBytes("utf-8")), "iframe", "");
                  if(frame != null) {
                     frame.applyFullWidth();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }

         // a parsed frame is shown even when its initialisation failed
         boolean hasFrame = frame != null;
         Client client = ClientHolder.getInstance().getClient();
         DialogResult dialogResult = new DialogResult();
         client.execute(new ShowAlertDialogTask(hasFrame, client, dialogResult, title, frame, type, buttons, multiLine, content, lines));
         synchronized(dialogResult) {
            try {
               dialogResult.wait();
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }

         confirmed = dialogResult.confirmed;
      }

      return confirmed;
   }

   /**
    * Encodes url as UTF-8 through UrlCodec; on any failure the original url is returned unchanged.
    */
   static String encodeUrl(String url) {
      try {
         url = UrlCodec.getInstance().encode(url, "utf-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      } catch (Exception e) {
         System.out.println("encodeurl error:" + e.getMessage());
      }

      return url;
   }

   /**
    * Runs ClientStateTask on the listener's Client; exitapp reaches it when its first argument is
    * not "true".
    */
   static void showExitDialog() {
      ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new ClientStateTask());
   }

   static void ignoreStringPair(String first, String second) {
   }

   /**
    * Two arguments run ShowConfirmTask with url and version; three add args[2] as the extra for
    * ShowConfirmWithExtraTask. The counts differ, so at most one branch runs, and other counts do
    * nothing.
    */
   static void callPage(Object[] args) {
      if(args != null && args.length == 2) {
         String url = args[0].toString();
         String version = args[1].toString();
         Client client = (Client)ClientHolder.getInstance().getListener().getContext();
         client.execute(new ShowConfirmTask(client, url, version));
      }

      if(args != null && args.length == 3) {
         args[0].toString();
         args[1].toString();
         String extra = args[2].toString();
         String url = args[0].toString();
         String version = args[1].toString();
         Client client = (Client)ClientHolder.getInstance().getListener().getContext();
         client.execute(new ShowConfirmWithExtraTask(client, url, version, extra));
      }

   }

   static void doNothingVoid() {
   }

   static ScriptValue getNull(String url) {
      return null;
   }

   /**
    * download (index 28): invoke passes args[0] as url and args[1] as savePath; the
    * DownloadController is run through TargetInvokeTask on the Client.
    */
   static void startDownload(String url, String savePath) {
      Client client = (Client)ClientHolder.getInstance().getListener().getContext();
      DownloadController controller = new DownloadController(client, savePath, url);
      client.execute(new TargetInvokeTask(controller));
   }

   static void noopArgs(Object[] args) {
   }

   /**
    * destroyapp: destroys a fresh EmptyHolder and only prints any exception.
    */
   static void runStartupTask() {
      EmptyHolder holder = new EmptyHolder();

      try {
         holder.destroy();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Starts ACTION_CALL with a tel: uri, which dials directly and needs the CALL_PHONE permission;
    * no confirmation is shown here.
    */
   static void callPhone(String number) {
      Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
      ClientHolder.getInstance().getListener().getContext().startActivity(intent);
   }

   /**
    * updateelement: finds the component, calls onLoad, and fetches the url with GET and no form
    * data. It then copies the first loaded child's properties into the target, lays it out and
    * runs RefreshPageTask. A missing target or an empty result stops early.
    */
   static void refreshPage(String pageId, String url) {
      Component target = findPageById(pageId);
      if(target == null) {
         return;
      }
      target.onLoad();
      String fullUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url);
      CachingPageFetcher fetcher = new CachingPageFetcher(PageNavigator.getInstance().getCurrentPage(), false);
      Component loaded = fetcher.fetchPage("GET", false, fullUrl, PageNavigator.getInstance().getCurrentPage().getUserAgent());
      fetcher.release();
      if(loaded == null || loaded.getChildren().size() < 1) {
         return;
      }
      target.putAllProperties(loaded.getChild(0).properties);
      target.layoutView();
      ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new RefreshPageTask(target));
   }

   /**
    * tonext: exactly one argument is saved through SaveDataTask; other counts are ignored.
    */
   static void submitData(Object[] args) {
      if(args != null && args.length == 1) {
         SaveDataTask task = new SaveDataTask(args[0].toString());
         ((Client)ClientHolder.getInstance().getListener().getContext()).execute(task);
      }

   }

   /**
    * Reads the device id from the phone service. Any exception, such as a missing permission, is
    * printed and gives ""; concatenation turns a null id into the text null.
    */
   static String getImei() {
      String imei;
      try {
         imei = "" + ((TelephonyManager)ClientHolder.getInstance().getListener().getContext().getSystemService("phone")).getDeviceId();
      } catch (Exception e) {
         e.printStackTrace();
         imei = "";
      }

      return imei;
   }

   /**
    * Decodes url with URLDecoder in its default-charset form, e.g. "a%20b" becomes "a b", then
    * opens it with an ACTION_VIEW intent.
    */
   static void openUrl(String url) {
      Uri uri = Uri.parse(URLDecoder.decode(url));
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      ClientHolder.getInstance().getListener().getContext().startActivity(intent);
   }

   /**
    * Two arguments open a map at latitude and longitude; four open a route from the first pair to
    * the second. Values go through Double.parseDouble, so non-numeric text throws, and other
    * counts do nothing.
    */
   static void showLocation(Object[] args) {
      if(args.length == 2) {
         String latitude = args[0].toString();
         String longitude = args[1].toString();
         new GoogleMapsLauncher().openGoogleMaps(ClientHolder.getInstance().getListener().getContext(), Double.parseDouble(latitude), Double.parseDouble(longitude));
      } else if(args.length == 4) {
         String startLatitude = args[0].toString();
         String startLongitude = args[1].toString();
         String endLatitude = args[2].toString();
         String endLongitude = args[3].toString();
         new GoogleMapsLauncher().openGoogleRoute(ClientHolder.getInstance().getListener().getContext(), Double.parseDouble(startLatitude), Double.parseDouble(startLongitude), Double.parseDouble(endLatitude), Double.parseDouble(endLongitude));
      }

   }

   /**
    * gotoindexandshowlogin: sets DkkjClient.pendingRefresh before posting message 1, so the flag
    * is in place before the message is posted.
    */
   private static void enableDkkjMode() {
      DkkjClient.pendingRefresh = true;
      ClientHolder.getInstance().getClient().postWhat(1);
   }

   /**
    * shareweibo: args[0] is the text and args[1] the title for ShareTextTask; exactly two String
    * arguments are required.
    */
   static void submitStrings(Object[] args) {
      if(args != null && args.length == 2) {
         String text = "" + (String)args[0];
         String title = "" + (String)args[1];
         Client client = (Client)ClientHolder.getInstance().getListener().getContext();
         client.execute(new ShareTextTask(title, text, client));
      }

   }

   /**
    * Starts a ClientThread with the message and DialogResult, then blocks on dialogResult until
    * notified and returns confirmed. An interrupt returns the current value early.
    */
   static boolean checkWithThread(String message) {
      Client client = (Client)ClientHolder.getInstance().getListener().getContext();
      DialogResult dialogResult = new DialogResult();
      new ClientThread(dialogResult, message, client).start();
      synchronized(dialogResult) {
         try {
            dialogResult.wait();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

      return dialogResult.confirmed;
   }

   static String getNullString(String key) {
      return null;
   }

   private static void hideKeyboard() {
      HideKeyboardTask task = new HideKeyboardTask();
      ClientHolder.getInstance().getClient().execute(task);
   }

   static void noopObjects(Object[] args) {
   }

   /**
    * Dismisses client.currentDialog, a different field from the alertDialog that dismissDialog
    * handles, and only when it is showing.
    */
   private static void dismissWindow() {
      Client client = ClientHolder.getInstance().getClient();
      if(client != null && client.currentDialog != null && client.currentDialog.isShowing()) {
         client.currentDialog.dismiss();
      }

   }

   /**
    * flush: a LoadPathTask on the Client loads the given path.
    */
   static void showPageById(String path) {
      Client client = ClientHolder.getInstance().getClient();
      client.execute(new LoadPathTask(path, client));
   }

   static void noopArray(Object[] args) {
   }

   /**
    * Returns the current page's navigator when its title equals pageId, ignoring case. Otherwise
    * it searches each child of listRoot with findComponent and returns the first match, or null
    * when there is none or the list is empty. An empty navigator title always falls through to the
    * search.
    */
   static Component findPageById(String pageId) {
      WebPage page = PageNavigator.getInstance().getCurrentPage();
      Component found;
      if(StringUtils.isEmpty(page.navigator.getTitle()) || !page.navigator.getTitle().equalsIgnoreCase(pageId)) {
         ArrayList<Component> children = page.listRoot.getChildren();
         found = null;
         for(int i = 0; i < children.size(); ++i) {
            found = children.get(i).findComponent(pageId);
            if(found != null) {
               return found;
            }
         }

         return found;
      }

      found = page.navigator;
      return found;
   }

   /**
    * stopscan: calls dismissAlert on the current Client.
    */
   private static void closeDialog() {
      ClientHolder.getInstance().getClient().dismissAlert();
   }

   /**
    * alertwindow: passes the whole argument array to LoadingDialogManager.showMessage.
    */
   static void handleEvent(Object[] args) {
      LoadingDialogManager.getInstance().showMessage(args);
   }

   /**
    * rescan: asks the current Client to rescan.
    */
   private static void refreshClient() {
      ClientHolder.getInstance().getClient().rescan();
   }

   /**
    * Needs at least number and content. Two arguments show a confirmation dialog whose positive
    * button sends. Three run SendSmsTask only when args[2] is "editable". Four send at once, with
    * args[2] as the service center (empty means null) and args[3] as the status callback. More
    * than four do nothing.
    */
   static void sendSms(Object[] args) {
      if(args != null && args.length >= 2) {
         String number = args[0].toString();
         String content = args[1].toString();
         Context context = ClientHolder.getInstance().getListener().getContext();
         switch(args.length) {
         case 2: {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("\u77ed\u4fe1\u53d1\u9001\u63d0\u793a");
            builder.setMessage("\u53d1\u9001\u7684\u53f7\u7801\uff1a" + number + "\n\u53d1\u9001\u7684\u5185\u5bb9:" + content);
            builder.setPositiveButton("\u786e\u5b9a", new SmsConfirmClickListener(number, content));
            builder.setNegativeButton("\u53d6\u6d88", new CancelClickListener());
            ShowAlertTask task = new ShowAlertTask(builder);
            ((Client)context).execute(task);
            break;
         }
         case 3: {
            String mode = args[2].toString();
            if(!StringUtils.isEmpty(mode) && mode.equals("editable")) {
               SendSmsTask task = new SendSmsTask(args, context);
               ((Client)context).execute(task);
            }
            break;
         }
         case 4: {
            String serviceCenter = args[2].toString();
            String callback = args[3].toString().trim();
            String scAddress = serviceCenter == null || "".equals(serviceCenter) ? null : serviceCenter;
            // Existing sent and delivered receivers are unregistered first, so a repeated call
            // leaves one pair registered, both reporting to the new SmsStatusScriptCallback.
            if(((Client)context).smsSendReceiver != null) {
               ((Client)context).unregisterReceiver(((Client)context).smsSendReceiver);
            }

            if(((Client)context).smsDeliveredReceiver != null) {
               ((Client)context).unregisterReceiver(((Client)context).smsDeliveredReceiver);
            }

            ((Client)context).smsSender = new SmsStatusScriptCallback(callback);
            // Both receivers are registered before sendSms is called, and the delivered one is
            // marked with useLongDelay.
            IntentFilter sentFilter = new IntentFilter("SMS_SEND_ACTIOIN");
            ((Client)context).smsSendReceiver = new SendMsgServiceReceiver(((Client)context).smsSender);
            ((Client)context).registerReceiver(((Client)context).smsSendReceiver, sentFilter);
            IntentFilter deliveredFilter = new IntentFilter("SMS_DELIVERED_ACTION");
            ((Client)context).smsDeliveredReceiver = new SendMsgServiceReceiver(((Client)context).smsSender);
            ((Client)context).smsDeliveredReceiver.useLongDelay = true;
            ((Client)context).registerReceiver(((Client)context).smsDeliveredReceiver, deliveredFilter);
            new SmsSender(context).sendSms(number, scAddress, content);
            break;
         }
         default:
            break;
         }
      }

   }

   /**
    * initplaysound: initializes the SoundEffectManager instance.
    */
   private static void clearNotifications() {
      SoundEffectManager.getInstance().initialize();
   }

   /**
    * One argument runs GetRequestTask with the raw url. With two, "cancancel:" plus anything but
    * "false" allows cancel via GetFlagRequestTask; any other second argument is a PageLoader
    * target, with progress and no cancel. Three take progress and cancel from args[2] as in
    * openPage. Only the PageLoader paths resolve the url, and more than three arguments do
    * nothing.
    */
   static void doGet(Object[] args) {
      boolean cancelable = false;
      if(args != null && args.length != 0) {
         String url = args[0].toString();
         AppLog.logInfo("dogetcall", "url:  " + url);
         if(args.length == 1) {
            ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new GetRequestTask(url));
         } else if(args.length == 2) {
            if(args[1].toString().startsWith("cancancel:")) {
               boolean canCancel = !args[1].toString().substring(10).equalsIgnoreCase("false") ? true : cancelable;
               ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new GetFlagRequestTask(url, canCancel));
            } else {
               PageLoader loader = new PageLoader();
               loader.setListener(PageNavigator.getInstance().getCurrentPage());
               loader.loadPage(AppConfig.fallbackUrl, PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url), args[1].toString(), true, false);
            }
         } else if(args.length == 3) {
            boolean showProgress;
            if(args[2].toString().equalsIgnoreCase("false")) {
               showProgress = false;
               cancelable = true;
            } else if(args[2].toString().startsWith("cancancel:")) {
               if(args[2].toString().substring(10).equalsIgnoreCase("false")) {
                  showProgress = true;
               } else {
                  showProgress = true;
                  cancelable = true;
               }
            } else {
               showProgress = true;
               cancelable = true;
            }

            PageLoader loader = new PageLoader();
            loader.setListener(PageNavigator.getInstance().getCurrentPage());
            loader.loadPage(AppConfig.fallbackUrl, PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url), args[1].toString(), showProgress, cancelable);
         }
      }

   }

   /**
    * releaseplaysound: destroys the sound effects through SoundEffectManager's static destroy.
    */
   private static void resetNotifications() {
      SoundEffectManager.getInstance();
      SoundEffectManager.destroy();
   }

   /**
    * dogetwithanimation: the url and the full argument array go to GetParamsRequestTask.
    */
   static void doGetFunc(Object[] args) {
      if(args != null && args.length >= 1) {
         String url = args[0].toString();
         AppLog.logInfo("dogetfunccall", "url:  " + url);
         ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new GetParamsRequestTask(url, args));
      }

   }

   /**
    * Same argument rules as doGet, but the url is always resolved first and the prefix is removed
    * with replace, so "cancancel:false" still gives false. One argument runs PostPageLoadTask, and
    * the flag form runs PostFlagPageLoadTask.
    */
   static void doPost(Object[] args) {
      boolean cancelable = false;
      if(args != null && args.length != 0) {
         String url = args[0].toString();
         String fullUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url);
         if(args.length == 1) {
            ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new PostPageLoadTask(fullUrl));
         } else if(args.length == 2) {
            if(args[1].toString().startsWith("cancancel:")) {
               boolean canCancel = !args[1].toString().replace("cancancel:", "").equalsIgnoreCase("false") ? true : cancelable;
               ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new PostFlagPageLoadTask(fullUrl, canCancel));
            } else {
               PageLoader loader = new PageLoader();
               loader.setListener(PageNavigator.getInstance().getCurrentPage());
               loader.loadPage(AppConfig.fallbackUrl, fullUrl, args[1].toString(), true, false);
            }
         } else if(args.length == 3) {
            boolean showProgress;
            if(args[2].toString().equalsIgnoreCase("false")) {
               showProgress = false;
               cancelable = true;
            } else if(args[2].toString().startsWith("cancancel:")) {
               if(args[2].toString().replace("cancancel:", "").equalsIgnoreCase("false")) {
                  showProgress = true;
               } else {
                  showProgress = true;
                  cancelable = true;
               }
            } else {
               showProgress = true;
               cancelable = true;
            }

            PageLoader loader = new PageLoader();
            loader.setListener(PageNavigator.getInstance().getCurrentPage());
            loader.loadPage(AppConfig.fallbackUrl, fullUrl, args[1].toString(), showProgress, cancelable);
         }
      }

   }

   /**
    * dopostwithanimation: hands the url and arguments to PostParamsRequestTask without resolving
    * the url here.
    */
   static void postAction(Object[] args) {
      if(args != null && args.length >= 1) {
         String url = args[0].toString();
         ((Client)ClientHolder.getInstance().getListener().getContext()).execute(new PostParamsRequestTask(url, args));
      }

   }

   /**
    * Needs exactly three arguments. It walks the page stack like openPageById and, for the first
    * page whose title matches, runs PopToPageTask with type 1 and the two strings.
    */
   static void showPageByName(Object[] args) {
      if(args != null && args.length == 3) {
         String pageId = args[0].toString();
         String first = args[1].toString();
         String second = args[2].toString();
         WebPage page = PageNavigator.getInstance().getCurrentPage();
         int depth = 1;

         while(page != null) {
            if(page.navigator.getTitle().equalsIgnoreCase(pageId)) {
               showDialogAt(page, 1, first, second);
               return;
            }

            page = PageNavigator.getInstance().getPageBack(depth);
            ++depth;
         }
      }

   }

   /**
    * Resolves each argument against the server url and deletes its CachingPageFetcher cache entry;
    * with no arguments CacheCleaner clears the whole cache.
    */
   static void loadLocalUrls(Object[] args) {
      if(args != null && args.length > 0) {
         for(int i = 0; i < args.length; ++i) {
            String url = args[i].toString();
            if(url != null && url != "") {
               String fullUrl = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url);
               CachingPageFetcher.deleteCache(PathResolver.getInstance().encodePath(fullUrl));
            }
         }
      } else {
         CacheCleaner.getInstance().clearCache();
      }

   }

   /**
    * checkapkexist: false with no arguments, otherwise isPackageInstalled for args[0].
    */
   static boolean isPackageInstalledArgs(Object[] args) {
      boolean installed = false;
      if(args != null && args.length >= 1) {
         String packageName = args[0].toString();
         installed = isPackageInstalled(ClientHolder.getInstance().getListener().getContext(), packageName);
      }

      return installed;
   }

   static void noopTwo(Object[] args) {
   }

   /**
    * Exactly two arguments: args[0] selects the filter, where 0 and 1 pass "0" or "1" to
    * countByIdenNo and 2 passes null, with args[1] as the idenNo. Any other type, a parse failure
    * or a database exception leaves -1.
    */
   public static int getSyncStatus(Object[] args) {
      int count = -1;
      if(args != null && args.length == 2 && args.length == 2) {
         try {
            int type = Integer.parseInt(args[0].toString());
            if(type == 0) {
               count = TransactionDatabase.getInstance().countByIdenNo("0", args[1].toString());
            } else if(type == 1) {
               count = TransactionDatabase.getInstance().countByIdenNo("1", args[1].toString());
            } else if(type == 2) {
               count = TransactionDatabase.getInstance().countByIdenNo((String)null, args[1].toString());
            }
         } catch (Exception e) {
         }
      }

      return count;
   }

   /**
    * getnetworkzhangdan: the url is resolved against the server and the sync starts with the
    * current page as callback. Four or more arguments pass the first check, but only exactly four
    * start anything.
    */
   public static void queryNetworkBill(Object[] args) {
      if(args != null && args.length >= 4) {
         String url = args[0].toString();
         String first = args[1].toString();
         String second = args[2].toString();
         String third = args[3].toString();
         SyncLauncher launcher = new SyncLauncher();
         AppLog.logInfo("getnetworkzhangdan", third);
         if(args.length == 4) {
            launcher.setCallback(PageNavigator.getInstance().getCurrentPage());
            launcher.startSync(PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url), first, second, third);
         }
      }

   }

   /**
    * Exactly three arguments: each non-empty one overwrites its key, AutoDownLoadZdCountUrl,
    * AutoDownLoadZdInfoUrl or AutoDownLoadReqPerPage, and empty ones keep the stored value.
    * SSJService is started only when none is held.
    */
   public static void startAutoDownloadBill(Object[] args) {
      if(args != null && args.length == 3) {
         if(!StringUtils.isEmpty(StringUtils.toText(args[0]))) {
            LocalStorage.putValue("AutoDownLoadZdCountUrl", StringUtils.toText(args[0]));
         }

         if(!StringUtils.isEmpty(StringUtils.toText(args[1]))) {
            LocalStorage.putValue("AutoDownLoadZdInfoUrl", StringUtils.toText(args[1]));
         }

         if(!StringUtils.isEmpty(StringUtils.toText(args[2]))) {
            LocalStorage.putValue("AutoDownLoadReqPerPage", StringUtils.toText(args[2]));
         }

         if(ServiceHolder.getInstance().getSsjService() == null) {
            ServiceStarter.getInstance().startService(SMapApiApp.instance.getApplicationContext(), SSJService.class);
         }
      }

   }

   /**
    * stopautodownloadzhangdan: stops SSJService whatever its state; arguments are ignored.
    */
   public static void stopSsjService(Object[] args) {
      SMapApiApp.instance.getApplicationContext().stopService(new Intent(SMapApiApp.instance.getApplicationContext(), SSJService.class));
   }

   /**
    * Maps the money API status: 0 gives "0", 10 gives "1", and 1 or any other value gives "-1".
    * The logs only record whether a Client existed.
    */
   public static String checkSsjAppState(Object[] args) {
      Client client = ClientHolder.getInstance().getClient();
      if(client == null) {
         AppLog.logDebug("checkSSJAppState", "context==null");
      } else {
         AppLog.logDebug("checkSSJAppState", "context!=null");
      }

      int status = MyMoneyAPIFactory.createMyMoneyAPI(client).getMyMoneyStatus();
      AppLog.logDebug("checkSSJAppState", "\u6ca1\u6709\u62a5\u5f02\u5e38");
      return status == 0 ? "0" : status == 1 ? "-1" : status == 10 ? "1" : "-1";
   }

   /**
    * tongbutossj: expects seven arguments: type, amount, date as yyyyMMdd, currency, card number,
    * memo and id. Nothing is added when the id already has a synced count above zero. Type "1"
    * records income, "0" payout, anything else returns false; exceptions while building or adding
    * are swallowed and return false.
    */
   public static boolean addTransactionRecord(Object[] args) {
      boolean added = false;
      if(args != null) {
         String type = args[0].toString();
         String amount = args[1].toString();
         String date = args[2].toString();
         String currency = args[3].toString();
         String cardNumber = args[4].toString();
         String memo = args[5].toString();
         String id = args[6].toString();
         int syncedCount = TransactionDatabase.getInstance().countSynced(id);
         AppLog.logInfo("checkTheIdIsTongBu", "checkTheIdIsTongBu=" + syncedCount);
         if(syncedCount <= 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            long time;

            try {
               // An unparseable date becomes -1 instead of stopping the record, e.g. "20140105"
               // parses but "2014-01-05" gives -1.
               time = format.parse(date).getTime();
            } catch (Exception e) {
               e.printStackTrace();
               time = -1L;
            }

            Account.CurrencyType currencyType;
            try {
               // Currency text is trimmed and uppercased before matching the enum, so " usd"
               // becomes USD; unknown codes fall back to CNY.
               currencyType = Account.CurrencyType.valueOf(currency.trim().toUpperCase());
            } catch (Exception e) {
               currencyType = Account.CurrencyType.CNY;
            }

            // only the last four digits of the card number are recorded
            if(!StringUtils.isEmpty(cardNumber)) {
               // For example "1234567890123456" keeps "3456".
               cardNumber = cardNumber.substring(cardNumber.length() - 4);
            }

            try {
               IMyMoneyAPI api = MyMoneyAPIFactory.createMyMoneyAPI(ClientHolder.getInstance().getClient());
               if(type.equals("1")) {
                  Transaction transaction = new CreditCardTransaction(cardNumber, BankTransaction.Bank.ECITIC);
                  transaction.getAccount().setCurrencyType(currencyType);
                  transaction.setMemo(memo);
                  // The amount is parsed inside the try, so non-numeric text ends with false.
                  transaction.setMoney(Double.parseDouble(amount));
                  transaction.setTradeTime(time);
                  transaction.setTransType(Transaction.TransType.INCOME);
                  added = api.addTransaction(transaction);
               } else if(type.equals("0")) {
                  Transaction transaction = new CreditCardTransaction(cardNumber, BankTransaction.Bank.ECITIC);
                  transaction.getAccount().setCurrencyType(currencyType);
                  transaction.setMemo(memo);
                  transaction.setMoney(Double.parseDouble(amount));
                  transaction.setTradeTime(time);
                  transaction.setTransType(Transaction.TransType.PAYOUT);
                  added = api.addTransaction(transaction);
               } else {
                  added = false;
               }
            } catch (Exception e) {
            }
         }
      }

      return added;
   }
}
