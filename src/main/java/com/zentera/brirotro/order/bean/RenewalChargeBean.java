package com.zentera.brirotro.order.bean;

/**
 * A created renewal: its own order number, the Ping++ charge to pay it with, and the new rent end.
 */
public class RenewalChargeBean {
    private String renewalOrderNo;
    private String charge;
    private String renewalEndTime;

    public String getRenewalOrderNo() {
        return renewalOrderNo;
    }

    public String getCharge() {
        return charge;
    }

    public String getRenewalEndTime() {
        return renewalEndTime;
    }
}
