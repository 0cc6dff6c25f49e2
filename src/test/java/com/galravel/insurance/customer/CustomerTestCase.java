/*
 * Base class of the customer tests: it logs the broker in, opens activities through Robolectric
 * and reads screens through their views and adapters. Most actions end with a wait whose condition
 * is already true, used as a settling step before the next read. Started screens are taken from
 * the starting activity's shadow queue, which started() drains until it finds the wanted class.
 * Results are passed back by hand with returnResult, because nothing else links the screens. Rows
 * are found by measuring and laying out a list and matching text, while names() reads the
 * adapter's data directly.
 */
package com.galravel.insurance.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.util.ThemeSingleton;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.CustomerEndpoints;
import stubserver.Users;

/** Helpers of the customer tests: the broker logs in and the screens are driven through their views. */
public abstract class CustomerTestCase extends AppTestCase {
    /**
     * The broker's phone number, used both to log in and to find the broker's data in the stub
     * server.
     */
    protected static final String BROKER = "13800000001";

    /** Logs the broker in and opens the customer home, which also loads the theme. */
    protected CustomerActivity openHome() throws Exception {
        loginAs(BROKER, "abc12345");
        CustomerActivity home = open(CustomerActivity.class, null);
        // The home screen loads the theme asynchronously, and later checks rely on it being set.
        waitFor(() -> ThemeSingleton.getInstance().getTheme() != null);
        return home;
    }

    /**
     * A null intent is allowed, as openHome passes; the activity is set up to resumed and then
     * given a settling wait.
     */
    protected <A extends Activity> A open(Class<A> type, Intent intent) throws Exception {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /** The next screen started for that class (earlier starts of other screens are skipped). */
    protected Intent started(Activity from, Class<?> type) {
        // Each call consumes intents from the shadow's queue, so starts of other screens,
        // including implicit intents without a component, are discarded and cannot be read
        // afterwards; an empty queue fails with AssertionError.
        while (true) {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            if (next == null) {
                throw new AssertionError("no " + type.getSimpleName() + " started");
            }
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())) {
                return next.intent;
            }
        }
    }

    /**
     * Opens a new activity with the exact intent that the other screen started, so its extras
     * match what the app sent.
     */
    protected <A extends Activity> A openStarted(Activity from, Class<A> type) throws Exception {
        return open(type, started(from, type));
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected void returnResult(Activity to, Activity finished) throws Exception {
        // The finished screen's own intent stands in as the request, and its result code and
        // result data are delivered as they were set.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        waitFor(() -> true);
    }

    protected void click(View view) throws Exception {
        // Robolectric's checked click refuses a view that is not shown or not enabled, so hidden
        // buttons fail the test instead of being clicked.
        shadowOf(view).checkedPerformClick();
        waitFor(() -> true);
    }

    protected void click(Activity activity, int id) throws Exception {
        click(activity.findViewById(id));
    }

    /** Clicks the action bar's right-hand item. */
    protected void clickRightPanel(Activity activity) throws Exception {
        // The right-hand action's clickable view is the pannel_base view inside the first child of
        // the action bar's right area.
        ViewGroup right = activity.findViewById(R.id.base_action_bar_right);
        right.getChildAt(0).findViewById(R.id.pannel_base).performClick();
        waitFor(() -> true);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The laid-out row of the list that shows that text in the view with that id. */
    protected View row(RecyclerView list, int id, String shown) throws Exception {
        // The list is given a fixed 480 by 2000 pixel size and laid out, so that it creates row
        // views; only the rows that fit are searched, and a row further down is reported as
        // missing.
        waitFor(() -> true);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View view = child.findViewById(id);
            // The match is on the exact whole text, and the first matching row is returned.
            if (view instanceof TextView && shown.equals(((TextView) view).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    /** The names the contact list holds, in its order. */
    @SuppressWarnings("unchecked")
    protected List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data rather than its views, so the order holds even for rows that
        // are not laid out; the cast assumes a BaseQuickAdapter of ContactsEntity.
        for (ContactsEntity contact : ((BaseQuickAdapter<ContactsEntity, ?>) list.getAdapter()).getData()) {
            names.add(contact.getName());
        }
        return names;
    }

    /**
     * Text of the most recent toast.
     */
    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The customer part of the stub server, used to seed and read customer data directly.
     */
    protected CustomerEndpoints store() {
        return server.part(CustomerEndpoints.class);
    }

    /**
     * The stub server's user record for the broker, which the store methods need as owner.
     */
    protected Users.User broker() {
        return server.users.find(BROKER);
    }
}
