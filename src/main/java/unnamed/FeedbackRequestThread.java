/*
 * Background thread that POSTs to the feedback action on the server, parses the XML status reply
 * and records what it finds in SessionStorage. It builds a NetworkSession, sets up headers and
 * cookies, sends the body and continues only on HTTP 200, saving any Set-Cookie values before
 * reading the reply. A non-empty parsed map sets isHot from isRed, queues a FeedbackRefreshTask on
 * the client so the main view refreshes, and, when flag is success, stores the request status and
 * any contact value as ContactWay. Every exception is printed and ends the thread without further
 * action.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

class FeedbackRequestThread extends Thread
{

    FeedbackRequestThread(LoginFormView form)
    {
        loginForm = form;
    }

    public void run()
    {
        try
        {
            String url = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), "setting_asy_getFeedBack.action");
            NetworkSession session = new NetworkSession(null, AppConfig.fallbackUrl, url, "POST");
            session.setupHeaders();
            session.addCookies();
            session.sendBody();
            int responseCode = session.getResponseCode();
            AppLog.logVerbose("requestToServlet", (new StringBuilder()).append("responseCode=").append(responseCode).toString());
            // Any response code other than 200 ends the thread without saving cookies or reading
            // the body.
            switch(responseCode)
            {
            default:
                return;

            case 200:
                break;
            }
            session.saveCookies("Set-Cookie");
            byte body[] = session.readBody();
            // A null or empty body leaves session storage untouched.
            if(body == null || body.length == 0)
                return;
            String xml = new String(body, "utf-8");
            AppLog.logInfo("feedback - getData", (new StringBuilder()).append("MAP_SERVER: ").append(AppConfig.fallbackUrl).toString());
            AppLog.logInfo("feedback - getData", (new StringBuilder()).append("url : ").append(url).toString());
            AppLog.logInfo("feedback - getData", (new StringBuilder()).append("").append(xml).toString());
            HashMap<String, Object> status = FeedbackResponseParser.getInstance().parseStatusXml(new ByteArrayInputStream(xml.getBytes()));
            if(status == null || status.size() <= 0)
                return;
            // isHot defaults to "false" when the reply has no isRed entry; the refresh task is
            // queued before flag is checked, so the view refreshes even when flag is not success.
            SessionStorage.putValue("isHot", status.get("isRed") != null ? (String)status.get("isRed") : "false");
            ExecutableStep task = new FeedbackRefreshTask(this);
            ClientHolder.getInstance().getDkkjClient().execute(task);
            if("success".equals((String)status.get("flag")))
            {
                SessionStorage.putValue("requestFeedbackStatus", "success");
                AppLog.logVerbose("feedback-info", "\u767B\u5F55\u540E\u8BF7\u6C42\u6210\u529F");
                String contact;
                if(status.get("contact") != null)
                {
                    contact = (String)status.get("contact");
                    if(contact != null)
                    {
                        SessionStorage.putValue("ContactWay", contact);
                    }
                }
            }
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    final LoginFormView loginForm;
}
