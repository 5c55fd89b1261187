package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

/**
 * Stand-in for the JD Kepler SDK, outside code that can't be had. The SDK is not available here, so its start fails, and a page to open in the JD app gets
 * status 3, which the app's listener reads as "JD is not installed".
 */
public class KeplerApiManager {
    public static final int STATUS_NOT_INSTALLED = 3;
    private static final KeplerApiManager WEB_VIEW_SERVICE = new KeplerApiManager();

    public static void asyncInitSdk(Context context, String appKey, String appSecret, AsyncInitListener listener) {
        listener.onFailure();
    }

    public static KeplerApiManager getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        action.onStatus(STATUS_NOT_INSTALLED, url);
    }
}
