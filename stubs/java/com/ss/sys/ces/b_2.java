package com.ss.sys.ces;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.security.SecuritySdk;

/**
 * Stand-in for the device-security SDK that app.security.SecuritySdkHolder creates through
 * {@code com.ss.sys.ces.b_2.a(context, aid)} (the SDK is outside code that can't be had). It keeps
 * what it is given, answers with the app key and a per-install device id, and has no security
 * token to give: pullSg and pullVer answer "", reportNow sends nothing.
 */
public class b_2 implements SecuritySdk {
    private final String appKey;
    private final String deviceId;
    private final Map<String, String> params = new HashMap<>();
    private final HashMap<String, Object> customInfo = new HashMap<>();
    private int regionType;

    private b_2(String appKey, String deviceId) {
        this.appKey = appKey;
        this.deviceId = deviceId;
    }

    public static SecuritySdk a(Context context, String aid) {
        SharedPreferences prefs = context.getSharedPreferences("security_sdk_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return new b_2(aid, id);
    }

    @Override
    public String pullSg() {
        return "";
    }

    @Override
    public void setParams(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String getDeviceID() {
        return deviceId;
    }

    @Override
    public String pullVer(String str) {
        return "";
    }

    @Override
    public void reportNow(String str) {
    }

    @Override
    public void SetRegionType(int region) {
        regionType = region;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public void setCustomInfo(HashMap<String, Object> info) {
        customInfo.putAll(info);
    }
}
