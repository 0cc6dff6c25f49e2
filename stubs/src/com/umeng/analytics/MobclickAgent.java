package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the UMeng analytics SDK (not served): it sends nothing and keeps the events it is
 * given, in order: "eventId", or "eventId:{key=value, ...}:value" for onEventValue.
 */
public class MobclickAgent {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        events.add(eventId + ":" + map + ":" + value);
    }

    public static List<String> getEvents() {
        return events;
    }
}
