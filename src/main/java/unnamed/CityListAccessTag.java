package unnamed;

/**
 * Marker type of HideHintRunnable's public constructor; golfCityList passes null.
 */
public class CityListAccessTag {
}
