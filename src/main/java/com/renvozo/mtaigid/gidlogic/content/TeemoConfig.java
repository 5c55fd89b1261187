/*
 * Holds constants for preference file names, service endpoints and storage directory names. Its
 * StoragePaths helpers locate the app's shared_prefs files and the external storage directory.
 * Several values are computed once from debugEnabled and from storage state, when their class
 * initializes.
 */
package com.renvozo.mtaigid.gidlogic.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.annotation.Nullable;

import java.io.File;

public final class TeemoConfig {

    /**
     * teemoDirName and StoragePaths.teemoDir read this during class initialization, so setting it
     * later leaves both unchanged.
     */
    public static boolean debugEnabled;

    static final String immediateDebugKey = "immediate_debug";
    static final String internalTestKey = "internal_test";
    static final String moSuffix = ".mo";
    static final String logSuffix = ".log";

    static final String teemoPrefsFile = "TeemoPrefs" + moSuffix;
    static final String sharePrefsFile = "SharePrefs" + moSuffix;

    static final String gidRefreshUrl = "https://gid.analytics.example/refresh_gid";
    static final String plainUrl = "https://control.analytics.example/plain";
    /**
     * Each control template takes one %s argument for the app key.
     */
    static final String controlUrlTemplate = "https://control.analytics.example/control?app_key=%s";
    static final String urgentControlUrlTemplate = "https://control.analytics.example/urgent_control?app_key=%s";
    static final String abAllotUrl = "https://ab.analytics.example/ab_allot";


    static final String teemoDirName = (debugEnabled ? "teemo" : "teemo_test");

    public static class StoragePaths {
        /**
         * Evaluated once at class load, so storage mounted or removed afterwards is not reflected.
         */
        public static final boolean externalMounted = "mounted".equals(Environment
                .getExternalStorageState());

        public static final String externalStorageDir = externalMounted ? Environment
                .getExternalStorageDirectory().getAbsolutePath() : null;

        /**
         * Null whenever external storage was not mounted, so callers must check before use.
         */
        public static final String teemoDir = externalMounted
                ? externalStorageDir + File.separator
                + (debugEnabled ? "teemo" : ".teemo") : null;

        public static String dataDirCache;

        public static String getDataDir(Context context) {
            // The first context's data directory is cached and reused for all later calls,
            // whatever context they pass.
            if (dataDirCache == null) {
                dataDirCache = context.getApplicationInfo().dataDir;
            }
            return dataDirCache;
        }

        public static File getPrefsFile(Context context, String prefsFileName) {
            String prefsDir = getDataDir(context) + File.separator + "shared_prefs";
            return new File(prefsDir, prefsFileName);
        }

        @Nullable
        public static SharedPreferences getSharedPrefs(Context context, String prefsName) {
            File prefsFile = getPrefsFile(context, prefsName + ".xml");
            // Checking for the .xml file first makes a missing file return null instead of an
            // empty preferences object.
            if (prefsFile.exists()) {
                return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            }
            return null;
        }
    }
}
