package com.kepler.jd.Listener;

/** Stand-in for the JD Kepler SDK, outside code that can't be had: the status of opening a page in the JD app. */
public interface OpenAppAction {
    void onStatus(int status, String param);
}
