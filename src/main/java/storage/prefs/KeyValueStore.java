package storage.prefs;

import com.renvozo.mtaigid.gidlogic.content.AppConfig;

/**
 * Typed values by StorageKey. Device-scoped keys are also kept in the shared file, so other apps
 * on the device read the same identifiers; the shared value wins when there is one.
 */
public class KeyValueStore {

    private final Storage local;
    private final Storage shared;

    /**
     * Loads both files at once; changes are written when the analytics thread is idle.
     */
    public KeyValueStore(AppConfig appConfig) {
        local = appConfig.isMainProcess() ? new MainProcessStorage(appConfig) : new SecondaryStorage(appConfig);
        shared = new SharedStorage(appConfig, null);
        local.markInitialized();
        shared.markInitialized();
    }

    public <T> T get(StorageKey<T> key) {
        if (key.deviceScoped) {
            T value = read(shared, key);
            if (value != null && !value.equals(key.defaultValue)) {
                return value;
            }
        }
        return read(local, key);
    }

    public <T> KeyValueStore put(StorageKey<T> key, T value) {
        if (key.deviceScoped) {
            write(shared, key, value);
        }
        write(local, key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(Storage storage, StorageKey<T> key) {
        Object def = key.defaultValue;
        if (key.valueType == String.class) {
            return (T) storage.getString(key.key, (String) def);
        } else if (key.valueType == Long.class) {
            return (T) Long.valueOf(storage.getLong(key.key, def == null ? 0L : (Long) def));
        } else if (key.valueType == Integer.class) {
            return (T) Integer.valueOf(storage.getInt(key.key, def == null ? 0 : (Integer) def));
        } else if (key.valueType == Boolean.class) {
            return (T) Boolean.valueOf(storage.getBoolean(key.key, def != null && (Boolean) def));
        }
        throw new IllegalArgumentException("Unsupported type " + key.valueType);
    }

    private static <T> void write(Storage storage, StorageKey<T> key, T value) {
        if (key.valueType == String.class) {
            storage.putString(key.key, (String) value);
        } else if (key.valueType == Long.class) {
            storage.putLong(key.key, (Long) value);
        } else if (key.valueType == Integer.class) {
            storage.putInt(key.key, (Integer) value);
        } else if (key.valueType == Boolean.class) {
            storage.putBoolean(key.key, (Boolean) value);
        } else {
            throw new IllegalArgumentException("Unsupported type " + key.valueType);
        }
    }
}
