package com.renvozo.mtaigid.gidlogic.content;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.File;

import app.dispatch.AnalyticsThreadDispatcher;
import app.dispatch.InitializeThenRun;
import app.intent.IntentInfoFactory;
import storage.LogFile;
import storage.files.JsonFile;
import storage.prefs.KeyValueStore;
import storage.prefs.StorageKey;
import tracking.api.ProbeApi;

/**
 * Settings and shared objects of the analytics SDK, one per process, set up by init.
 */
public class AppConfig {

    private static final ValueHolder HOLDER = new ValueHolder() {
        private volatile AppConfig value;

        @Override
        public AppConfig getValue() {
            return value;
        }

        @Override
        public void setValue(AppConfig value) {
            this.value = value;
        }
    };

    private final Context context;
    private final boolean privacyMode;
    private final boolean lifecycleDisabled;
    private final IntentInfoFactory intentInfoFactory = new IntentInfoFactory();
    private final ActivityObservers startedObservers = new ActivityObservers();
    private final ActivityObservers stoppedObservers = new ActivityObservers();
    private KeyValueStore keyValueStore;
    SwitchController switchController;

    private AppConfig(Context context, boolean privacyMode, boolean lifecycleDisabled) {
        this.context = context.getApplicationContext();
        this.privacyMode = privacyMode;
        this.lifecycleDisabled = lifecycleDisabled;
    }

    /**
     * Makes the process's config. The switches load on the analytics thread; a switch query waits
     * for that.
     *
     * @param privacyMode       collect no identifiers and no Wi-Fi
     * @param lifecycleDisabled track no activity lifecycle
     */
    public static AppConfig init(Context context, boolean privacyMode, boolean lifecycleDisabled) {
        AppConfig config = new AppConfig(context, privacyMode, lifecycleDisabled);
        synchronized (config) {
            // Set before the files load, so what logs while loading finds the config.
            HOLDER.setValue(config);
            // The network switch is on until it is turned off; the others start off.
            config.switchController = new SwitchController(config.getKeyValueStore(), true);
        }
        AnalyticsThreadDispatcher.getInstance().post(new InitializeThenRun(config.switchController, null));
        return config;
    }

    /**
     * Null before init.
     */
    public static AppConfig getInstance() {
        return HOLDER.getValue();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The SDK's settings file in the app's own data.
     */
    public JsonFile getJsonFile() {
        return new JsonFile(TeemoConfig.StoragePaths.getPrefsFile(context, TeemoConfig.teemoPrefsFile));
    }

    /**
     * A copy of the settings file on external storage, null when none is mounted.
     */
    public JsonFile getBackupFile() {
        String dir = TeemoConfig.StoragePaths.teemoDir;
        return dir == null ? null : new JsonFile(new File(dir, TeemoConfig.teemoPrefsFile));
    }

    /**
     * The file that apps on this device share, null when no external storage is mounted.
     */
    public JsonFile getSharedFile() {
        String dir = TeemoConfig.StoragePaths.teemoDir;
        return dir == null ? null : new JsonFile(new File(dir, TeemoConfig.sharePrefsFile));
    }

    public LogFile getLogFile() {
        return new LogFile(new File(context.getFilesDir(), TeemoConfig.teemoDirName + TeemoConfig.logSuffix));
    }

    public synchronized KeyValueStore getKeyValueStore() {
        if (keyValueStore == null) {
            keyValueStore = new KeyValueStore(this);
        }
        return keyValueStore;
    }

    /**
     * Gives the GID stored on this device; the version is 1 once there is one, else 0.
     */
    public ProbeApi.Resolver getProbeApi() {
        return new ProbeApi.Resolver() {
            @Override
            public ProbeApi.Info create(AppConfig appConfig, boolean refresh) {
                final String gid = appConfig.getKeyValueStore().get(StorageKey.GID);
                return new ProbeApi.Info() {
                    @Override
                    public String getName() {
                        return gid;
                    }

                    @Override
                    public int getVersion() {
                        return gid == null || gid.isEmpty() ? 0 : 1;
                    }
                };
            }
        };
    }

    public IntentInfoFactory getIntentInfoFactory() {
        return intentInfoFactory;
    }

    public ActivityObservers getStartedObservers() {
        return startedObservers;
    }

    public ActivityObservers getStoppedObservers() {
        return stoppedObservers;
    }

    public boolean isEnabled(Switcher switcher) {
        SwitchController controller;
        synchronized (this) {
            controller = switchController;
        }
        return controller.isEnabled(switcher);
    }

    public boolean isSwitchOn(Switcher switcher) {
        return isEnabled(switcher);
    }

    public boolean isPrivacyMode() {
        return privacyMode;
    }

    public boolean isLifecycleDisabled() {
        return lifecycleDisabled;
    }

    /**
     * Wi-Fi is read only outside privacy mode and with the WIFI switch on.
     */
    public boolean isWifiAllowed() {
        return !privacyMode && isEnabled(Switcher.WIFI);
    }

    /**
     * A device the system calls low on memory keeps fewer events.
     */
    public boolean isLowCapacity() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    /**
     * The main process is the one named after the package.
     */
    public boolean isMainProcess() {
        return context.getPackageName().equals(processName());
    }

    private String processName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
