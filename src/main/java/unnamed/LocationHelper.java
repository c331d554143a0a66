/*
 * Finds the device position and reports it as a coordinate string plus a city name. locate checks
 * the providers, registers locationListener on network or GPS, and starts a LocationThread. A fix
 * passed to handleLocation stops updates and starts another thread with those coordinates. Both
 * paths end in reverseGeocode, whose ReverseGeocodeListener calls reportResult. That posts a
 * LocationResultCallback to the Client, which writes to callback and removes updates.
 */
package unnamed;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.Toast;

import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.creditspace.Client;

/**
 * 实现当前位置轮训逻辑的辅助功能
 */
public class LocationHelper
{
    /**
     * Set by locate; requestUpdates and stopUpdates do nothing while it is null.
     */
    LocationManager locationManager;
    Context context;
    LocatingView callback;
    /**
     * Rewritten by startLookup just before each LocationThread is built, and each thread copies it
     * in its constructor.
     */
    boolean useGivenCoords = true;
    /**
     * Set true by the first LocationThread that gets a fix; later threads stop at that check until
     * setLocating(false) clears it.
     */
    boolean locating = false;

    public void setLocating(boolean locating)
    {
        this.locating = locating;
    }

    public LocationHelper(Context context, LocatingView callback)
    {
        this.context = context;
        this.callback = callback;
    }

    /**
     * With neither provider enabled, it clears the saved value, sets a status, shows the GPS
     * dialog and starts no thread. Otherwise network is preferred when both are on, and a lookup
     * with null coordinates starts even if registration threw.
     */
    public void locate()
    {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.getAllProviders();
        locationManager.getProviders(true);

        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!network && !gps)
        {
            callback.saveValue("");
            callback.setStatus("\u65e0\u6cd5\u83b7\u53d6\u5f53\u524d\u4f4d\u7f6e\u63cf\u8ff0\u4fe1\u606f");
            showGpsDialog();
        }
        else
        {
            try
            {
                if (network)
                {
                    requestUpdates(LocationManager.NETWORK_PROVIDER);
                }
                else
                {
                    requestUpdates(LocationManager.GPS_PROVIDER);

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppLog.logDebug("bug", "getlocation :" + e.getMessage());
            }

            startLookup(null);
        }

    }

    /**
     * Stops the shared map manager, initialises the search with a listener for this point,
     * restarts the manager and requests the address. The answer arrives later in
     * ReverseGeocodeListener, and any exception is swallowed, so nothing is reported.
     */
    public void reverseGeocode(double lat, double lon)
    {
        MKSearch search = new MKSearch();
        ReverseGeocodeListener listener = new ReverseGeocodeListener(this, lat, lon);

        try
        {
            SMapApiApp app = SMapApiApp.instance;

            app.mapManager.stop();

            search.init(app.mapManager, listener);
            app.mapManager.start();
            double lng = lon;

            String lg = String.valueOf(lng);
            String lt = String.valueOf(lat);
            // GeoPoint takes whole microdegrees: a lat of 31.5 becomes 31500000, and the int cast
            // drops any digits beyond six decimals.
            double la = Double.parseDouble(lt) * 1E6;
            double lo = Double.parseDouble(lg) * 1E6;
            GeoPoint gp = new GeoPoint((int) la, (int) lo);
            search.reverseGeocode(gp);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Removes updates before starting the lookup so that no further fixes arrive; a null fix only
     * shows a short toast.
     */
    protected void handleLocation(Location loc)
    {
        if (loc != null)
        {
            double lat = loc.getLatitude();
            double lon = loc.getLongitude();

            stopUpdates();
            startLookup(new String[]{"" + lat, "" + lon});
        }
        else
        {
            Toast.makeText(context, "\u65e0\u6cd5\u83b7\u53d6\u5730\u7406\u4fe1\u606f", Toast.LENGTH_SHORT).show();
        }
    }

    // 结束的时候应该remove
    public void requestUpdates(String provider)
    {
        // Updates come every 2000 ms with no minimum distance, so any movement qualifies.
        if (locationManager != null && locationListener != null)
        {
            locationManager.requestLocationUpdates(provider, 2000, 0, locationListener);
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * locate calls requestUpdates.
     */
    LocationListener locationListener = new LocationChangeListener(this);
    GpsStatus.NmeaListener nmeaListener = new NmeaLogListener(this);

    /**
     * Null or empty coordinates make the thread locate from Wi-Fi and cell data; a lat and lon
     * pair makes it geocode those directly.
     */
    public void startLookup(String[] givenCoords)
    {
        if (givenCoords == null || givenCoords.length == 0)
        {
            useGivenCoords = false;
        }
        else
        {
            useGivenCoords = true;
        }

        // Every call starts a new thread; nothing here stops overlapping lookups.
        LocationThread t = new LocationThread(this, givenCoords);
        t.start();
    }

    /**
     * Failures to post the dialog are printed and logged, not thrown.
     */
    public void showGpsDialog()
    {
        try
        {
            ClientHolder.getInstance().getClient().execute(new GpsPromptDialog(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();

            AppLog.logDebug("error", "cannot show window");
        }
    }

    /**
     * Called from the geocoding callback; the context must be a Client or the cast throws.
     */
    public void reportResult(String[] objects)
    {
        ExecutableStep task = new LocationResultCallback(this, objects);

        Client c = (Client) context;
        c.execute(task);
    }

    /**
     * Removes only locationListener; exceptions are printed and ignored.
     */
    public void stopUpdates()
    {
        try
        {
            if (locationManager != null)
            {
                locationManager.removeUpdates(locationListener);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
