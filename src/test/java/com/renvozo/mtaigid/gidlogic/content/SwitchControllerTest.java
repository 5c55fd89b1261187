package com.renvozo.mtaigid.gidlogic.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dispatch.AnalyticsThreadWaiter;
import com.renvozo.mtaigid.gidlogic.db.DeviceInfoCollector;
import storage.prefs.KeyValueStore;
import storage.prefs.StorageKey;
import util.observer.ObserverList;

@RunWith(RobolectricTestRunner.class)
public class SwitchControllerTest {

    @Test
    public void switchesPersistAndNotifyButCloudOnlyOnesStay() throws Exception {
        AppConfig config = AppConfig.init(RuntimeEnvironment.getApplication(), false, false);
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        ObserverList<SwitchController.SwitchListener> listeners = new ObserverList<SwitchController.SwitchListener>() {
        };
        listeners.register(new SwitchController.SwitchListener() {
            @Override
            public void onSwitchChanged(Switcher... switchers) {
                heard.add(Arrays.toString(switchers));
            }
        });
        config.switchController.subscribe(listeners);

        config.switchController.disable(Switcher.WIFI);
        config.switchController.enable(Switcher.WIFI, Switcher.LOCATION);
        AnalyticsThreadWaiter.drain();
        assertTrue(config.isSwitchOn(Switcher.WIFI));
        assertFalse(config.isEnabled(Switcher.LOCATION));
        assertTrue(config.isEnabled(Switcher.NETWORK));
        assertTrue(new JSONObject(config.getKeyValueStore().get(StorageKey.SWITCHER)).getBoolean("WIFI"));

        config.switchController.disable(Switcher.WIFI);
        AnalyticsThreadWaiter.drain();
        assertFalse(config.isWifiAllowed());
        assertEquals("[WIFI, LOCATION]", heard.get(heard.size() - 2));
        assertEquals("[WIFI]", heard.get(heard.size() - 1));
    }

    @Test
    public void aStoredIdentifierWinsOverANewReading() {
        KeyValueStore store = AppConfig.init(RuntimeEnvironment.getApplication(), false, false).getKeyValueStore();
        store.put(StorageKey.O_ANDROID_ID, null);
        assertEquals("", DeviceInfoCollector.resolveId(store, StorageKey.O_ANDROID_ID, ""));
        assertEquals("first", DeviceInfoCollector.resolveId(store, StorageKey.O_ANDROID_ID, "first"));
        assertEquals("first", DeviceInfoCollector.resolveId(store, StorageKey.O_ANDROID_ID, "second"));
    }
}
