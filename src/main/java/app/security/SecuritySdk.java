/*
 * Contract for the object SecuritySdkHolder stores: string getters, key-value and custom-info
 * setters, a region setter and a report call.
 */
package app.security;

import java.util.HashMap;

public interface SecuritySdk {

    String pullSg();

    void setParams(String key, String value);

    String getDeviceID();

    String pullVer(String str);

    void reportNow(String str);

    void SetRegionType(int region);

    String getAppKey();

    void setCustomInfo(HashMap<String, Object> customInfo);
}
