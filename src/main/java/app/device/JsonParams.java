package app.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed access to a JSONObject. A builder works on the object it wraps, not on a copy.
 */
public final class JsonParams {

    private JsonParams() {
    }

    public static JsonBuilder wrap(JSONObject json) {
        return new JsonBuilder(json);
    }

    public static JsonBuilder of(JSONObject json) {
        return wrap(json);
    }

    /**
     * Text that is not a JSON object gives an empty builder.
     */
    public static JsonBuilder of(String json) {
        try {
            return wrap(new JSONObject(json));
        } catch (JSONException e) {
            return wrap(new JSONObject());
        } catch (NullPointerException e) {
            return wrap(new JSONObject());
        }
    }

    public static JsonBuilder parse(String json) {
        return of(json);
    }

    public static final class JsonBuilder {

        private final JSONObject json;

        JsonBuilder(JSONObject json) {
            this.json = json;
        }

        /**
         * A missing key or a JSON null gives the default.
         */
        public String getString(String key, String defValue) {
            return json.isNull(key) ? defValue : json.optString(key, defValue);
        }

        public int getInt(String key, int defValue) {
            return json.optInt(key, defValue);
        }

        public long getLong(String key, long defValue) {
            return json.optLong(key, defValue);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return json.optBoolean(key, defValue);
        }

        /**
         * A null value removes the key, as JSONObject.put does.
         */
        public JsonBuilder put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                // A non-finite number is not valid JSON: the key is left as it was.
            }
            return this;
        }

        public JsonBuilder putString(String key, String value) {
            return put(key, value);
        }

        public JsonBuilder putInt(String key, int value) {
            return put(key, value);
        }

        public JsonBuilder putLong(String key, long value) {
            return put(key, value);
        }

        public JsonBuilder putBoolean(String key, boolean value) {
            return put(key, value);
        }

        /**
         * The wrapped object itself: changes to it show in this builder.
         */
        public JSONObject toJson() {
            return json;
        }

        public JSONObject toJsonObject() {
            return json;
        }

        public JSONObject build() {
            return json;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }
}
