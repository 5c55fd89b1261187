package com.zentera.brirotro.order.bean;

import java.util.ArrayList;

/**
 * What a rental may be renewed for: the current rent end, the latest day it may be moved to and the
 * server's time (all in milliseconds), the account balance and the payment channels.
 */
public class RenewalInfoBean {
    private long rentEndTimestamp;
    private long latestRentEndTimestamp;
    private long serverTimestamp;
    private double accountBalance;
    private ArrayList<String> paymentMethods;

    public long getRentEndTimestamp() {
        return rentEndTimestamp;
    }

    public long getLatestRentEndTimestamp() {
        return latestRentEndTimestamp;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public ArrayList<String> getPaymentMethods() {
        return paymentMethods;
    }
}
