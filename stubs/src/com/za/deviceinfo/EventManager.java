package com.za.deviceinfo;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ZA statistics SDK's EventManager (the SDK isn't served): it sends nothing and
 * keeps the events it is given, in order, as "kind:value".
 */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void zaPageStart(Fragment fragment) {
        events.add("pageStart:" + fragment.getClass().getSimpleName());
    }

    public void zaPageEnd(Fragment fragment) {
        events.add("pageEnd:" + fragment.getClass().getSimpleName());
    }

    public void login(String phone) {
        events.add("login:" + phone);
    }

    public void registUser(String phone) {
        events.add("register:" + phone);
    }

    public List<String> getEvents() {
        return events;
    }
}
