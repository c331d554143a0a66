package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands each location fix of the requested provider to LocationHelper.handleLocation.
 */
class LocationChangeListener implements LocationListener {
    final LocationHelper helper;
    LocationChangeListener(LocationHelper helper) {
        this.helper = helper;
    }
    @Override
    public void onLocationChanged(Location location) {
        helper.handleLocation(location);
    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
    @Override
    public void onProviderEnabled(String provider) {
    }
    @Override
    public void onProviderDisabled(String provider) {
    }
}
