package com.kepler.jd.sdk.bean;

/** Stand-in for the JD Kepler SDK, outside code that can't be had: extra parameters of an opened page. */
public class KeplerAttachParameter {
}
