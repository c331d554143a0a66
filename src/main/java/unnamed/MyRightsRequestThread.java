package unnamed;

import android.os.Message;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

/**
 * Fetches currentUrl on this thread and reports through the page handler: what 0 carries parsed
 * data, what 1 signals failure or an empty body.
 */
public class MyRightsRequestThread extends Thread {
    public MyRightsRequestThread(final SDkkjMyRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public void run() {
        try {

            String url = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), rightView.currentUrl);
            final NetworkSession httpGate = new NetworkSession(null, AppConfig.getFallbackUrl(), url,
                    "GET");
            // Added to pendingTasks before any network call, so it is listed even if the request then
            // throws.
            rightView.pendingTasks.add(httpGate);
            httpGate.setupHeaders();
            httpGate.addCookies();
            httpGate.setBodyFromMap(SDkkjMyRightView.convertInfoMap(rightView, rightView.dataManager.getPage().sections));
            httpGate.sendBody();
            int responseCode = httpGate.getResponseCode();
            AppLog.logVerbose("requestToServlet", "responseCode=" + responseCode);
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    httpGate.saveCookies("Set-Cookie");
                    // With a map token nothing goes to the handler: an empty token just ends the
                    // case, otherwise pending work is cancelled and relogin runs.
                    if (httpGate.hasMapToken) {
                        if (StringUtils.isEmpty(httpGate.mapToken)) {
                            break;
                        }
                        rightView.cancelPending();
                        httpGate.relogin(rightView.dataManager.getPage());

                    } else {
                        byte[] bytebuffer = httpGate.readBody();
                        // A null or empty body is reported as failure, the same as a non-200 code.
                        if (bytebuffer == null || bytebuffer.length == 0) {

                            if (rightView.getPageState() != null) {
                                MyRightHandler handler = rightView.getPageState();
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            String result = new String(bytebuffer, "utf-8");
                            AppLog.logVerbose("resutl -info ", "" + result);
                            Message message = Message.obtain();
                            if (rightView.getPageState() != null) {
                                message.what = 0;
                                // Only tabs 1 and 2 are parsed; any other tab still sends what 0,
                                // with obj left null.
                                if (rightView.currentTab == 1) {
                                    message.obj = MyRightsResponseParser.getInstance().parseRights(
                                            result.getBytes());
                                } else {
                                    if (rightView.currentTab == 2) {
                                        message.obj = MyRightsResponseParser.getInstance()
                                                .parseCards(result.getBytes());
                                    }
                                }

                                AppLog.logVerbose("loaddata-info", "handler == " + rightView.getPageState()
                                        + "  ,   send message ");
                                rightView.getPageState().sendMessage(message);
                            }
                        }
                    }
                    break;
                default:
                    AppLog.logVerbose("loaddata-info", "default");
                    if (rightView.getPageState() != null) {
                        MyRightHandler handler = rightView.getPageState();
                        handler.sendEmptyMessage(1);
                    }

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            AppLog.logDebug("loaddata-info", "UnsupportedEncodingException");
            if (rightView.getPageState() != null) {
                MyRightHandler handler = rightView.getPageState();
                handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logDebug("loaddata-info", "Exception");
            if (rightView.getPageState() != null) {
                MyRightHandler handler = rightView.getPageState();
                handler.sendEmptyMessage(1);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    final SDkkjMyRightView rightView;
}
