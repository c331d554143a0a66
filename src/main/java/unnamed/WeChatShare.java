/*
 * Bridges script calls to the WeChat SDK: invoke maps a function name to registration, an install
 * check, a test message or one of three share kinds. A share request first shows ShareChooserTask,
 * whose buttons call dispatch, which checks the argument count and calls shareText, shareImage or
 * shareWebpage with "true" for the timeline or "false" for a chat. Those methods go through
 * ensureRegistered and the lazily built, cached api, store the script's callback in SessionStorage
 * under "wechatCallback", then build and send a SendMessageToWX.Req. A static context set by
 * setContext decides where the chooser runs, and the chooser clears it once used.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.creditspace.Client;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import project.common.activity.DkkjBaseNewActivity;

public class WeChatShare
{ // 微信分享 模块
    public static String appId = null;

    /**
     * dispatch compares these kinds by identity, so only these exact constants select a share
     * path.
     */
    private static final Object KIND_TEXT = 1;
    private static final Object KIND_IMAGE = 2;
    private static final Object KIND_WEBPAGE = 3;

    /**
     * Built once by getApi and reused for every request; ensureRegistered and isWeChatInstalled
     * reassign it from getApi.
     */
    public static IWXAPI api;

    public static boolean ready = false;// 微信注册成功标识

    /**
     * Set by setContext and read by showShareChooser and ShareChooserTask, which clears it after
     * use.
     */
    private static Context appContext;

    /**
     * Matches func case-insensitively. Only "isappinstalled" returns a value; every other name,
     * including unknown ones, returns null. The share names only open the chooser, so the actual
     * send happens later, on a button tap.
     */
    public static ScriptValue invoke(String func, Object[] args) {
        ScriptValue sv = null;
        if (func.equalsIgnoreCase("regtowx"))
        {
            ensureRegistered();
        } else if (func.equalsIgnoreCase("sendmsg"))
        {
            shareTestMessage();
        } else if (func.equalsIgnoreCase("isappinstalled"))
        {// 微信APP是否安装
            sv = new ScriptValue((byte) 6, isWeChatInstalled());
        } else if (func.equalsIgnoreCase("shareText"))
        {
            showShareChooser(KIND_TEXT, args);
        } else if (func.equalsIgnoreCase("shareImage"))
        {
            showShareChooser(KIND_IMAGE, args);
        } else if (func.equalsIgnoreCase("shareWebpage"))
        {
            showShareChooser(KIND_WEBPAGE, args);
        }

        return sv;
    }

    public static IWXAPI getApi()
    {
        if (api == null)
        {
            // appId is loaded only while unset, from the WeChatAppId property of raw resource db
            // with "" as the default; a missing resource or read error is printed and leaves appId
            // unchanged.
            if (appId == null || appId.equals(""))
            {
                try
                {
                    Resources resources = SMapApiApp.instance.getResources();
                    Properties props = new Properties();
                    try (InputStream is = resources.openRawResource(R.raw.db))
                    {
                        props.load(is);
                    }
                    appId = props.getProperty("WeChatAppId", "");
                    AppLog.logDebug("APP_ID", "APP_ID=" + appId);
                } catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // A failed registration or missing API support is only logged; the instance is still
            // cached and returned.
            api = WXAPIFactory.createWXAPI(SMapApiApp.instance.getApplicationContext(), appId, false);
            boolean b = api.registerApp(appId);
            if (!b)
            {
                AppLog.logDebug("test", "weixin registerApp false");
            }
            boolean isAPISuport = api.isWXAppSupportAPI();
            if (!isAPISuport)
            {
                AppLog.logDebug("test", "weixin not support api");
            }
        }
        return api;
    }

    private static String buildTransaction(final String type)
    {
        // Appends the current time in milliseconds to the type; e.g. "img" at 12345 ms gives
        // "img12345", and a null type gives just the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void setContext(Context c)
    {
        appContext = c;
    }

    /**
     * Text and image need two String arguments (the callback, then the text or image path), and
     * webpage needs five (callback, image, title, description, url). Any other count does nothing,
     * and a non-String argument throws ClassCastException.
     */
    static void dispatch(Object shareKind, String shareType, Object[] param) {
        if (shareKind == KIND_TEXT)
        {
            if (param != null && param.length == 2)
            {
                shareText(shareType, (String) param[0], (String) param[1]);
            }
        } else if (shareKind == KIND_IMAGE)
        {
            if (param != null && param.length == 2)
            {
                shareImage(shareType, (String) param[0], (String) param[1]);
            }
        } else if (shareKind == KIND_WEBPAGE)
        {
            if (param != null && param.length == 5)
            {
                shareWebpage(shareType, (String) param[0], (String) param[1], (String) param[2], (String) param[3], (String) param[4]);
            }
        }
    }

    /**
     * If the stored context is a DkkjBaseNewActivity, the task goes through its sendEvent;
     * otherwise the client executes it.
     */
    private static void showShareChooser(Object shareKind, Object[] param) {
        ShareChooserTask lst = new ShareChooserTask(shareKind, param);
        Context context = WeChatShare.getContext();
        if (context != null && context instanceof DkkjBaseNewActivity)
        {
            ((DkkjBaseNewActivity) context).sendEvent(lst);
        } else
        {
            ClientHolder.getInstance().getClient().execute(lst);
        }
    }

    /*
     * 分享图片
     */
    public static void shareImage(String type, String callback, String imgPath)
    {
        ensureRegistered();

        // ensureRegistered only warns, so this check is what stops the send when the app is not
        // installed.
        if (api == null || !api.isWXAppInstalled())
            return;
        if (imgPath == null || "".equals(imgPath))
            return;

        // The callback is stored before the image is loaded and overwrites any callback left by an
        // earlier share.
        SessionStorage.putValue("wechatCallback", callback);
        Bitmap bmp = null;
        // Resource URLs load through UiHelper, and anything else is opened as a URL stream; a bad
        // URL or read error leaves bmp null.
        if (PathResolver.getInstance().isResourceUrl(imgPath))
        {
            bmp = UiHelper.getInstance().loadBitmap(SMapApiApp.instance.getApplicationContext(), imgPath);
        } else
        {
            try
            {
                bmp = decodeAndClose(new URL(imgPath).openStream());

            } catch (MalformedURLException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // The image object is built from bmp before bitmapToPngBytes recycles it below.
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        if (bmp != null)
            msg.thumbData = bitmapToPngBytes(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // A type of "true" in any letter case selects the timeline; anything else, null included,
        // selects a chat session.
        req.scene = Boolean.parseBoolean(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static void shareWebpage(String type, String callback, String img, String title, String desc, String url)
    {
        ensureRegistered();

        if (api == null || !api.isWXAppInstalled())
            return;

        SessionStorage.putValue("wechatCallback", callback);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // Any failure while loading the thumbnail is printed, and the message is still sent
        // without thumbData.
        if (img != null && !"".equals(img))
            try
            {
                Bitmap bmp = null;
                if (PathResolver.getInstance().isResourceUrl(img))
                {
                    try
                    {
                        AppLog.logDebug("dkkj_test", img);
                        // try the reduced "_min" variant of the asset first
                        String imgStr = img.substring(0, img.lastIndexOf(".")) + "_min" + img.substring(img.lastIndexOf("."));
                        AppLog.logDebug("dkkj_test", imgStr);
                        String assetPath = PathResolver.getInstance().stripScheme(imgStr);
                        InputStream inputStream = SMapApiApp.instance.getAssets().open(assetPath);
                        bmp = decodeAndClose(inputStream);
                    } catch (Exception e)
                    {
                        String assetPath = PathResolver.getInstance().stripScheme(img);
                        InputStream inputStream = SMapApiApp.instance.getAssets().open(assetPath);
                        bmp = decodeAndClose(inputStream);
                    }
                } else
                {
                    bmp = decodeAndClose(new URL(img).openStream());
                }
                if (bmp != null)
                {
                    // The bitmap is scaled to 114x114 and the original is recycled;
                    // bitmapToPngBytes then recycles the scaled copy as well.
                    Bitmap newbitmap = Bitmap.createScaledBitmap(bmp, 114, 114, true);
                    bmp.recycle();
                    msg.thumbData = bitmapToPngBytes(newbitmap, true);
                }
            } catch (MalformedURLException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = Boolean.parseBoolean(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The transaction prefix names the chosen scene, e.g. "WXSceneSession12345".
        if (req.scene == SendMessageToWX.Req.WXSceneSession)
        {
            req.transaction = buildTransaction("WXSceneSession");
        } else
        {
            req.transaction = buildTransaction("WXSceneTimeline");
        }
        boolean b = api.sendReq(req);

        if (!b)
        {
            AppLog.logDebug("test", "weixin sendReq fail");
        }
    }

    /**
     * Compresses the bitmap to PNG at quality 100 in memory. When debug is true the input bitmap
     * is recycled, so callers must not use it afterwards.
     */
    public static byte[] bitmapToPngBytes(Bitmap bp, boolean debug)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (debug)
            bp.recycle();
        byte[] result = output.toByteArray();
        try
        {
            output.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Closes the stream even when decoding throws; decodeStream returns null for data it cannot
     * decode.
     */
    private static Bitmap decodeAndClose(InputStream in) throws IOException
    {
        try
        {
            return BitmapFactory.decodeStream(in);
        } finally
        {
            in.close();
        }
    }

    /**
     * Makes sure api exists through getApi. If the app is missing or lacks API support, it logs
     * and posts WeChatNotInstalledTask to the client, which shows a toast, but it returns
     * normally, so callers check installation themselves. With no client, no toast is shown.
     */
    public static void ensureRegistered() {
        api = getApi();
        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI())
        {
            AppLog.logDebug("test", "weixin not install");
            Client client = ClientHolder.getInstance().getClient();
            if (client != null)
                client.sendMessage(new WeChatNotInstalledTask(client));
        }
    }

    private static void shareText(String type, String callback, String msgText)
    {
        ensureRegistered();

        if (api == null || !api.isWXAppInstalled())
            return;

        SessionStorage.putValue("wechatCallback", callback);
        WXTextObject textObj = new WXTextObject();
        textObj.text = msgText;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = msgText;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = Boolean.parseBoolean(type) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }

    public static Context getContext()
    {
        return appContext;
    }

    // 微信APP是否安装
    private static boolean isWeChatInstalled() {

        api = getApi();
        return api.isWXAppInstalled();
    }

    /**
     * Sends a fixed text without setting a scene. If api is still null, it creates one with the
     * third flag set to true and registers whatever appId holds, without loading the id from
     * resources first.
     */
    private static void shareTestMessage()
    {
        String text = "sdfsdfsd";
        if (api == null)
        {
            api = WXAPIFactory.createWXAPI(SMapApiApp.instance.getApplicationContext(), appId, true);
            api.registerApp(appId);
        }

        if (api.isWXAppInstalled() && api.isWXAppSupportAPI())
        {
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            WXMediaMessage msg = new WXMediaMessage();
            msg.title = "分享的文字";
            msg.mediaObject = textObj;
            msg.description = text;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.transaction = String.valueOf(System.currentTimeMillis());
            api.sendReq(req);
            AppLog.logInfo("test", "share");
        } else
        {
            if (!api.isWXAppInstalled())
            {
                AppLog.logDebug("test", "weixin not install");
            } else
            {
                AppLog.logDebug("test", "weixin not support api");
            }
        }
    }
}
