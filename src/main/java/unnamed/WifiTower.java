/*
 * Holds one access point's BSSID, SSID and signal strength.
 */
package unnamed;

public class WifiTower {
	public String macAddress;
	public String ssid;
	/**
	 * Keeps 8 unless a scanner writes a reading.
	 */
	public int signalStrength = 8;
}
