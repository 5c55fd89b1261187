/*
 * Key-value store backed by a JsonFile and held in memory as a JsonParams builder. markInitialized
 * loads the file and then registers this object as an idle handler on the analytics thread; puts
 * only mark the store dirty, and queueIdle writes it back when the queue goes idle. Every save
 * raises the VERSION_KEY counter before writing, and overlay merges another JSON object in so
 * subclasses can reconcile copies by version. Getters and setters dereference jsonStore, so load
 * must have run first.
 */
package storage.prefs;

import android.os.MessageQueue;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.dispatch.AnalyticsThreadDispatcher;
import app.dispatch.Initializable;
import app.device.JsonParams;
import app.logging.LogFacade;
import storage.files.JsonFile;

/**
 * Json storage for base file path.
 */
abstract class BaseStorage implements MessageQueue.IdleHandler, Initializable, Storage {
    private static final String TAG = "JsonStorage";

    protected JsonParams.JsonBuilder jsonStore;
    /**
     * Set by every put and by overlay, cleared only after a successful write, so a failed write is
     * tried again at the next idle.
     */
    private boolean dirty = false;

    protected JsonFile backend;

    BaseStorage(JsonFile backend) {
        this.backend = backend;
    }

    @Override
    public String getString(String key, String defaultValue) {
        return jsonStore.getString(key, defaultValue);
    }


    @Override
    public int getInt(String key, int defaultValue) {
        return jsonStore.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return jsonStore.getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return jsonStore.getBoolean(key, defaultValue);
    }

    @Override
    public Storage putString(String key, String value) {
        jsonStore.putString(key, value);
        dirty = true;
        return this;
    }

    @Override
    public Storage putInt(String key, int value) {
        jsonStore.putInt(key, value);
        dirty = true;
        return this;
    }

    @Override
    public Storage putLong(String key, long value) {
        jsonStore.putLong(key, value);
        dirty = true;
        return this;
    }

    @Override
    public Storage putBoolean(String key, boolean value) {
        jsonStore.putBoolean(key, value);
        dirty = true;
        return this;
    }

    @Override
    public long getVersion() {
        // A missing version reads as 0, so a new or unreadable file starts at version 0.
        return jsonStore.getLong(VERSION_KEY, 0L);
    }

    @Override
    public void markInitialized() {
        load();
        // Loading before registering means queueIdle never sees a null jsonStore.
        AnalyticsThreadDispatcher.addIdleHandler(this);
    }

    @Override
    public boolean isInitialized() {
        return jsonStore != null;
    }

    @Override
    public boolean queueIdle() {
        if (!dirty) {
            // Returning true keeps the handler registered for every later idle, whether or not
            // anything was saved.
            return true;
        }
        save();
        return true;
    }

    /**
     * Load local json file data to jsonStore
     */
    protected void load() {
        JsonFile file = backend;
        JSONObject fileJson = null;

        // JSON and read errors fall back to an empty object in finally, so after load jsonStore is
        // non-null.
        try {
            String fileContent = file.read();
            fileJson = new JSONObject(fileContent);
            LogFacade.info(TAG, "Successful load json:" + file.getPath());
        } catch (JSONException e) {
            LogFacade.error(TAG, "Failed init json:" + file.getPath());
        } catch (IOException e) {
            LogFacade.error(TAG, "Failed read json file:" + file.getPath());
        } finally {
            fileJson = fileJson != null ? fileJson : new JSONObject();
        }

        // Replaces the whole in-memory store, dropping any values put but not yet saved.
        jsonStore = JsonParams.wrap(fileJson);
    }

    /**
     * Save data to storage file.
     */
    protected void save() {
        JsonFile file = backend;

        JsonParams.JsonBuilder params = this.jsonStore;

        // With stored version 4 the file is written with version 5; the bump happens in memory
        // even if the write fails, so a retried save bumps it again.
        long version = this.getVersion();
        params.putLong(VERSION_KEY, version + 1);
        JSONObject jsonObject = params.toJson();

        try {
            file.write(jsonObject.toString());
            dirty = false;
            LogFacade.debug(TAG, "Successful save json:" + file.getPath());
        } catch (IOException e) {
            LogFacade.error(TAG, "Failed save json:" + file.getPath());
        }
    }

    /**
     * Copy the values of a json object into the stored data.
     *
     * @param newJson     json data to copy into the store
     * @param saveVersion whether the version field is copied too
     */
    protected void overlay(JSONObject newJson, boolean saveVersion) {
        Iterator<String> keys = newJson.keys();
        // Keys are copied one at a time; with saveVersion false the VERSION_KEY entry is skipped
        // so this store keeps its own counter.
        JSONObject old = this.jsonStore.toJson();
        int errorCount = 0;
        while (keys.hasNext()) {
            String key = keys.next();
            if (!saveVersion && VERSION_KEY.equals(key)) {
                continue;
            }
            try {
                old.put(key, newJson.get(key));
                // dirty is set per copied key so merged data is saved on the next idle; an empty
                // newJson leaves dirty unchanged.
                dirty = true;
            } catch (JSONException e) {
                // A failing key is counted and skipped while the remaining keys are still copied.
                errorCount++;
                LogFacade.warn(TAG, "Failed put json on overlayJsonValue:" + key);
            }
        }
        LogFacade.info(TAG, "OverlayJsonValue end! errorCount:" + errorCount);
    }

    protected void overlayFrom(BaseStorage storage, boolean saveVersion) {
        // Reads the other store's jsonStore directly, so that store must already be loaded.
        overlay(storage.jsonStore.toJson(), saveVersion);
    }

    JsonFile getBackend() {
        return backend;
    }
}
