package com.baidu.mobstat;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Baidu Mobile Statistics, an analytics service that can't be had: events and
 * settings go nowhere.
 */
public final class StatService {
    private StatService() {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, int count, Map<String, String> attributes) {
    }

    public static void setAppChannel(Context context, String channel, boolean withStorage) {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
    }
}
