/*
 * Storage over an optional shared file. When the config gives no shared file, getters return the
 * caller's default, puts do nothing and return this, getVersion returns -1, and the store counts
 * as initialized without loading. When the file exists, this registers for change events, reloads
 * the file on each change and then forwards the event to the listener given at construction.
 */
package storage.prefs;

import app.logging.LogFacade;
import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import storage.files.JsonFile;
import storage.files.JsonFile.FileChangeListener;

/**
 * Shared file storage; works as an empty store when there is no shared file.
 */
class SharedStorage extends BaseStorage implements FileChangeListener, Storage {
    private static final String TAG = "SharedStorage";

    private final FileChangeListener listener;


    SharedStorage(AppConfig appConfig, FileChangeListener listener) {
        super(appConfig.getSharedFile());
        this.listener = listener;
        // Registering in the constructor lets change events arrive before markInitialized;
        // onFileChanged calls load, which sets jsonStore itself.
        if (backend != null) {
            backend.addListener(this);
        }
    }

    @Override
    public String getString(String key, String defValue) {
        return backend != null ? super.getString(key, defValue) : defValue;
    }

    @Override
    public int getInt(String key, int defValue) {
        return backend != null ? super.getInt(key, defValue) : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        return backend != null ? super.getLong(key, defValue) : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return backend != null ? super.getBoolean(key, defValue) : defValue;
    }

    @Override
    public Storage putString(String key, String value) {
        return backend == null ? this : super.putString(key, value);
    }

    @Override
    public Storage putInt(String key, int value) {
        return backend == null ? this : super.putInt(key, value);
    }

    @Override
    public Storage putLong(String key, long value) {
        return backend == null ? this : super.putLong(key, value);
    }

    @Override
    public Storage putBoolean(String key, boolean value) {
        return backend == null ? this : super.putBoolean(key, value);
    }

    @Override
    public long getVersion() {
        // -1 separates "no shared file" from a file without a version, which reads as 0.
        return backend == null ? -1 : super.getVersion();
    }

    @Override
    public void markInitialized() {
        if (backend != null) {
            super.markInitialized();
        }
    }

    @Override
    public boolean isInitialized() {
        // With no file there is nothing to load, so the store reports itself ready.
        return backend == null || super.isInitialized();
    }

    @Override
    public void onFileChanged(JsonFile file) {
        LogFacade.info(TAG, "Start reload on file changed:" + file.getPath());
        // Reloading replaces in-memory data, so unsaved puts are dropped, yet dirty keeps its
        // value and a pending save still runs at the next idle.
        this.load();
        // The forwarded listener may be null.
        if (listener != null) {
            listener.onFileChanged(file);
        }
    }
}
