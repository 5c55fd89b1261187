/*
 * Builds one JSON string of device identifiers, app and network details, location, experiment
 * codes and hardware stats. Values supplied from elsewhere sit in the static store builder under
 * the keys declared below: advertising id, channel, uid, AB data, location and global params. They
 * are set through putStore and read back during collection. For each persisted identifier,
 * resolveId consults the KeyValueStore so that the first non-empty value seen is kept and reported
 * next to the live reading. When AppConfig reports privacy mode, collection stops at once.
 */
package com.renvozo.mtaigid.gidlogic.db;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

import app.collect.LocationProvider;
import app.device.AppInfo;
import app.device.DeviceInfo;
import app.device.DeviceInfo.BatteryInfo;
import app.device.DeviceInfo.CpuInfo;
import app.device.DeviceInfo.DeviceIds;
import app.device.DeviceInfo.StorageInfo;
import app.device.JsonParams;
import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import com.renvozo.mtaigid.gidlogic.db.AnalyticsContract.ParamKeys;
import com.renvozo.mtaigid.gidlogic.db.AnalyticsContract.ParamKeys.HardwareKeys;
import app.logging.ErrorLogger;
import model.LocationData;
import storage.prefs.KeyValueStore;
import storage.prefs.StorageKey;
import tracking.api.ProbeApi;

/**
 * @description 设备信息收集器，用于收集设备相关信息（IMEI、CpuInfo、ROM、RAM等）。
 */
public class DeviceInfoCollector {

    // ---- 动态参数 Keys ----
    public static final String adsKey = "ads";
    /**
     * Has the same text as ParamKeys.channelKey but names a slot in the static store, not a field
     * of the output JSON.
     */
    public static final String channelKey = "channel";
    public static final String uidKey = "uid";
    public static final String abKey = "ab";
    // 未落库的 AB 信息
    public static final String abInfoKey = "ab_info";
    // 未落库的 位置信息
    public static final String locationKey = "location";
    // 全局参数，用于记录用户自定义的全局参数
    public static final String globalParamsKey = "global_params";

    /**
     * Static and shared by every call, so a value put here once is seen by all later collections
     * in the process.
     */
    private static final JsonParams.JsonBuilder store = JsonParams.of("");

    /**
     * Feeds the store that the getters below read; a value must be put before collectDeviceInfo
     * runs to appear in that call's output.
     */
    static void putStore(String key, String value) {
        store.put(key, value);
    }

    /**
     * Reads each value in turn and puts it under its ParamKeys name in a fresh builder. In privacy
     * mode it returns the empty object's string, and if building the final string throws it
     * returns "".
     */
    static String collectDeviceInfo(Context context) {

        AppConfig config = AppConfig.getInstance();
        JsonParams.JsonBuilder jsonBuilder = JsonParams.of(new JSONObject());
        // In privacy mode nothing is read or persisted, not even the hardware or location fields.
        final boolean canPersistIdentifiers = !config.isPrivacyMode();
        if (!canPersistIdentifiers) {
            // 不用采集 deviceInfo 相关字段了
            return jsonBuilder.build().toString();
        }

        // Shared by every resolveId call below, so first-seen identifiers persist across
        // collections.
        final KeyValueStore keyValueStore = config.getKeyValueStore();

        // 固定参数 DeviceId
        String idImei = DeviceInfo.DeviceIds.getImei(context, null);
        // 处理落库
        jsonBuilder.put(ParamKeys.imeiKey, resolveId(keyValueStore, StorageKey.O_IMEI, idImei));
        // The raw live value goes out alongside the resolved one, so a changed IMEI shows as two
        // different fields.
        jsonBuilder.put(ParamKeys.currentImeiKey, idImei);

        String iccid = DeviceInfo.DeviceIds.getSimSerialNumber(context, null);
        // 处理落库
        jsonBuilder.put(ParamKeys.iccidKey, resolveId(keyValueStore, StorageKey.O_ICC_ID, iccid));
        jsonBuilder.put(ParamKeys.currentIccidKey, iccid);

        String macAddress = DeviceInfo.NetworkInfo2.getWifiMacAddress(context, null);
        // 处理落库
        macAddress = resolveId(keyValueStore, StorageKey.O_MAC, macAddress);
        jsonBuilder.put(ParamKeys.macAddrKey, macAddress);

        String androidId = DeviceInfo.DeviceIds.getAndroidId(context, null);
        // 处理落库
        jsonBuilder.put(ParamKeys.androidIdKey, resolveId(keyValueStore, StorageKey.O_ANDROID_ID, androidId));
        jsonBuilder.put(ParamKeys.currentAndroidIdKey, androidId);

        String advertisingId = getAdsId();
        // 处理落库
        jsonBuilder.put(ParamKeys.advertisingIdKey, resolveId(keyValueStore, StorageKey.O_ADS, advertisingId));
        jsonBuilder.put(ParamKeys.currentAdvertisingIdKey, advertisingId);

        // Passes null as the fallback, so the field is null until a channel has been put into the
        // store.
        String channel = getChannel(null);
        jsonBuilder.put(ParamKeys.channelKey, channel);

        // 固定参数 AppInfo
        jsonBuilder.put(ParamKeys.appVersionKey, AppInfo.getAppVersion(context));
        // The SDK version is a fixed literal, not read from build metadata.
        jsonBuilder.put(ParamKeys.sdkVersionKey, "3.9.2");

        // 固定参数 DeviceInfo
        jsonBuilder.put(ParamKeys.deviceModelKey, Build.MODEL);
        jsonBuilder.put(ParamKeys.carrierKey, DeviceInfo.NetworkInfo2.getOperatorName(context, null));
        jsonBuilder.put(ParamKeys.networkKey, DeviceInfo.NetworkInfo2.getNetworkType(context, null));
        jsonBuilder.put(ParamKeys.osVersionKey, Build.VERSION.RELEASE);

        // 固定参数 Locale
        String[] localePair = AppInfo.getLocale();
        // Joins the first two locale parts with an underscore, for example {"zh","CN"} becomes
        // "zh_CN". This needs an array of at least two elements.
        String language = localePair[0] + "_" + localePair[1];
        jsonBuilder.put(ParamKeys.languageKey, language);
        // 数字型：1 已 root，2 未 root
        jsonBuilder.put(ParamKeys.isRootKey, DeviceInfo.DeviceIds.isRooted(context) ? 1 : 2);
        jsonBuilder.put(ParamKeys.uidKey, getUid());
        jsonBuilder.put(ParamKeys.timezoneKey, AppInfo.getTimeZone());

        jsonBuilder.put(ParamKeys.brandKey, Build.BRAND);

        // Parses the location text kept in the store; a null result writes 0.0 for both
        // coordinates instead of omitting them.
        LocationData locationData = LocationProvider.getLocation(store.getString(locationKey, null));
        jsonBuilder.put(ParamKeys.longitudeKey, locationData == null ? 0.0 : locationData.getLongitude());
        jsonBuilder.put(ParamKeys.latitudeKey, locationData == null ? 0.0 : locationData.getLatitude());

        jsonBuilder.put(ParamKeys.pseudoUniqueIdKey, DeviceIds.getBuildFingerprintId());
        jsonBuilder.put(ParamKeys.hardwareSerialNumberKey, DeviceIds.getSerialNumber(context));

        // The probe info's name fills gid, and its version, turned into a string, fills
        // gid_status.
        ProbeApi.Info gidInfo = config.getProbeApi().create(config, false);
        jsonBuilder.put(ParamKeys.gidKey, gidInfo.getName());
        jsonBuilder.put(ParamKeys.gidStatusKey, String.valueOf(gidInfo.getVersion()));

        // Uses the context held by AppConfig rather than the context parameter.
        jsonBuilder.put(ParamKeys.imsiKey, DeviceIds.getSubscriberId(config.getContext(), null));

        // 未落库 AB实验码
        jsonBuilder.put(ParamKeys.abInfoKey, getAbInfo());
        jsonBuilder.put(ParamKeys.abCodesKey, getAbCodes());

        jsonBuilder.put(ParamKeys.cpuInfoKey, buildCpuInfo(context));
        jsonBuilder.put(ParamKeys.ramInfoKey, buildRamInfo(context));
        jsonBuilder.put(ParamKeys.romInfoKey, buildRomInfo(context));
        jsonBuilder.put(ParamKeys.sdCardInfoKey, buildSdCardInfo(context));
        jsonBuilder.put(ParamKeys.batteryInfoKey, buildBatteryInfo(context));
        jsonBuilder.put(ParamKeys.cameraInfoKey, buildCameraInfo(context));

        // 全局参数
        jsonBuilder.put(ParamKeys.appGlobalParamsKey, store.getString(globalParamsKey, null));

        String deviceInfo;
        // Serialising can fail, so the error is logged and "" is returned, which differs from the
        // privacy-mode result.
        try {
            deviceInfo = jsonBuilder.build().toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
            deviceInfo = "";
        }
        return deviceInfo;
    }

    /**
     * 已存储的 ID 优先；若尚未存储且当前值非空，则存储当前值
     *
     * @param store KeyValueStore
     * @param key   存储主键
     * @param value 属性值
     * @return idString string
     */
    public static String resolveId(KeyValueStore store, StorageKey<String> key, String value) {
        // Example traces: with "A" stored and value "B", it returns "A" and writes nothing. With
        // nothing stored and value "B", it stores "B" and returns "B". With both empty, it returns
        // value unchanged, possibly null, and stores nothing.
        String oId = store.get(key);
        if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(oId)) {
            store.put(key, value);
        }
        return !TextUtils.isEmpty(oId) ? oId : value;
    }

    private static String getAdsId() {
        return store.getString(adsKey, null);
    }

    /**
     * The argument is only the fallback used when the store has no channel.
     */
    public static String getChannel(String channel) {
        return store.getString(DeviceInfoCollector.channelKey, channel);
    }

    public static String getUid() {
        return store.getString(DeviceInfoCollector.uidKey, null);
    }

    private static String getAbInfo() {
        return store.getString(DeviceInfoCollector.abInfoKey, null);
    }

    private static String getAbCodes() {
        return store.getString(DeviceInfoCollector.abKey, null);
    }


    /**
     * Each getter's result goes in as-is under its HardwareKeys name; no conversion or null check
     * is done here.
     */
    private static JSONObject buildCpuInfo(Context context) {
        JsonParams.JsonBuilder cpu = JsonParams.of(new JSONObject());
        cpu.put(HardwareKeys.cpuMaxFreqKey, CpuInfo.getMaxFrequency(context));
        cpu.put(HardwareKeys.cpuMinFreqKey, CpuInfo.getMinFrequency(context));
        cpu.put(HardwareKeys.cpuProcessorKey, CpuInfo.getHardwareModel(context));
        cpu.put(HardwareKeys.cpuKernelsKey, CpuInfo.getCoreCount(context));
        cpu.put(HardwareKeys.cpuAbisKey, CpuInfo.getAbiList());

        return cpu.build();
    }

    private static JSONObject buildRamInfo(Context context) {
        JsonParams.JsonBuilder ram = JsonParams.of(new JSONObject());
        // Assumes an array of at least two elements, with total first and free second; the ROM and
        // SD card builders below rely on the same layout.
        String[] ramMemoryInfo = StorageInfo.getMemoryInfo(context);
        ram.put(HardwareKeys.ramTotalKey, ramMemoryInfo[0]);
        ram.put(HardwareKeys.ramFreeKey, ramMemoryInfo[1]);

        return ram.build();
    }

    private static JSONObject buildRomInfo(Context context) {
        JsonParams.JsonBuilder rom = JsonParams.of(new JSONObject());
        String[] romSizeStrings = StorageInfo.getInternalStorage(context);
        rom.put(HardwareKeys.romTotalKey, romSizeStrings[0]);
        rom.put(HardwareKeys.romFreeKey, romSizeStrings[1]);

        return rom.build();
    }

    private static JSONObject buildSdCardInfo(Context context) {
        JsonParams.JsonBuilder sdStorage = JsonParams.of(new JSONObject());
        String[] sdCardSizeStrings = StorageInfo.getExternalStorage(context);
        sdStorage.put(HardwareKeys.sdCardTotalKey, sdCardSizeStrings[0]);
        sdStorage.put(HardwareKeys.sdCardFreeKey, sdCardSizeStrings[1]);

        return sdStorage.build();
    }

    private static JSONObject buildBatteryInfo(Context context) {
        JsonParams.JsonBuilder battery = JsonParams.of(new JSONObject());
        battery.put(HardwareKeys.batteryHealthKey, BatteryInfo.getHealthStatus(context));
        battery.put(HardwareKeys.batteryStatusKey, BatteryInfo.getChargeStatus(context));
        battery.put(HardwareKeys.batteryLevelKey, BatteryInfo.getBatteryLevel(context));
        battery.put(HardwareKeys.batteryTemperatureKey, BatteryInfo.getTemperature(context));
        battery.put(HardwareKeys.batteryVoltageKey, BatteryInfo.getVoltage(context));

        return battery.build();
    }

    /**
     * Always returns null, so camera_info carries no data.
     */
    private static JSONObject buildCameraInfo(Context context) {
        return null;
    }
}
