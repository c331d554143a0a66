/*
 * A background thread that turns either given coordinates or a location from Wi-Fi and cell data
 * into a reverse geocoding request on its helper. Without coordinates it asks GoogleLocationClient
 * for a location. The helper's locating flag then lets only the first thread with a fix go on to
 * geocode.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

class LocationThread extends Thread
{
    final LocationHelper helper;
    final String[] coords;
    final boolean useGivenCoords;

    LocationThread(LocationHelper helper, String[] coords)
    {
        super();
        this.helper = helper;
        this.coords = coords;
        // Copied here because startLookup rewrites the helper's field on every call, so a later
        // call cannot change this thread's mode.
        this.useGivenCoords = helper.useGivenCoords;
    }

    @Override
    public void run()
    {
        String[] result;
        Looper.prepare();
        GoogleLocationClient client = new GoogleLocationClient();

        if (useGivenCoords)
        {
            // Expects coords to hold lat then lon as parseable numbers, as handleLocation passes
            // them.
            double lat = Double.parseDouble(coords[0]);
            double lon = Double.parseDouble(coords[1]);
            helper.reverseGeocode(lat, lon);

        }
        else
        {
            Location location = client.requestLocation(new WifiScanner().scanWifi(helper.context),
                    new CellInfoCollector().collectCells(helper.context));
            // Without a location the thread ends and nothing is reported.
            if (location == null)
            {
                result = new String[]{"", ""};
                return;
            }
            else
            {
                // Once any thread has set locating, later threads stop here.
                if (helper.locating)
                {
                    return;
                }
                helper.locating = true;

                double lat = location.getLatitude();
                double lon = location.getLongitude();

                Bundle extras = location.getExtras();
                if (extras != null && !StringUtils.isEmpty(extras.getString("address")))
                {
                    String address = extras.getString("address");

                    // A lat of 1.5 and a lon of 2.5 give "1.5,2.5".
                    result = new String[]{lat + "," + lon, address};
                }
                else
                {
                    result = new String[]{lat + "," + lon, "\u4f60\u5df2\u5b9a\u4f4d"};
                }

                // What gets reported comes from this geocoding call, through
                // ReverseGeocodeListener and reportResult.
                helper.reverseGeocode(lat, lon);
            }
        }

    }
}
