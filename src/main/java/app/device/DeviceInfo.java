package app.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * Device readings. Each one that the system can refuse (a missing permission, no such service)
 * gives the default it is called with, or null.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public final class DeviceInfo {

    private DeviceInfo() {
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static android.net.NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String orDefault(String value, String defValue) {
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    public static final class Network {

        public static boolean isConnected(Context context) {
            android.net.NetworkInfo info = activeNetwork(context);
            return info != null && info.isConnected();
        }
    }

    public static final class DeviceIds {

        public static String getImei(Context context, String defValue) {
            try {
                TelephonyManager tm = telephony(context);
                return tm == null ? defValue : orDefault(tm.getDeviceId(), defValue);
            } catch (SecurityException e) {
                return defValue;
            }
        }

        public static String getSimSerialNumber(Context context, String defValue) {
            try {
                TelephonyManager tm = telephony(context);
                return tm == null ? defValue : orDefault(tm.getSimSerialNumber(), defValue);
            } catch (SecurityException e) {
                return defValue;
            }
        }

        public static String getSubscriberId(Context context, String defValue) {
            try {
                TelephonyManager tm = telephony(context);
                return tm == null ? defValue : orDefault(tm.getSubscriberId(), defValue);
            } catch (SecurityException e) {
                return defValue;
            }
        }

        public static String getAndroidId(Context context, String defValue) {
            return orDefault(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), defValue);
        }

        /**
         * True when an "su" binary stands in one of the usual places.
         */
        public static boolean isRooted(Context context) {
            for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
                if (new File(dir + "su").exists()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * An id derived from the build fingerprint: the same for every app on this device build.
         */
        public static String getBuildFingerprintId() {
            return UUID.nameUUIDFromBytes(String.valueOf(Build.FINGERPRINT).getBytes()).toString();
        }

        @SuppressWarnings("deprecation")
        public static String getSerialNumber(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    return Build.getSerial();
                } catch (SecurityException e) {
                    return null;
                }
            }
            return Build.SERIAL;
        }
    }

    public static final class NetworkInfo2 {

        public static String getWifiMacAddress(Context context, String defValue) {
            try {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                return wifi == null || wifi.getConnectionInfo() == null ? defValue
                        : orDefault(wifi.getConnectionInfo().getMacAddress(), defValue);
            } catch (SecurityException e) {
                return defValue;
            }
        }

        public static String getOperatorName(Context context, String defValue) {
            TelephonyManager tm = telephony(context);
            return tm == null ? defValue : orDefault(tm.getNetworkOperatorName(), defValue);
        }

        /**
         * The active network's type name, e.g. "WIFI" or "MOBILE".
         */
        public static String getNetworkType(Context context, String defValue) {
            android.net.NetworkInfo info = activeNetwork(context);
            return info == null ? defValue : orDefault(info.getTypeName(), defValue);
        }
    }

    public static final class CpuInfo {

        private static final String CPU0 = "/sys/devices/system/cpu/cpu0/cpufreq/";

        /**
         * In kHz as the kernel gives it, or null when it cannot be read.
         */
        public static String getMaxFrequency(Context context) {
            return readLine(CPU0 + "cpuinfo_max_freq");
        }

        public static String getMinFrequency(Context context) {
            return readLine(CPU0 + "cpuinfo_min_freq");
        }

        public static String getHardwareModel(Context context) {
            return Build.HARDWARE;
        }

        public static int getCoreCount(Context context) {
            return Runtime.getRuntime().availableProcessors();
        }

        public static String getAbiList() {
            return TextUtils.join(",", Build.SUPPORTED_ABIS);
        }

        private static String readLine(String path) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(path));
                String line = reader.readLine();
                return line == null ? null : line.trim();
            } catch (IOException e) {
                return null;
            } finally {
                IoUtils.closeQuietly(reader);
            }
        }
    }

    /**
     * Each reading is {total, free} in bytes, as decimal text.
     */
    public static final class StorageInfo {

        public static String[] getMemoryInfo(Context context) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            if (manager != null) {
                manager.getMemoryInfo(info);
            }
            return new String[]{String.valueOf(info.totalMem), String.valueOf(info.availMem)};
        }

        public static String[] getInternalStorage(Context context) {
            return sizes(Environment.getDataDirectory());
        }

        /**
         * {"0", "0"} when no external storage is mounted.
         */
        public static String[] getExternalStorage(Context context) {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return new String[]{"0", "0"};
            }
            return sizes(Environment.getExternalStorageDirectory());
        }

        private static String[] sizes(File dir) {
            try {
                StatFs stat = new StatFs(dir.getPath());
                return new String[]{String.valueOf(stat.getTotalBytes()), String.valueOf(stat.getAvailableBytes())};
            } catch (IllegalArgumentException e) {
                return new String[]{"0", "0"};
            }
        }
    }

    /**
     * Readings from the last battery broadcast; -1 when there is none.
     */
    public static final class BatteryInfo {

        public static int getHealthStatus(Context context) {
            return extra(context, BatteryManager.EXTRA_HEALTH);
        }

        public static int getChargeStatus(Context context) {
            return extra(context, BatteryManager.EXTRA_STATUS);
        }

        public static int getBatteryLevel(Context context) {
            return extra(context, BatteryManager.EXTRA_LEVEL);
        }

        /**
         * In tenths of a degree Celsius.
         */
        public static int getTemperature(Context context) {
            return extra(context, BatteryManager.EXTRA_TEMPERATURE);
        }

        /**
         * In millivolts.
         */
        public static int getVoltage(Context context) {
            return extra(context, BatteryManager.EXTRA_VOLTAGE);
        }

        private static int extra(Context context, String name) {
            Intent battery = context.getApplicationContext()
                    .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return battery == null ? -1 : battery.getIntExtra(name, -1);
        }
    }
}
