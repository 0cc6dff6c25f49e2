/*
 * Shared helpers for the customer form and work log tests. Screens are opened with Robolectric,
 * and the intents they start are pulled from the shadow's queue to open the next screen. Results
 * are fed back by hand, because nothing runs a real activity stack. Other helpers click the action
 * bar panels and the form rows, work the wheel, date and time pickers, and read the stub server's
 * store and request log. Screens that read the theme need logInWithTheme to run before they open.
 */
package com.galravel.insurance.customeredit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.customer.ui.widget.DataInputtingItemGroup;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ThemeSingleton;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.CustomerEndpoints;
import stubserver.Users;

/** Helpers of the customer form and work log tests: screens are driven through their views. */
public abstract class CustomerEditTestCase extends AppTestCase {
    /**
     * The broker account used for the login and for every store lookup; broker() finds this same
     * user, so the two must match.
     */
    protected static final String BROKER = "13800000001";

    protected <A extends Activity> A open(Class<A> type, Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, and the always-true waitFor
        // then lets work queued during startup run before the test touches the views.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /** The next screen started for that class (earlier starts of other screens are skipped). */
    protected Intent started(Activity from, Class<?> type) {
        // Each pass takes one intent off the shadow's queue for good, so any screen of another
        // class started before the match is dropped and cannot be found by a later call.
        while (true) {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // An empty queue means no screen of that class was started, so the test fails here and
            // does not get a null back.
            if (next == null) {
                throw new AssertionError("no " + type.getSimpleName() + " started");
            }
            // Implicit intents such as the camera capture have no component and are skipped like
            // non-matching ones.
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(type.getName())) {
                return next.intent;
            }
        }
    }

    protected <A extends Activity> A openStarted(Activity from, Class<A> type) throws Exception {
        // The screen is opened with the started intent itself, so the extras the caller put on it
        // reach the new screen.
        return open(type, started(from, type));
    }

    /** Hands a screen's result back to the screen that started it with that intent. */
    protected void returnResult(Activity to, Intent request, int resultCode, Intent data) throws Exception {
        // Robolectric delivers the result only if the request intent is one this activity started
        // for result, which is why the caller passes that same intent.
        shadowOf(to).receiveResult(request, resultCode, data);
        waitFor(() -> true);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected void returnResult(Activity to, Activity finished) throws Exception {
        // The finished screen's own launch intent is the request that started it, so it can be
        // used to match the result to its caller.
        returnResult(to, finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Logs the broker in and loads the theme, as the home screen does before these screens open. */
    protected void logInWithTheme() throws Exception {
        loginAs(BROKER, "abc12345");
        // The theme is fetched through the app's real API client against the stub server.
        BaoaApi.getInstance().getCustomerApi().getTheme(new HttpResponseListener<Theme>() {
            @Override
            public void onResponse(Theme theme) {
                ThemeSingleton.getInstance().setTheme(theme);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        waitFor(() -> ThemeSingleton.getInstance().getTheme() != null);
    }

    protected void click(View view) {
        // checkedPerformClick fails when the view is not shown or not enabled, so a click on a
        // hidden control shows up as an error, not as a silent no-op.
        shadowOf(view).checkedPerformClick();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks the action bar's right-hand item (save, edit, done, ...). */
    protected void clickRightPanel(Activity activity) {
        ViewGroup right = activity.findViewById(R.id.base_action_bar_right);
        // The first child of the right-hand container is the item, and its pannel_base view takes
        // the click; a bar with no item fails here with a null child.
        right.getChildAt(0).findViewById(R.id.pannel_base).performClick();
    }

    /** Clicks the action bar's back item. */
    protected void clickLeftPanel(Activity activity) {
        ViewGroup left = activity.findViewById(R.id.base_action_bar_left);
        left.getChildAt(0).findViewById(R.id.pannel_base).performClick();
    }

    protected DataInputtingItemGroup row(View parent, int id) {
        // The result type comes from the caller, so a wrong id gives a cast failure or null, not a
        // compile error.
        return parent.findViewById(id);
    }

    protected DataInputtingItemGroup row(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected void type(DataInputtingItemGroup row, String text) {
        // Setting the text fires the row's text watchers just as typing would.
        row.getContentEdt().setText(text);
    }

    protected void tap(DataInputtingItemGroup row) {
        // item_group_layout is the clickable body of the row, and it opens that row's picker.
        click(row.findViewById(R.id.item_group_layout));
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected <F extends DialogFragment> F dialog(FragmentActivity activity, Class<F> type) {
        // Dialogs are looked up by their simple class name used as the fragment tag; when none is
        // showing, the null passes through the cast and is returned.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** Confirms the wheel picker on its first item. */
    protected void pickFirst(FragmentActivity activity) throws Exception {
        // The wheel is added as a fragment asynchronously, so the method waits for the tag before
        // reaching for its dialog.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WheelPickerDialog") != null);
        DialogFragment wheel = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("WheelPickerDialog");
        // Confirming without scrolling keeps the wheel's starting item, which is the first.
        click(wheel.getDialog().findViewById(R.id.picker_confirm));
        waitFor(() -> true);
    }

    protected void pickDate(FragmentActivity activity, int year, int month, int day) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DatePickerFragment") != null);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DatePickerFragment")).getDialog();
        // Callers pass a month from 1 to 12, and DatePickerDialog counts months from 0, so May (5)
        // becomes 4.
        picker.updateDate(year, month - 1, day);
        // getButton returns the button only once the dialog is showing, which the tag wait above
        // helps make sure of.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    protected void pickTime(FragmentActivity activity, int hour, int minute) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TimePickerFragment") != null);
        TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TimePickerFragment")).getDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    protected String toast() {
        // The text of the last toast shown in this test; it stays the same until a new toast
        // appears.
        return ShadowToast.getTextOfLatestToast();
    }

    protected CustomerEndpoints store() {
        return server.part(CustomerEndpoints.class);
    }

    protected Users.User broker() {
        return server.users.find(BROKER);
    }

    protected JsonObject customerWithPhone(String phone) {
        return store().customerByPhone(broker(), phone);
    }

    protected long requests(String path) {
        // Matches on the path's ending, so the caller passes a path suffix and each stored request
        // line counts once.
        return server.requests.stream().filter(r -> r.endsWith(path)).count();
    }
}
