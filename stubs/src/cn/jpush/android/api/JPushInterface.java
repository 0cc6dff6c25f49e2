package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the JPush client SDK (not served): it reaches no push server. It keeps the calls it
 * is given, in order, as "kind:value", and plays a push the way the client hands one to the app:
 * deliverNotification sends the NOTIFICATION_RECEIVED broadcast and keeps the notification as
 * shown, openNotification (the user tapping it) sends NOTIFICATION_OPENED with the same extras.
 * Both broadcasts go to this app's package (category: the package name, as the client sends them),
 * where the manifest's receiver takes them.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_ALERT_TYPE = "cn.jpush.android.ALERT_TYPE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<Integer, Bundle> shownNotifications = new LinkedHashMap<>();
    private static int nextNotificationId = 1;

    /**
     * Only records the alias, unlike the JPush SDK, which also registers it with the push server
     * and reports the result later.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        calls.add("setAlias:" + alias);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        calls.add("setTags:" + (tags == null ? null : new TreeSet<>(tags)));
    }

    /**
     * Only forgets the kept notifications, unlike the SDK, which also removes them from the status
     * bar.
     */
    public static void clearAllNotifications(Context context) {
        synchronized (shownNotifications) {
            shownNotifications.clear();
        }
        calls.add("clearAllNotifications");
    }

    /** The calls made so far, e.g. "setAlias:dev42", "setTags:[dev1_2]", "clearAllNotifications". */
    public static List<String> getCalls() {
        return calls;
    }

    /**
     * A notification arrives: it is kept as shown and NOTIFICATION_RECEIVED is broadcast with its
     * id, title, alert and extra (the JSON the server attached). Returns its notification id.
     */
    public static int deliverNotification(Context context, String title, String alert, String extraJson) {
        Bundle extras = new Bundle();
        int id;
        synchronized (shownNotifications) {
            id = nextNotificationId++;
            extras.putInt(EXTRA_NOTIFICATION_ID, id);
            extras.putString(EXTRA_MSG_ID, String.valueOf(id));
            extras.putString(EXTRA_NOTIFICATION_TITLE, title);
            extras.putString(EXTRA_ALERT, alert);
            extras.putString(EXTRA_EXTRA, extraJson);
            shownNotifications.put(id, extras);
        }
        broadcast(context, ACTION_NOTIFICATION_RECEIVED, extras);
        return id;
    }

    /** The user taps a shown notification: NOTIFICATION_OPENED is broadcast with its extras. */
    public static boolean openNotification(Context context, int notificationId) {
        Bundle extras;
        synchronized (shownNotifications) {
            extras = shownNotifications.remove(notificationId);
        }
        if (extras == null) {
            return false;
        }
        broadcast(context, ACTION_NOTIFICATION_OPENED, extras);
        return true;
    }

    private static void broadcast(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
