/*
 * Starts the NBSAppAgent monitoring agent when the raw config resource turns it on. The switch and
 * licence key are read as properties and cached in static fields.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.networkbench.agent.impl.NBSAppAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TingYunHelper {
    private static String appKey = "";
    private static String useTingYun = "";

    /**
     * Loads the whole config resource on each call. A missing resource, a read error and an absent
     * key all yield "".
     */
    static String readProperty(Context context, String property) {
        String value = "";
        try {
            Properties properties = new Properties();
            try (InputStream in = context.getResources().openRawResource(R.raw.config)) {
                properties.load(in);
            }
            value = properties.getProperty(property, "");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } 
        return value;
    }

    public static void startAgent(Context context, Boolean ServiceLocationEnable) {
        // Re-read only while empty, so a missing setting is looked up again on every start.
        if (StringUtils.isEmpty(useTingYun)) {
            useTingYun = readProperty(context, "UseTingYun");
        }

        if (StringUtils.isEmpty(appKey)) {
            appKey = readProperty(context, "TingYunAppKey");
        }

        if ("true".equalsIgnoreCase(useTingYun)) {
            // Auto-unboxed here, so a null flag throws once the agent is turned on.
            if (ServiceLocationEnable) {
                NBSAppAgent.setLicenseKey(appKey).withLocationServiceEnabled(true).start(context);
            } else {
                NBSAppAgent.setLicenseKey(appKey).start(context);
            }
        }
    }
}
