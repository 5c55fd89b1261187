package app.analytics;

import app.storage.AppContextHolder;
import fk.c_2;

/**
 * This install's gid (the device id of the analytics SDK), asked of the gid SDK once, on first
 * use. Null until the SDK has answered.
 */
public class MTGidManager {

    private static MTGidManager instance;
    private String gid;

    public static synchronized MTGidManager instance() {
        if (instance == null) {
            instance = new MTGidManager();
            c_2.a().a(AppContextHolder.getContext(), info -> instance.gid = info.a());
        }
        return instance;
    }

    public String getGid() {
        return gid;
    }
}
