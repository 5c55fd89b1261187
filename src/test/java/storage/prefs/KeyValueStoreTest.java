package storage.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvozo.mtaigid.gidlogic.content.AppConfig;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dispatch.AnalyticsThreadWaiter;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    @Test
    public void valuesSurviveANewInstance() throws Exception {
        final AppConfig config = AppConfig.init(RuntimeEnvironment.getApplication(), false, false);
        final String uuid = "ab-" + System.nanoTime();
        KeyValueStore store = config.getKeyValueStore();
        store.put(StorageKey.AB_UUID, uuid).put(StorageKey.LAST_TIME_LAUNCH_STARTED, 42L);
        assertEquals(uuid, store.get(StorageKey.AB_UUID));

        // Written to the file when the analytics thread is idle.
        AnalyticsThreadWaiter.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return config.getJsonFile().read().contains(uuid);
            }
        });

        KeyValueStore reopened = new KeyValueStore(config);
        assertEquals(uuid, reopened.get(StorageKey.AB_UUID));
        assertEquals(Long.valueOf(42L), reopened.get(StorageKey.LAST_TIME_LAUNCH_STARTED));
        assertEquals("", reopened.get(StorageKey.CLOUD_CONTROL));
        assertTrue(config.getJsonFile().read().contains("\"" + Storage.VERSION_KEY + "\""));
    }
}
