package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.InitResult;

/**
 * Stand-in for the one-tap number login SDK, a sign-in service that can't be had. There is no SIM number here: the environment check offers no one-tap login, and a token
 * request fails (on the main thread, as the SDK answers later).
 */
public class PhoneNumberAuthHelper {
    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setDebugMode(boolean debug) {
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult(null, false);
    }

    public void getAuthToken(int timeoutMillis) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed("no SIM number"));
    }

    public void quitAuthActivity() {
    }

    public void onDestroy() {
    }
}
