package app.model;

/**
 * One Wi-Fi network seen connected.
 */
public class WifiRecord {

    public long timestamp;

    public String bssid;

    public String ssid;
}
