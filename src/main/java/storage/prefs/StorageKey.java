/*
 * Typed catalogue of storage keys. Each constant pairs a key string with a deviceScoped flag, a
 * default value and the Class of its value, and the private constructor means only the constants
 * declared here exist. The fields are package-private so storage code in this package can read
 * them; this class reads and writes no storage itself. GID, D_IMEI, D_ICC_ID, D_MAC and
 * D_ANDROID_ID are the only keys marked deviceScoped, while their O_ counterparts are not.
 */
package storage.prefs;

/**
 * {@link Storage} keys.
 */
public class StorageKey<Type> {

    /**
     * GID.
     */
    public static final StorageKey<String> GID = new StorageKey<>("GID", true, null, String.class);

    /**
     * Long value defaulting to 0 and not device scoped.
     */
    public static final StorageKey<Long> PREFS_V_SHARED = new StorageKey<>("PREFS_V_SHARED", false, 0L, Long.class);

    /**
     * Device's IMEI.
     */
    public static final StorageKey<String> D_IMEI = new StorageKey<>("D_IMEI", true, null, String.class);

    /**
     * ICC ID.
     */
    public static final StorageKey<String> D_ICC_ID = new StorageKey<>("D_ICC_ID", true, null, String.class);

    /**
     * MAC address.
     */
    public static final StorageKey<String> D_MAC = new StorageKey<>("D_MAC", true, null, String.class);

    /**
     * Android ID.
     */
    public static final StorageKey<String> D_ANDROID_ID = new StorageKey<>("D_ANDROID_ID", true, null, String.class);

    /**
     * Switcher flags.
     */
    public static final StorageKey<String> SWITCHER = new StorageKey<>("SWITCHER", false, "", String.class);

    /**
     * Last time apps were fetched.
     */
    public static final StorageKey<Long> LAST_TIME_GET_APPS = new StorageKey<>("LAST_TIME_GET_APPS", false, 0L, Long.class);

    /**
     * Last time launch started.
     */
    public static final StorageKey<Long> LAST_TIME_LAUNCH_STARTED = new StorageKey<>("LAST_TIME_LAUNCH_STARTED", false, 0L, Long.class);

    /**
     * Local cached cloud control config.
     */
    public static final StorageKey<String> CLOUD_CONTROL = new StorageKey<>("CLOUD_CONTROL", false, "", String.class);

    /**
     * Emergency cloud control config.
     */
    public static final StorageKey<String> EMERGENCY_CLOUD_CONTROL = new StorageKey<>("EMERGENCY_CLOUD_CONTROL", false, "", String.class);

    /**
     * Old device's IMEI.
     */
    public static final StorageKey<String> O_IMEI = new StorageKey<>("O_IMEI", false, null, String.class);

    /**
     * Old ICC ID.
     */
    public static final StorageKey<String> O_ICC_ID = new StorageKey<>("O_ICC_ID", false, null, String.class);

    /**
     * Old MAC address.
     */
    public static final StorageKey<String> O_MAC = new StorageKey<>("O_MAC", false, null, String.class);

    /**
     * Old Android ID.
     */
    public static final StorageKey<String> O_ANDROID_ID = new StorageKey<>("O_ANDROID_ID", false, null, String.class);

    /**
     * String with a null default, like the other O_ keys.
     */
    public static final StorageKey<String> O_ADS = new StorageKey<>("O_ADS", false, null, String.class);

    /**
     * Boolean flag defaulting to false.
     */
    public static final StorageKey<Boolean> IS_MIGRATED_BEFORE_3 = new StorageKey<>("IS_MIGRATED_BEFORE_3", false, false, Boolean.class);

    /**
     * AB testing id
     */
    public static final StorageKey<String> AB_UUID = new StorageKey<>("AB_UUID", false, null, String.class);

    /**
     * Key string as used in the store, such as "GID".
     */
    String key;
    /**
     * True for exactly five constants, the identifier keys.
     */
    boolean deviceScoped;
    /**
     * Defaults are null for identifiers, "" for config and switcher strings, and 0L for timestamps
     * and counters.
     */
    Type defaultValue;
    /**
     * Runtime Class of the value, which generic erasure would otherwise hide from callers that
     * check or cast stored values.
     */
    Class<Type> valueType;

    private StorageKey(String key, boolean deviceScoped, Type defaultValue, Class<Type> valueType) {
        this.key = key;
        this.deviceScoped = deviceScoped;
        this.defaultValue = defaultValue;
        this.valueType = valueType;
    }
}
