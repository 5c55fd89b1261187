package com.growingio.android.sdk.agent;

import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the GrowingIO analytics agent (its build plugin puts these calls into click
 * handlers), a service that can't be had: clicks are not recorded.
 */
public final class VdsAgent {
    private VdsAgent() {
    }

    public static void onClick(Object handler, View view) {
    }

    public static void onClick(Object handler, DialogInterface dialog, int which) {
    }
}
