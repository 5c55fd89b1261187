/*
 * Storage on the main JSON file, mirrored to an optional backup file. On initialization it loads
 * the main file, then overlays the backup, version included, when the backup's version is higher.
 * After each save it copies the main file over the backup.
 */
package storage.prefs;

import android.support.annotation.Nullable;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.LogFacade;
import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import storage.files.JsonFile;

/**
 * Main file storage, mirrored to an optional backup file.
 */
class MainProcessStorage extends BaseStorage implements Storage {
    private static final String TAG = "MainProcessStorage";
    @Nullable
    private final JsonFile backupFile;

    MainProcessStorage(AppConfig appConfig) {
        super(appConfig.getJsonFile());
        backupFile = appConfig.getBackupFile();
    }

    @Override
    public void markInitialized() {
        super.markInitialized();
        // Without a backup file this behaves exactly like BaseStorage.
        if (backupFile == null) {
            return;
        }
        try {
            JsonFile backup = backupFile;
            JSONObject backupJson = new JSONObject(backup.read());
            // A backup without VERSION_KEY throws JSONException and is only logged. With backup
            // version 7 and main version 5, the backup values and version 7 are merged in, dirty
            // is set, and the next idle save writes version 8.
            long backupVersion = backupJson.getLong(VERSION_KEY);
            long versionOfJson = getVersion();
            if (backupVersion > versionOfJson) {
                overlay(backupJson, true);
            }
        } catch (JSONException e) {
            LogFacade.error(TAG, "Failed with backup json:" + backupFile.getPath());
        } catch (IOException e) {
            LogFacade.error(TAG, "Failed read backup file:" + backupFile.getPath());
        }
    }

    @Override
    protected void save() {
        // The main file is written first so the copy carries the new version; the copy still runs
        // when that write failed, since super.save catches its own IOException.
        super.save();
        if (backupFile != null) {
            try {
                backupFile.copyFrom(this.backend);
            } catch (IOException e) {
                LogFacade.error(TAG, "Failed overlay to backup file:" + backupFile.getPath());
            }
        }
    }
}
