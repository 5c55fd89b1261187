package app.collect;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import model.LocationData;

/**
 * Reads a location stored as JSON text, e.g. {"latitude":52.5,"longitude":13.4}.
 */
public final class LocationProvider {

    private LocationProvider() {
    }

    /**
     * Null for empty text, text that is not JSON, or JSON without both coordinates.
     */
    public static LocationData getLocation(String stored) {
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            return new LocationData(json.getDouble("latitude"), json.getDouble("longitude"));
        } catch (JSONException e) {
            return null;
        }
    }
}
