package app.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import com.renvozo.mtaigid.gidlogic.db.EventStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import app.dispatch.AnalyticsThreadWaiter;
import storage.prefs.StorageKey;
import util.observer.TimedEvent;

@RunWith(RobolectricTestRunner.class)
public class WifiCollectorTest {

    @Test
    public void recordsEachNewConnectedNetworkOnceWhenTheSwitchIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig config = AppConfig.init(app, false, false);
        config.getKeyValueStore().put(StorageKey.SWITCHER, "{\"NETWORK\":true,\"WIFI\":true}");
        EventStore.delete(app, null, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setSSID("home");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);

        new WifiCollector(app).handle(new TimedEvent<String>("launch"));
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AnalyticsThreadWaiter.drain();

        Cursor cursor = EventStore.query(app, null, "event_id=?", new String[]{"wifi_info"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        JSONObject params = new JSONObject(cursor.getString(cursor.getColumnIndex("params")));
        assertEquals("aa:bb:cc:dd:ee:ff", params.getString("bssid"));
        assertEquals("\"home\"", params.getString("wifi_name"));
        cursor.close();
    }
}
