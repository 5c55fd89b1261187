package json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * True for the same text, or for two JSON objects that serialize alike (e.g. differing only in
     * whitespace).
     */
    public static boolean isEqual(String first, String second) {
        if (TextUtils.equals(first, second)) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        try {
            return new JSONObject(first).toString().equals(new JSONObject(second).toString());
        } catch (JSONException e) {
            return false;
        }
    }
}
