package com.galravel.insurance.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.UserEndpoints;

/** Helpers of the user part's tests: screens are driven as a user would, through their views. */
public abstract class UserTestCase extends AppTestCase {

    /**
     * setup() takes the screen through create, start, resume and visible, so its views exist and
     * can take clicks.
     */
    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks as a user would: throws if the view isn't shown or enabled. */
    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        shadowOf(view).checkedPerformClick();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextStarted() {
        // Each call takes the intent off the queue of started screens, so a second call returns
        // the next one, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    protected UserEndpoints endpoints() {
        return server.part(UserEndpoints.class);
    }

    /** The code of a password login through the app's UserApi (200 on success). */
    protected int loginCode(String phone, String password) throws Exception {
        // An array, because the listener can only write to a final local. 0 means no answer yet,
        // so the wait ends at the first callback.
        final int[] code = new int[1];
        BaoaApi.getInstance().getUserApi().userLogin(phone, password, "", new HttpResponseListener<UserProfile>() {
            @Override
            public void onResponse(UserProfile userProfile) {
                code[0] = 200;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                code[0] = errorCode;
            }
        });
        // Any code other than 0 ends the wait. A success stores 200.
        waitFor(() -> code[0] != 0);
        return code[0];
    }
}
