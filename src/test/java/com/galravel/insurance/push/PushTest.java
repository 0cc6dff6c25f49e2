/*
 * Drives the push path end to end: each test delivers a notification through JPushInterface with
 * an extra JSON holding a key and a type, taps it, and checks which screen the receiver starts.
 * Type 0 with a saved visit id leads to AddWorkLogActivity, which fills in that visit from the
 * server. Type 1 leads to WebViewActivity on the product detail URL followed by the key. Any other
 * type starts nothing and shows two toasts. openNotification is the shared step and returns the
 * started Intent, or null.
 */
package com.galravel.insurance.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.customer.ui.widget.DataInputtingItemGroup;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.util.ThemeSingleton;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubserver.CustomerEndpoints;

/** Notifications delivered and tapped through the JPush stand-in reach JiGuangReceiver. */
public class PushTest extends AppTestCase {

    /** A notification with that extra JSON arrives and the user taps it. */
    private Intent openNotification(String extraJson) {
        // Forgets earlier starts, so the Intent returned below can only come from this
        // notification's tap.
        shadowOf(app).clearNextStartedActivities();
        int id = JPushInterface.deliverNotification(app, "title", "alert", extraJson);
        // Idling the main looper lets the delivered notification reach its receiver before the
        // check that delivery alone starts no screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a received notification only is logged", shadowOf(app).getNextStartedActivity());
        // Opens by the id that deliverNotification returned; the second idle lets the receiver act
        // on the tap, and the next started activity, or null, is the result.
        JPushInterface.openNotification(app, id);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void workLogNotificationShowsThatVisit() throws Exception {
        loginAs("13800000001", "abc12345");
        // The app is running: its main screen has loaded the server's theme.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ThemeSingleton.getInstance().getTheme() != null);
        JsonObject visit = new JsonObject();
        visit.addProperty("customerName", "王五");
        visit.addProperty("customerPhone", "13700000007");
        // The visit time is one day (86,400,000 ms) ahead of now, sent as a millisecond string.
        visit.addProperty("visitTime", String.valueOf(System.currentTimeMillis() + 86400000L));
        visit.addProperty("type", "2");
        visit.addProperty("noticeTime", "5M");
        // The visit is saved on the server for this user, and the id it returns becomes the
        // notification's key.
        String id = server.part(CustomerEndpoints.class).saveVisit(server.users.find("13800000001"), visit)
                .get("id").getAsString();

        Intent intent = openNotification("{\"key\":\"" + id + "\",\"type\":\"0\"}");
        assertEquals(AddWorkLogActivity.class.getName(), intent.getComponent().getClassName());
        AddWorkLogActivity activity = Robolectric.buildActivity(AddWorkLogActivity.class, intent).setup().get();
        DataInputtingItemGroup name = activity.findViewById(R.id.customerNameDIIG);
        // The name is filled only after the screen fetches the visit, so it is polled; the phone
        // is then read once.
        waitFor(() -> "王五".equals(name.getText()));
        assertEquals("13700000007", ((DataInputtingItemGroup) activity.findViewById(R.id.customerPhoneDIIG)).getText());
    }

    @Test
    public void productNotificationOpensItsPage() {
        // Key 42 must end up appended to the product detail URL.
        Intent intent = openNotification("{\"key\":\"42\",\"type\":\"1\"}");
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(AppBuildConfig.getProductDetailUrl() + "42", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void unknownTypeShowsTwoDataErrorToasts() {
        // Type 7 starts no screen, so openNotification returns null.
        assertNull(openNotification("{\"key\":\"42\",\"type\":\"7\"}"));
        // One toast ends in the key and the other in the type.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("数据异常42"));
        assertTrue(ShadowToast.showedToast("数据异常7"));
    }
}
