package fk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device-id (gid) SDK behind fk.c_2, outside code that can't be had: a() gives
 * the SDK, a(context, callback) answers with this install's id, made once and kept in the app's
 * preferences.
 */
public final class c_2 {
    public interface Callback {
        void onGid(Info info);
    }

    /** The answer: a() gives the id. */
    public static final class Info {
        private final String gid;

        Info(String gid) {
            this.gid = gid;
        }

        public String a() {
            return gid;
        }
    }

    private static final c_2 INSTANCE = new c_2();

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(Context context, Callback callback) {
        SharedPreferences prefs = context.getSharedPreferences("gid_stand_in", Context.MODE_PRIVATE);
        String gid = prefs.getString("gid", null);
        if (gid == null) {
            gid = UUID.randomUUID().toString();
            prefs.edit().putString("gid", gid).apply();
        }
        callback.onGid(new Info(gid));
    }
}
