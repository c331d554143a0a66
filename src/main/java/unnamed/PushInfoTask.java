/*
 * Fetches push entries from a server with HTTP GET and turns the XML reply into notifications and
 * a next fetch time. run builds the URL from getPushUrl and buildQueryParams, and on a 200 reply
 * with a body passes it to handleResponse; other outcomes fall back to restoreAlarmService.
 * handleResponse feeds each PushInfoList entry to handlePushInfo, which fills a table, records a
 * future PUSH_TIME_NEXT in nextPullTime and posts the table to InfoService. Finally a pending
 * nextPullTime is scheduled and saved under PUSH_TIME_NEXT, which restoreAlarmService reads to
 * decide whether to restore the default repeating alarm.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import project.infoPush.InfoService;

public class PushInfoTask implements Runnable {
    /**
     * Next fetch time in epoch milliseconds. Each accepted entry overwrites it, so the last
     * accepted one wins, and handleResponse resets it to null after use so it never carries into a
     * later run.
     */
    private Long nextPullTime = null;
    StateHolder stateHolder;
    InfoService infoService;
    /**
     * Its eight text columns match the keys fillPushInfo stores for each entry.
     */
    DatabaseHelper messageTable;

    public PushInfoTask(InfoService service) {
        this.infoService = service;
        this.stateHolder = new StateHolder();
        this.messageTable = new DatabaseHelper(service, "MESSAGETABLE", "CREATE TABLE IF NOT EXISTS MESSAGETABLE (INFO_TYPE TEXT  NOT NULL,INFO_TITLE TEXT  NOT NULL,INFO_BODY TEXT  NOT NULL,INFO_URL TEXT  NOT NULL,PUSH_TIME_PRE_START TEXT  NOT NULL,PUSH_TIME_PRE_END TEXT  NOT NULL,IS_IN_CENTER TEXT  NOT NULL,PUSH_TIME_NEXT TEXT  NOT NULL)");
    }

    /**
     * Returns the value of the first child of the first descendant with this tag. It returns null
     * when the element is null, the tag is empty, nothing matches or reading throws, as with an
     * empty element whose getFirstChild is null.
     */
    private String getElementText(Element element, String tagName) {
        String text = null;
        if(element != null && !StringUtils.isEmpty(tagName)) {
            try {
                NodeList nodes = element.getElementsByTagName(tagName);
                if(nodes != null && nodes.getLength() > 0) {
                    Element first = (Element)nodes.item(0);
                    text = first.getFirstChild().getNodeValue();
                }
            } catch (Exception e) {
                ;
            }
        }

        return text;
    }

    /**
     * Posts only tables that have at least one key.
     */
    private void dispatchPushInfo(Hashtable<String, String> pushInfo) {
        if (pushInfo != null && pushInfo.size() != 0) {
            if (this.infoService != null) {
                this.infoService.postMessage(pushInfo);
                AppLog.logVerbose("test", "第四步：完成发送通知");
            } else if (ScreenConfig.offlineMode || "true".equalsIgnoreCase((String) LocalStorage.getValue("dkkj_debug"))) {
                // Debug mode, tested here and below, is ScreenConfig.offlineMode or a stored
                // dkkj_debug equal to true in any case; it appends a timestamped line to the
                // dkkj_infoPush text file.
                FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime") + "：infoService == null");
            }

        }
    }

    private void fillPushInfo(Element element, Hashtable<String, String> pushInfo) {
        if(element != null && pushInfo != null) {
            // Hashtable rejects null values, so a missing or empty tag makes put throw
            // NullPointerException partway through. handlePushInfo catches it and reports failure,
            // which ends the entry loop.
            pushInfo.put("INFO_TYPE", this.getElementText(element, "INFO_TYPE"));
            pushInfo.put("INFO_TITLE", this.getElementText(element, "INFO_TITLE"));
            pushInfo.put("INFO_BODY", this.getElementText(element, "INFO_BODY"));
            pushInfo.put("INFO_URL", this.getElementText(element, "INFO_URL"));
            pushInfo.put("PUSH_TIME_PRE_START", this.getElementText(element, "PUSH_TIME_PRE_START"));
            pushInfo.put("PUSH_TIME_PRE_END", this.getElementText(element, "PUSH_TIME_PRE_END"));
            pushInfo.put("IS_IN_CENTER", this.getElementText(element, "IS_IN_CENTER"));
            pushInfo.put("PUSH_TIME_NEXT", this.getElementText(element, "PUSH_TIME_NEXT"));
            AppLog.logVerbose("test", "第一步：完成解析PushInfo结点");
            if (ScreenConfig.offlineMode || "true".equalsIgnoreCase((String) LocalStorage.getValue("dkkj_debug"))) {
                FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime") + "：完成解析PushInfo结点");
            }
        }

    }

    /**
     * Requires a Result element equal to 1; any other or missing value, or any exception, restores
     * the default alarm instead. The finally block runs after such failures too, so a nextPullTime
     * accepted before an exception is still scheduled.
     */
    private void handleResponse(byte[] arr) {
        if(arr != null && arr.length != 0){
            ByteArrayInputStream stream = null;

            try{
                DocumentBuilder builder = XmlFactoryHolder.getFactory().newDocumentBuilder();
                // Do not resolve external entities referenced by the server response
                builder.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                // The bytes are decoded with the platform charset only for this log; the parser
                // reads the raw bytes.
                if(ScreenConfig.offlineMode || "true".equalsIgnoreCase((String)LocalStorage.getValue("dkkj_debug"))) {
                    String data = new String(arr);
                    AppLog.logInfo("push_data", "data:" + data);
                    FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime") + "返回的数据为" + data);
                }

                stream = new ByteArrayInputStream(arr);
                Element root = builder.parse(stream).getDocumentElement();
                String result = this.getElementText(root, "Result");
                if(StringUtils.isEmpty(result) || !result.equals("1")) {
                    if((ScreenConfig.offlineMode || "true".equalsIgnoreCase((String)LocalStorage.getValue("dkkj_debug"))) && "0".equalsIgnoreCase(result)) {
                        FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime") + "：推送服务器正常返回数据，但条数为0");
                    }

                    this.restoreAlarmService();
                } else {
                    // A reply without PushInfoList throws here and takes the catch path.
                    // Whitespace text nodes between entries are skipped by the ELEMENT_NODE check.
                    // The loop stops at the first entry whose next time was rejected, though that
                    // entry has already been posted.
                    NodeList items = ((Element)root.getElementsByTagName("PushInfoList").item(0)).getChildNodes();
                    int size = items.getLength();
                    if (ScreenConfig.offlineMode || "true".equalsIgnoreCase((String) LocalStorage.getValue("dkkj_debug"))) {
                        FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime") + "：推送服务器正常返回数据");

                    }
                    for (int i = 0; i < size; ++i) {
                        Node node = items.item(i);
                        if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                            boolean ret = this.handlePushInfo((Element) node);
                            if (!ret) {
                                AppLog.logVerbose("test", "handlePushInfo_返回错误，break");
                                break;
                            }
                        }
                    }
                }

                // Reached whenever parsing finishes without an exception, whichever Result branch
                // ran.
                QuietTimeManager.getInstance().updateFlags(true);
                AppLog.logInfo("push_data", "data:执行更新消息推送的数据库标志");
            }catch(Exception e){
                this.restoreAlarmService();
                e.printStackTrace();
            }finally {
                if(null != stream) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                        ;
                    }
                }

                // Scheduling and cancelling the notice alarm need a service. The time is stored
                // under PUSH_TIME_NEXT even without one, so restoreAlarmService can see that a
                // server-given time was in use.
                if(this.nextPullTime != null) {
                    if(this.infoService != null) {
                        AlarmScheduler.getInstance().scheduleRequestData(this.infoService, this.nextPullTime.longValue());
                        AlarmScheduler.getInstance().cancelNotice(this.infoService);
                    }

                    if(ScreenConfig.offlineMode || "true".equalsIgnoreCase((String)LocalStorage.getValue("dkkj_debug"))) {
                        String nextTime = TimeUtil.getInstance().formatDateTime(this.nextPullTime.longValue());
                        FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime") + "：服务器返回的下次拉取时间为【" + nextTime + "】");
                    }

                    LocalStorage.putValue("PUSH_TIME_NEXT", this.nextPullTime);
                    this.nextPullTime = null;
                }

            }
        }
    }

    /**
     * Accepts a time only if it parses, where -1 means unparsable, and is later than now. The
     * check compares the raw string with the current time from formatDateTime, so text order
     * matches time order only in that same fixed-width layout. A past or unparsable time restores
     * the default alarm, while an empty string or missing service returns false without touching
     * alarms.
     */
    private boolean applyNextPullTime(String nextTime) {
        if(StringUtils.isEmpty(nextTime)) {
            return false;
        } else {
            if(this.infoService != null) {
                long nextMillis = TimeUtil.getInstance().parseDateTime(nextTime);
                String now = TimeUtil.getInstance().formatDateTime(System.currentTimeMillis());
                if(-1L != nextMillis && nextTime.compareTo(now) > 0) {
                    if(this.infoService != null) {
                        this.nextPullTime = Long.valueOf(nextMillis);
                        AppLog.logVerbose("test", "第二步：已注册了服务器指定的请求时间" + nextTime);
                        return true;
                    }

                    return false;
                }

                if(ScreenConfig.offlineMode || "true".equalsIgnoreCase((String)LocalStorage.getValue("dkkj_debug"))) {
                    FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime") + "：第二步：服务器返回的时间小于当前时间，返回的时间是" + nextTime + "恢复原来的闹钟服务");
                }

                AppLog.logVerbose("test", "第二步：服务器返回的时间小于当前时间，返回的时间是" + nextTime + "恢复原来的闹钟服务,");
                this.restoreAlarmService();
            } else {
                AppLog.logVerbose("test", "第二步：异常：infoService == null 或 infoService.timeControl == null");
            }

            return false;
        }
    }

    /**
     * Returns true only when the entry's next time was accepted. The entry is posted after that
     * check whatever its result, and any exception yields false.
     */
    private boolean handlePushInfo(Element element) {
        if(element == null) {
            return false;
        } else {
            boolean success = false;

            try {
                Hashtable<String, String> pushInfo = new Hashtable<>();
                this.fillPushInfo(element, pushInfo);
                success = this.applyNextPullTime(pushInfo.get("PUSH_TIME_NEXT"));
                this.dispatchPushInfo(pushInfo);
            } catch (Exception e) {
                AppLog.logVerbose("test", "InfoRunnable_handlePushInfo异常");
                e.printStackTrace();
            }

            return success;
        }
    }

    /**
     * Acts only when a server-given PUSH_TIME_NEXT is stored. It schedules a repeating notice at
     * today's date joined with ScreenConfig.defaultPin, then removes the key so that time counts
     * as used and later failures only log.
     */
    private void restoreAlarmService() {
        String defaultTime;
        long defaultMillis;
        if(!StringUtils.isEmpty((String)LocalStorage.getValue("PUSH_TIME_NEXT"))) {
            defaultTime = TimeUtil.getInstance().getCurrentPart("date") + ScreenConfig.defaultPin;
            defaultMillis = TimeUtil.getInstance().parseDateTime(defaultTime);
            AlarmScheduler.getInstance().scheduleNoticeRepeating(this.infoService, defaultMillis);
            LocalStorage.remove("PUSH_TIME_NEXT");
            AppLog.logVerbose("test", "请求推送服务失败（服务器指定时间），恢复闹钟服务");
            if(ScreenConfig.offlineMode || "true".equalsIgnoreCase((String)LocalStorage.getValue("dkkj_debug"))) {
                FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime") + "：请求的推送服务不能获取到有效数据，由于服务器指定的请求已使用,客户端将恢复原来的闹钟服务");
            }
        } else if(ScreenConfig.offlineMode || "true".equalsIgnoreCase((String)LocalStorage.getValue("dkkj_debug"))) {
            FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime") + "：随机时间请求的推送服务不能获取到有效数据，客户端继续等待下载随机时间到来");
        }

    }

    /**
     * initClient runs before ClientInitializer.prefixedId is read. The result is clientId=<id>,
     * followed by &idenNum=<num> when an idenNum is stored, with values appended unchanged.
     */
    private String buildQueryParams() {
        DeviceInfo deviceInfo = new DeviceInfo(SMapApiApp.instance);
        ClientInitializer.initClient(SMapApiApp.instance, deviceInfo.getDeviceId());
        StringBuilder params = (new StringBuilder()).append("clientId=").append(ClientInitializer.prefixedId);
        String idenNum = (String)LocalStorage.getValue("idenNum");
        if(!StringUtils.isEmpty(idenNum)) {
            params.append("&idenNum=").append(idenNum);
        }

        return params.toString();
    }


    /**
     * Tries the stored cookie, then ScreenConfig.errorMessage, then the PushUrl property of the
     * raw db resource, moving on only while the value is empty. A failed resource read is printed
     * and leaves the earlier value.
     */
    String getPushUrl(){
        String pushUrl = CookieStore.getCookie(SMapApiApp.instance.getApplicationContext(), AppUrlKeys.pushUrlKey);

        if(StringUtils.isEmpty(pushUrl)) {
            pushUrl = ScreenConfig.errorMessage;
            if(StringUtils.isEmpty(pushUrl)) {
                Properties properties = new Properties();

                try (InputStream in = SMapApiApp.instance.getApplicationContext().getResources().openRawResource(R.raw.db)) {
                    properties.load(in);
                    pushUrl = properties.getProperty("PushUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pushUrl;
    }

    /**
     * A failure anywhere from building the URL to reading the body restores the default alarm, as
     * do a non-200 code and an empty body.
     */
    @Override
    public void run() {
        byte[] body = null;
        NetworkSession session = null;

        try{
            try{
                String pushUrl = this.getPushUrl();
                StringBuilder requestUrl = (new StringBuilder()).append(pushUrl).append("?").append(this.buildQueryParams());
                if(ScreenConfig.offlineMode || "true".equalsIgnoreCase((String)LocalStorage.getValue("dkkj_debug"))) {
                    FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime") + ":请求地址为：" + requestUrl.toString());
                }

                session = new NetworkSession(null, null, requestUrl.toString(), "GET");
                AppLog.logVerbose("test", " getPushUrl()=" + requestUrl.toString());
                session.setupHeaders();
                int resCode = session.getResponseCode();
                if(ScreenConfig.offlineMode || "true".equalsIgnoreCase((String)LocalStorage.getValue("dkkj_debug"))) {
                    FileUtil.getInstance().saveTextFile("dkkj_infoPush", TimeUtil.formatCurrentPart("datetime") + "消息推送请求返回的responseCode=" + resCode);
                }
                // Counts every request that got a response code, whatever the code.
                UmengAnalytics.recordEvent(SMapApiApp.instance, "infoPush");
                switch(resCode){
                    case 200://网络访问正常
                        body = session.readBody();
                        if(body != null && body.length != 0) {
                            this.handleResponse(body);
                        } else {
                            this.restoreAlarmService();
                        }
                        break;
                    default:
                        this.restoreAlarmService();
                }
            }catch(Exception e) {
                this.restoreAlarmService();
            }
            session.release();
        }catch(Exception ignored) {
            ;
        }finally {
            // Runs whether the request succeeded, failed or threw, so the fetching state is always
            // cleared.
            ServiceHolder.getInstance().getInfoService().clearFetching();
        }
    }
}
