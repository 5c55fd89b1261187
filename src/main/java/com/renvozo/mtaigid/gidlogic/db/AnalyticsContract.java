/*
 * Holds the constants shared by the event storage layer. These are column names for the events
 * table, JSON keys for the device-info payload, event names, source and status codes, and MIME
 * type strings. EventColumns names are the ContentValues keys that EventStore writes. ParamKeys
 * and HardwareKeys name the fields that DeviceInfoCollector puts into its JSON. maxEventCount is
 * the normal cap used when EventStore trims stored events, and the two negative internal type
 * values match the literals that the trim query leaves out.
 */
package com.renvozo.mtaigid.gidlogic.db;

import android.provider.BaseColumns;

/**
 * @description 数据库字段约束类，表字段数据类型约定
 */
public class AnalyticsContract {
    // 本地 Event 最大存储数
    static final int maxEventCount = 500;

    // ---- Provider 常量 ----
    // path segment for limit
    public static final String limitParam = "limit";

    // 事件来源类型
    public static final int sourceTypeOne = 1;

    /**
     * Source codes are plain ints from 1 to 5; nothing in this file attaches further meaning to
     * each value.
     */
    public static final int sourceTypeTwo = 2;

    public static final int sourceTypeThree = 3;

    public static final int sourceTypeFour = 4;

    public static final int sourceTypeFive = 5;

    // 不参与过期事件清理的事件类型
    public static final int internalEventTypeOne = -101;

    /**
     * The value -102, like -101 above, also appears as a literal in EventStore.trimOldEvents. Rows
     * of either type are not counted toward the cap and are never deleted by that trim.
     */
    public static final int internalEventTypeTwo = -102;


    // ---- 事件常量 ----
    // 应用启动事件
    public static final String eventAppStart = "app_start";
    // 应用关闭事件
    public static final String eventAppEnd = "app_end";
    // 页面启动事件
    public static final String eventPageStart = "page_start";
    // 页面关闭事件
    public static final String eventPageEnd = "page_end";

    // APP_APPLIST
    public static final String eventAppList = "app_list";
    // WIFI_INFO
    public static final String eventWifiInfo = "wifi_info";

    /**
     * Crash 上报事件
     */
    public static final String eventCrashInfo = "crash_info";


    /**
     * Has the same value, -101, as internalEventTypeOne, so a row tagged with either constant is
     * excluded from the trim in the same way.
     */
    public static final int internalEventType = -101;

    // 事件状态
    public static final int statusNone = 0;

    /**
     * Status codes run from statusNone (0) to 3 as plain ints; no column for them is declared in
     * EventColumns.
     */
    public static final int statusOne = 1;

    public static final int statusTwo = 2;

    public static final int statusThree = 3;

    /**
     * Follows the Android ContentResolver convention, where a "vnd.android.cursor.dir/" type
     * describes a set of rows.
     */
    public static final String mimeEventsDir = "vnd.android.cursor.dir/events";
    /**
     * A "vnd.android.cursor.item/" type describes a single row of the events data.
     */
    public static final String mimeEventItem = "vnd.android.cursor.item/events";
    /**
     * Single-row type for the app global params data, which EventStore reaches through its
     * appglobalparams path.
     */
    public static final String mimeAppGlobalParamItem = "vnd.android.cursor.item/appglobalparam";


    /**
     * event class
     */
    public static class EventColumns implements BaseColumns {
        // 事件名称
        public static final String eventIdColumn = "event_id";
        // 事件类型
        public static final String eventTypeColumn = "event_type";
        // 事件来源分类定义
        public static final String eventSourceColumn = "event_source";
        // 事件发生时间
        public static final String timeColumn = "time";
        // 页面访问时长
        public static final String durationColumn = "duration";
        // 中间参数部分
        public static final String paramsColumn = "params";
        // deviceInfo部分
        public static final String deviceInfoColumn = "device_info";
    }

    /**
     * 参数
     */
    public static class ParamKeys {
        // ----------------------  固定参数开始 ----------------------
        // 固定参数
        public static final String appKey = "app_key";
        /**
         * The app_sign to sdk_type keys are not among those that
         * DeviceInfoCollector.collectDeviceInfo writes; here they only fix the names.
         */
        public static final String appSignKey = "app_sign";
        public static final String packageNameKey = "package_name";
        public static final String resolutionKey = "resolution";
        public static final String osTypeKey = "os_type";
        public static final String sdkTypeKey = "sdk_type";

        /**
         * DeviceInfoCollector fills imei with the first value it has stored and fills current_imei
         * with the live reading. The iccid, android_id and advertising_id keys follow the same
         * pattern, each paired with its current_ key.
         */
        public static final String imeiKey = "imei";
        public static final String iccidKey = "iccid";
        /**
         * Only a resolved, stored-first value is written under mac_addr; there is no current_
         * counterpart.
         */
        public static final String macAddrKey = "mac_addr";
        public static final String androidIdKey = "android_id";
        public static final String advertisingIdKey = "advertising_id";
        /**
         * Written from the value kept under the collector's own "channel" store key, or null if
         * none was stored.
         */
        public static final String channelKey = "channel";
        public static final String appVersionKey = "app_version";
        public static final String sdkVersionKey = "sdk_version";
        public static final String deviceModelKey = "device_model";
        public static final String carrierKey = "carrier";
        public static final String networkKey = "network";
        public static final String osVersionKey = "os_version";
        public static final String languageKey = "language";
        /**
         * Holds a number rather than a boolean: 1 for rooted and 2 for not rooted.
         */
        public static final String isRootKey = "is_root";
        /**
         * Filled from the uid that the collector keeps in its static store, so it stays null until
         * something puts it there.
         */
        public static final String uidKey = "uid";
        public static final String timezoneKey = "timezone";
        /**
         * 经度，数字型
         */
        public static final String longitudeKey = "longitude";
        /**
         * 纬度，数字型
         */
        public static final String latitudeKey = "latitude";
        /**
         * 手机品牌
         */
        public static final String brandKey = "brand";
        /**
         * 设备当前 IMEI号
         */
        public static final String currentImeiKey = "current_imei";
        /**
         * 设备当前 ICCID号
         */
        public static final String currentIccidKey = "current_iccid";
        /**
         * 设备当前 Android ID号
         */
        public static final String currentAndroidIdKey = "current_android_id";
        /**
         * 设备当前 广告 ID号
         */
        public static final String currentAdvertisingIdKey = "current_advertising_id";

        // ----------------------  固定参数结束 ----------------------

        // ----------------------  未落库开始 ----------------------
        public static final String pseudoUniqueIdKey = "pseudo_unique_id";
        /**
         * 硬件序列号
         */
        public static final String hardwareSerialNumberKey = "hardware_serial_number";
        /**
         * 终端 GID码
         */
        public static final String gidKey = "gid";
        /**
         * 终端 GID码 状态
         */
        public static final String gidStatusKey = "gid_status";

        /**
         * Written as a live reading only; it has no stored first value.
         */
        public static final String imsiKey = "imsi";
        /**
         * ab测试码
         */
        public static final String abCodesKey = "ab_codes";
        /**
         * ab测试相关信息
         */
        public static final String abInfoKey = "ab_info";

        //-------------------------------硬件信息----------------------------------
        public static final String cpuInfoKey = "cpu_info";
        /**
         * Each hardware key holds a nested JSON object whose fields use the HardwareKeys names.
         */
        public static final String ramInfoKey = "ram_info";
        public static final String romInfoKey = "rom_info";
        public static final String sdCardInfoKey = "sd_card_info";
        public static final String batteryInfoKey = "battery_info";
        /**
         * collectDeviceInfo puts the result of buildCameraInfo here, and that method returns null.
         */
        public static final String cameraInfoKey = "camera_info";

        /**
         * 全局参数
         */
        public static final String appGlobalParamsKey = "app_global_params";
        // ----------------------  未落库结束 ----------------------

        /**
         * 硬件信息中的Json Key值
         */
        public static class HardwareKeys {
            /**
             * Keys inside the nested cpu_info object, covering max and min frequency, processor
             * model, core count and ABI list.
             */
            public static final String cpuMaxFreqKey = "cpu_max_freq";
            public static final String cpuMinFreqKey = "cpu_min_freq";
            public static final String cpuProcessorKey = "cpu_processor";
            public static final String cpuKernelsKey = "cpu_kernels";
            public static final String cpuAbisKey = "cpu_abis";
            /**
             * RAM, ROM and SD card totals and free amounts are stored as the strings returned by
             * StorageInfo, taking element 0 as the total and element 1 as the free amount.
             */
            public static final String ramTotalKey = "ram_total";
            public static final String ramFreeKey = "ram_free";
            public static final String romTotalKey = "rom_total";
            public static final String romFreeKey = "rom_free";
            public static final String sdCardTotalKey = "sd_card_total";
            public static final String sdCardFreeKey = "sd_card_free";
            /**
             * Keys inside the nested battery_info object; each value is whatever the matching
             * BatteryInfo getter returns.
             */
            public static final String batteryStatusKey = "battery_status";
            public static final String batteryHealthKey = "battery_health";
            public static final String batteryLevelKey = "battery_level";
            public static final String batteryVoltageKey = "battery_voltage";
            public static final String batteryTemperatureKey = "battery_temperature";
        }
    }
}
