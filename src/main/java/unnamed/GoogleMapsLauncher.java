/*
 * Opens a directions view by sending an ACTION_VIEW intent to the maps app's activity. The query
 * URL is built from coordinates plus a travel-mode suffix from getDirectionFlag. When the activity
 * cannot start, a toast step is posted to the Client reached through ClientHolder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvelix.creditspace.Client;

public class GoogleMapsLauncher
{
    /**
     * Maps 0, 1 and 2 to r, w and d after "&dirflg=", and every call in this class passes 2. Any
     * other value yields the bare "&dirflg=" with no letter.
     */
    public String getDirectionFlag(int flags)
    {
        StringBuilder flag = new StringBuilder();
        flag.append("&dirflg=");
        switch (flags)
        {
            case 0:
                flag.append("r");
                break;
            case 1:
                flag.append("w");
                break;
            case 2:
                flag.append("d");
                break;
        }

        return flag.toString();
    }

    /**
     * The URI that is launched carries only the destination lat,lon and no start point.
     */
    public void openGoogleMaps(Context ctx, double lat, double lon)
    {
        try
        {
            String uri = "http://ditu.google.cn/maps?f=d&source=s_d&saddr=31.249351,121.45905&daddr=31.186371,121.489885&hl=zh&t=m"
                    + getDirectionFlag(2);

            uri = "http://ditu.google.cn/maps?f=d&source=s_d&mrt=loc&daddr="
                    + lat + "," + lon + "&hl=zh&t=m" + getDirectionFlag(2);
            uri = "http://ditu.google.cn/maps?f=d&source=s_d&mrt=loc&daddr="
                    + lat + "," + lon + "&hl=zh&t=m" + getDirectionFlag(2);
            launchMapsIntent(uri, ctx);
        }
        catch (Exception e)
        {
            Client c = (Client) ClientHolder.getInstance().getListener().getContext();
            c.execute(new MapsLaunchFailCallback(this, c));
        }
    }

    /**
     * Builds a route from olat,olon to dlat,dlon; any exception is ignored.
     */
    public void openGoogleRoute(Context ctx, double olat, double olon,
                                double dlat, double dlon)
    {
        try
        {
            String uri = "http://ditu.google.cn/maps?f=d&source=s_d&saddr="
                    + olat
                    + ","
                    + olon
                    + "&daddr="
                    + dlat
                    + ","
                    + dlon
                    + "&hl=zh&t=m" + getDirectionFlag(2);
            launchMapsIntent(uri, ctx);
        }
        catch (Exception e)
        {

        }
    }

    public void launchMapsIntent(String url, Context ctx)
    {
        try
        {

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            // Adding 0 leaves the intent's flags unchanged.
            intent.addFlags(0);
            // Targets the maps activity explicitly; if it is absent, startActivity throws and the
            // catch below posts the toast.
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            ctx.startActivity(intent);
        }
        catch (Exception e)
        {
            // The listener's context is cast to Client, and the toast step runs through
            // Client.execute.
            Client c = (Client) ClientHolder.getInstance().getListener().getContext();
            c.execute(new MapsIntentFailCallback(this, c));
        }
    }
}
