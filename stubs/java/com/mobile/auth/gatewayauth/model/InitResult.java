package com.mobile.auth.gatewayauth.model;

/** Stand-in for the one-tap number login SDK, a sign-in service that can't be had: what the device offers for one-tap login. */
public class InitResult {
    private final String simPhoneNumber;
    private final boolean can4GAuth;

    public InitResult(String simPhoneNumber, boolean can4GAuth) {
        this.simPhoneNumber = simPhoneNumber;
        this.can4GAuth = can4GAuth;
    }

    public String getSimPhoneNumber() {
        return simPhoneNumber;
    }

    public boolean isCan4GAuth() {
        return can4GAuth;
    }
}
