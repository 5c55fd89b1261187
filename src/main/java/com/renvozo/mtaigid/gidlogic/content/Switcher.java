/*
 * Feature switches keyed by the name stored in the switch config; SwitchController's enable and
 * disable ignore the cloud-control-only ones.
 */
package com.renvozo.mtaigid.gidlogic.content;

public enum Switcher {
    NETWORK("NETWORK", false),
    LOCATION("LOCATION", true),
    WIFI("WIFI", false),
    APP_LIST("APP_LIST", true);

    private String mName;
    private boolean cloudControlOnly;

    Switcher(String name, boolean cloudControlOnly) {
        this.mName = name;
        this.cloudControlOnly = cloudControlOnly;
    }

    public String getName() {
        return mName;
    }

    public boolean isCloudControlOnly() {
        return cloudControlOnly;
    }
}
