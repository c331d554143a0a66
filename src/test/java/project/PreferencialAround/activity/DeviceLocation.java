package project.PreferencialAround.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's part for the map tests: its position, given to Android's location service through
 * Robolectric's shadow, and its geocoder, which names the city there (a test class names this shadow
 * in its @Config; Robolectric's own geocoder answers only through an instance that the app creates).
 */
@Implements(Geocoder.class)
public class DeviceLocation {
	private static String city;

	/** The device is at this position, in this city. */
	public static void place(double latitude, double longitude, String cityName) {
		city = cityName;
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		if (city != null) {
			Address address = new Address(Locale.CHINA);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			address.setLocality(city);
			found.add(address);
		}
		return found;
	}

	@Resetter
	public static void reset() {
		city = null;
	}
}
