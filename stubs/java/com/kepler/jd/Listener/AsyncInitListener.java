package com.kepler.jd.Listener;

/** Stand-in for the JD Kepler SDK, outside code that can't be had: the answer to the SDK's start. */
public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
