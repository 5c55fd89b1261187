package com.mobile.auth.gatewayauth;

/** Stand-in for the one-tap number login SDK, a sign-in service that can't be had: the answer to a token request. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
