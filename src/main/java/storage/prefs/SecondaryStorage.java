package storage.prefs;

import com.renvozo.mtaigid.gidlogic.content.AppConfig;

/**
 * Storage on the main json file, without a backup.
 */
class SecondaryStorage extends BaseStorage {

    /**
     * Uses the same json file as MainProcessStorage but never reads or writes the backup.
     */
    SecondaryStorage(AppConfig appConfig) {
        super(appConfig.getJsonFile());
    }
}
