/*
 * An NMEA listener tied to a LocationHelper whose onNmeaReceived does nothing with the sentences
 * it gets.
 */
package unnamed;

import android.location.GpsStatus;

class NmeaLogListener implements GpsStatus.NmeaListener {
    final LocationHelper helper;

    NmeaLogListener(LocationHelper _helper) {
        this.helper = _helper;
    }

    @Override
    public void onNmeaReceived(long arg0, String arg1) {
    }
}
