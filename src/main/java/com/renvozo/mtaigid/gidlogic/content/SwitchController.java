/*
 * Keeps on/off feature switches in two layers: a persisted JSON config read from the key-value
 * store, and an in-memory set of names enabled for this process only. isEnabled first reloads the
 * config if the stored string has changed, then checks both layers. enable and disable post their
 * work to the analytics dispatcher and apply the change under the object lock. They save the
 * config and notify the subscribed registry only when something changed. markInitialized must run
 * first, because it loads the config that reads and writes depend on.
 */
package com.renvozo.mtaigid.gidlogic.content;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import app.dispatch.AnalyticsThreadDispatcher;
import app.dispatch.InitializationGuard;
import app.dispatch.Initializable;
import app.dispatch.TaskDispatcher;

import app.device.JsonParams;
import app.device.JsonParams.JsonBuilder;
import json.JsonUtils;

import storage.prefs.KeyValueStore;
import storage.prefs.StorageKey;

import util.observer.Observable;
import util.observer.ObserverRegistry;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class SwitchController extends InitializationGuard implements Initializable,
        Observable<SwitchController.SwitchListener> {
    private static final boolean verbose = false;

    // ~ Fields ===================================================================================

    private final KeyValueStore storage;

    /**
     * Default only for NETWORK; every other switcher defaults to false when it is missing from the
     * config.
     */
    private final boolean networkDefault;
    /**
     * Names enabled for this process only. saveConfig writes just the config, so these are never
     * stored.
     */
    private volatile Set<String> enabledSwitchers = new HashSet<String>();

    private volatile JsonBuilder config;
    /**
     * Raw stored string the current config was parsed from, used by syncFromStorage to detect
     * outside changes.
     */
    private volatile String cachedConfig;

    private ObserverRegistry<SwitchListener> listenerRef;

    SwitchController(@NonNull KeyValueStore storage,
            boolean networkDefault) {
        this.storage = storage;
        this.networkDefault = networkDefault;
    }

    // ~ Private Methods ==========================================================================

    private boolean defaultValueFor(Switcher switcher) {
        if (switcher == Switcher.NETWORK) {
            return networkDefault;
        } else {
            return false;
        }
    }

    // ~ Methods ==================================================================================

    synchronized boolean isEnabled(@NonNull Switcher switcher) {
        checkInitialized();
        syncFromStorage();
        JsonBuilder builder = config;
        // SPM, 如果开关开启，直接被判定为开启，但是持久化并不会修改，为的是之后还能更改setting里面的开关。
        return enabledSwitchers.contains(switcher.getName())
                || builder.getBoolean(switcher.getName(), defaultValueFor(switcher));
    }

    void enable(@NonNull final Switcher... switchers) {
        enableAndPersist(true, switchers);
    }

    void enableAndPersist(final boolean persist, @NonNull final Switcher... switchers) {
        // The change runs later on the dispatcher thread, so a caller that reads isEnabled right
        // after enable may still see the old value.
        getTaskQueue().post(new Runnable() {
            @Override
            public void run() {
                checkInitialized();
                syncFromStorage();
                boolean changed = applyEnable(persist, switchers);
                if (changed) {
                    saveConfig();
                    // Listeners receive the whole switchers argument, including cloud-control-only
                    // entries that were skipped and entries that did not change.
                    notifySwitchListeners(switchers);
                }
            }
        });
    }

    void disable(@NonNull final Switcher... switchers) {
        disableAndPersist(true, switchers);
    }

    void disableAndPersist(final boolean persist, @NonNull final Switcher... switchers) {
        getTaskQueue().post(new Runnable() {
            @Override
            public void run() {
                checkInitialized();
                syncFromStorage();
                boolean changed = applyDisable(persist, switchers);
                if (changed) {
                    saveConfig();
                    notifySwitchListeners(switchers);
                }
            }
        });
    }

    @VisibleForTesting
    TaskDispatcher getTaskQueue() {
        return AnalyticsThreadDispatcher.getInstance();
    }

    synchronized boolean applyEnable(boolean persist, @NonNull Switcher... switchers) {
        boolean changed = false;
        for (Switcher switcher : switchers) {
            // LOCATION and APP_LIST are cloud-control-only, so this method cannot turn them on.
            if (switcher.isCloudControlOnly()) {
                continue;
            }
            JsonBuilder builder = config;
            changed |= enabledSwitchers.add(switcher.getName());
            // Example: enabling WIFI when it is absent from the set and stored as false adds it
            // and writes true, so changed is true. A second identical call changes nothing, so
            // nothing is saved or notified.
            if (persist && !builder.getBoolean(switcher.getName(), defaultValueFor(switcher))) {
                builder.putBoolean(switcher.getName(), true);
                changed = true;
            }
        }
        return changed;
    }

    synchronized boolean applyDisable(boolean persist, @NonNull Switcher... switchers) {
        boolean changed = false;
        for (Switcher switcher : switchers) {
            if (switcher.isCloudControlOnly()) {
                continue;
            }
            JsonBuilder builder = config;
            changed |= enabledSwitchers.remove(switcher.getName());
            // With persist false only the in-memory set shrinks, so a switch that is still true in
            // the config stays enabled.
            if (persist && builder.getBoolean(switcher.getName(), defaultValueFor(switcher))) {
                builder.putBoolean(switcher.getName(), false);
                changed = true;
            }
        }
        return changed;
    }

    boolean isUninitialized() {
        return config == null;
    }

    // Reloads the config when the stored switches differ from the cached copy.
    @WorkerThread
    private void syncFromStorage() {
        String data = storage.get(StorageKey.SWITCHER);
        // An empty stored value never triggers a reload, so the current config is kept.
        if (!TextUtils.isEmpty(data) && !JsonUtils.isEqual(data, cachedConfig)) {
            loadConfig();
        }
    }

    @WorkerThread
    void loadConfig() {
        String data = storage.get(StorageKey.SWITCHER);
        if (!TextUtils.isEmpty(data)) {
            cachedConfig = data;
            config = JsonParams.parse(data);
        } else {
            // Nothing stored yet: start from the defaults.
            JsonBuilder builder = JsonParams.wrap(new JSONObject());

            // These defaults exist only in memory here; they reach storage on the next saveConfig.
            builder.putBoolean(Switcher.NETWORK.getName(), defaultValueFor(Switcher.NETWORK));
            builder.putBoolean(Switcher.LOCATION.getName(), defaultValueFor(Switcher.LOCATION));
            builder.putBoolean(Switcher.WIFI.getName(), defaultValueFor(Switcher.WIFI));
            builder.putBoolean(Switcher.APP_LIST.getName(), defaultValueFor(Switcher.APP_LIST));

            cachedConfig = builder.toString();
            config = builder;
        }
    }

    @WorkerThread
    void saveConfig() {
        if (isUninitialized()) {
            return;
        }
        // cachedConfig is left unchanged, so a later syncFromStorage compares the saved string
        // with the older copy and may reparse it.
        JSONObject object = config.toJsonObject();
        storage.put(StorageKey.SWITCHER, object.toString());
    }

    private void notifySwitchListeners(Switcher... switchers) {
        ObserverRegistry<SwitchListener> registry = listenerRef;
        // Nothing is sent until subscribe has supplied a registry with at least one observer.
        if (registry != null && registry.size() > 0) {
            registry.getProxy().onSwitchChanged(switchers);
        }
    }

    // ~ Overrides ================================================================================

    @Override
    public void markInitialized() {
        // isInitialized is derived from config being non-null, so the config is loaded before the
        // guard is marked ready.
        loadConfig();
        super.markInitialized();
    }

    @Override
    public boolean isInitialized() {
        return !isUninitialized();
    }

    @Override
    public void subscribe(ObserverRegistry<SwitchListener> registry) {
        listenerRef = registry;
    }

    // ~ Others ===================================================================================

    public static interface SwitchListener {
        void onSwitchChanged(Switcher... switchers);
    }

}
