/*
 * Receives the map SDK's search callbacks for one reverseGeocode call and remembers the queried
 * latitude and longitude. Only the address callback does any work: it hands the helper a pair made
 * of "lat,lon" and the city name. Every other search callback has an empty body.
 */
package unnamed;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

class ReverseGeocodeListener implements MKSearchListener
{

    final LocationHelper helper;
    /**
     * These are the values passed to reverseGeocode, not values read from the result, so the
     * reported coordinates match the query exactly.
     */
    final double latitude;
    final double longitude;

    ReverseGeocodeListener(LocationHelper helper, double lat, double lon)
    {
        this.helper = helper;
        this.latitude = lat;
        this.longitude = lon;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo result, int arg1)
    {
        // A null result or null address components means nothing is reported for this lookup.
        if (result != null)
        {
            if (result.addressComponents != null)
            {
                String useful = "";
                if (result.addressComponents.city != null)
                {
                    useful += result.addressComponents.city;
                }

                String[] data = new String[]{latitude + "," + longitude, useful};

                helper.reportResult(data);
            }
        }
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult arg0, int arg1)
    {

    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1)
    {

    }

    @Override
    public void onGetPoiDetailSearchResult(int arg0, int arg1)
    {

    }

    @Override
    public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2)
    {

    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2)
    {

    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1)
    {

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1)
    {

    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1)
    {

    }

}
