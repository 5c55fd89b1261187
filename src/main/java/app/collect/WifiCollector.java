/*
 * Watches WiFi connection changes and stores a wifi_info record whenever the device connects to an
 * access point different from the last one recorded. A handled event starts listening when privacy
 * mode is off and the WIFI switch is on; switch changes start or stop listening to follow that
 * switch alone. The registered broadcast receiver queries the current connection, drops
 * unconnected, empty, all-zero and repeated BSSIDs, and hands the rest to the dispatcher thread
 * for insertion into the EventStore.
 */
package app.collect;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.dispatch.AnalyticsThreadDispatcher;
import app.logging.ErrorLogger;
import app.logging.LogFacade;
import app.model.EventRecord;
import app.model.WifiRecord;
import app.permission.PermissionUtils;
import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import com.renvozo.mtaigid.gidlogic.content.SwitchController;
import com.renvozo.mtaigid.gidlogic.content.Switcher;
import com.renvozo.mtaigid.gidlogic.db.EventStore;
import tracking.api.Tracked;
import util.observer.EventHandler;
import util.observer.TimedEvent;

/**
 * WiFi信息收集器
 *
 * <p>
 * 记录WiFi变化事件，包含BSSID(MAC)和SSID(WiFi名称)
 */
public class WifiCollector implements SwitchController.SwitchListener, EventHandler {

    private static final String TAG = "WifiCollector";
    private final static String ZERO_BSSID = "00:00:00:00:00:00";

    /**
     * Application context, used for both registering and unregistering so the two calls always
     * pair on one object.
     */
    private Context context;
    /**
     * Last recorded connection, compared only by BSSID and never cleared. Reconnecting to the same
     * access point after a disconnect stores nothing, and the sequence A, A, B, A stores A, B, A.
     */
    private WifiRecord lastInfo;
    /**
     * Guarded by the synchronized start and stop methods, so the receiver is registered at most
     * once and unregistered only while registered.
     */
    private boolean registered = false;

    public WifiCollector(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    private void refreshWifi() {

        // Only this path checks privacy mode; onSwitchChanged starts listening from the switch
        // alone.
        if (AppConfig.getInstance().isPrivacyMode()) {
            return;
        }

        // 若是关闭自己，不需要监听
        if (isWifiEnabled()) {
            startListening();
        } else {
            return;
        }
    }

    private boolean isWifiEnabled() {
        return AppConfig.getInstance().isEnabled(Switcher.WIFI);
    }

    private synchronized void startListening() {
        if (registered) {
            return;
        }

        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(receiver, filter);

        registered = true;
        LogFacade.debug(TAG, "Start get wifi info.");
    }

    private synchronized void stopListening() {

        if (!registered) {
            return;
        }

        context.unregisterReceiver(receiver);
        registered = false;
        LogFacade.debug(TAG, "Stop get wifi info.");
    }

    /**
     * The intent's extras are not read; each broadcast triggers a fresh query of WifiManager.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            readWifiInfo(ctx.getApplicationContext());
        }
    };

    /**
     * Runs on the thread that delivers the broadcast; only the insert moves to the dispatcher.
     * Every early return leaves lastInfo unchanged.
     */
    private void readWifiInfo(Context context) {

        // 检测权限
        if (!PermissionUtils.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            return;
        }

        WifiInfo wi = getWifiInfo(context);

        if (wi == null) {
            return;
        }

        // 判断wifi是否已连接
        if (wi.getSupplicantState() == null || wi.getSupplicantState() != SupplicantState.COMPLETED) {
            return;
        }

        String bssid = wi.getBSSID();

        if (TextUtils.isEmpty(bssid)) {
            return;
        }

        // 00:00:00:00:00:00 为无效mac地址
        if (bssid.equalsIgnoreCase(ZERO_BSSID)) {
            return;
        }

        String ssid = wi.getSSID();

        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        // 去重
        if (lastInfo != null && TextUtils.equals(lastInfo.bssid, bssid)) {
            return;
        }

        WifiRecord ele = new WifiRecord();
        ele.timestamp = System.currentTimeMillis();
        ele.bssid = bssid;
        ele.ssid = ssid;

        // Set before the asynchronous save, so a quick second broadcast for the same BSSID is
        // already filtered out.
        lastInfo = ele;

        saveWifiInfo(context, ele);
    }

    private void saveWifiInfo(@NonNull final Context context, @NonNull final WifiRecord record) {

        AnalyticsThreadDispatcher.getInstance().post(new Runnable() {

            @Override
            public void run() {
                // 持久化
                EventRecord event = new EventRecord.Builder()
                        .setTimestamp(record.timestamp)
                        .setCategory(3)
                        .setLevel(1)
                        .setEvent("wifi_info")
                        .addField("wifi_name", record.ssid)
                        .addField("bssid", record.bssid)
                        .build();

                EventStore.insert(context, event);
            }
        });
    }


    /**
     *
     * 获取WiFi信息，wifi不可用时返回null
     *
     */
    @SuppressLint("MissingPermission")
    private static @Nullable android.net.wifi.WifiInfo getWifiInfo(
            Context context) {

        // Returns null whenever no connection info can be read: no context, no config, WiFi use
        // not allowed, no WifiManager, adapter not in the enabled state, or an exception from
        // getConnectionInfo, which is logged.
        if (context == null || context.getApplicationContext() == null) {
            return null;
        }

        AppConfig appConfig = AppConfig.getInstance();
        if (appConfig == null) {
            return null;
        }

        if (!appConfig.isWifiAllowed()) {
            return null;
        }

        Object obj = context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        if (obj == null || !(obj instanceof WifiManager)) {
            return null;
        }

        WifiManager mgr = (WifiManager) obj;

        int wifiState = mgr.getWifiState();

        if (wifiState == WifiManager.WIFI_STATE_ENABLED) {

            try {
                return mgr.getConnectionInfo();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        return null;
    }

    @Tracked
    @Override
    public void handle(TimedEvent <String> event) {
        // The event's payload is ignored; any handled event runs the same refresh.
        refreshWifi();
    }

    /**
     * Ignores which switches changed and rereads the WIFI switch. Repeating a stop does nothing
     * because stopListening returns early when not registered.
     */
    @Override
    public void onSwitchChanged(Switcher... switchers) {
        // 若关闭，停止监听网络变化
        if (isWifiEnabled()) {
            startListening();
        } else {
            stopListening();
        }
    }

}
