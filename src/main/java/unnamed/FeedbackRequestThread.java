package unnamed;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Fetches feedback status off the UI thread. Failures are printed and otherwise ignored.
 */
class FeedbackRequestThread extends Thread
{

    FeedbackRequestThread(LoginFormView loginformview)
    {
        loginForm = loginformview;
    }

    public void run()
    {
        try
        {
            String s = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), "setting_asy_getFeedBack.action");
            NetworkSession networksession = new NetworkSession(null, AppConfig.fallbackUrl, s, "POST");
            networksession.setupHeaders();
            networksession.addCookies();
            networksession.sendBody();
            int i = networksession.getResponseCode();
            AppLog.logVerbose("requestToServlet", (new StringBuilder()).append("responseCode=").append(i).toString());
            // Any status other than 200 ends the request without touching session state.
            switch(i)
            {
            default:
                return;

            case 200:
                break;
            }
            // Cookies are saved before the body is read, even when the body then turns out empty.
            networksession.saveCookies("Set-Cookie");
            byte abyte0[] = networksession.readBody();
            if(abyte0 == null || abyte0.length == 0)
                return;
            String s1 = new String(abyte0, "utf-8");
            AppLog.logInfo("feedback - getData", (new StringBuilder()).append("MAP_SERVER: ").append(AppConfig.fallbackUrl).toString());
            AppLog.logInfo("feedback - getData", (new StringBuilder()).append("url : ").append(s).toString());
            AppLog.logInfo("feedback - getData", (new StringBuilder()).append("").append(s1).toString());
            HashMap<String, Object> hashmap = FeedbackResponseParser.getInstance().parseStatusXml(new ByteArrayInputStream(s1.getBytes()));
            // A null or empty result map stops here, leaving isHot and ContactWay unchanged.
            if(hashmap == null || hashmap.size() <= 0)
                return;
            // isHot defaults to "false" when isRed is missing. The settings refresh goes to
            // runTask instead of running on this thread.
            SessionStorage.putValue("isHot", hashmap.get("isRed") != null ? (String)hashmap.get("isRed") : "false");
            ExecutableStep task = new FeedbackRefreshTask(this);
            ClientHolder.getInstance().getDkkjClient().execute(task);
            // ContactWay is stored only when flag is "success" and contact is present.
            if("success".equals((String)hashmap.get("flag")))
            {
                SessionStorage.putValue("requestFeedbackStatus", "success");
                AppLog.logVerbose("feedback-info", "\u767B\u5F55\u540E\u8BF7\u6C42\u6210\u529F");
                String s2;
                if(hashmap.get("contact") != null)
                {
                    s2 = (String)hashmap.get("contact");
                    if(s2 != null)
                    {
                        SessionStorage.putValue("ContactWay", s2);
                    }
                }
            }
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    final LoginFormView loginForm;
}
