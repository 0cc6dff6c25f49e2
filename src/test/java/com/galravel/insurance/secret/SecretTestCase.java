package com.galravel.insurance.secret;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.base.BaseApi;
import com.galravel.insurance.module.secret.util.UnicodeUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Users;

/**
 * Helpers of the forum's tests: the app is driven through its screens as user ME; what others do
 * is sent straight to the stub server as they would send it.
 */
public abstract class SecretTestCase extends AppTestCase {
    /**
     * Users are named by their phone numbers, which serve as their login names.
     */
    protected static final String ME = "13800000001";
    protected static final String OTHER = "13800000002";
    protected static final String PASSWORD = "abc12345";
    protected static final String ME_ID = "1001";
    protected static final String OTHER_ID = "1002";

    /** A call of that user to the server ("topic/..."), with the body's fields as name, value pairs. */
    protected JsonElement as(String phone, String path, Object... fields) throws Exception {
        // Fields come as name, value pairs, and each name must be a String. With an odd count the
        // last name has no value and indexing fails. LinkedHashMap keeps the fields in the order
        // given in the JSON.
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            body.put((String) fields[i], fields[i + 1]);
        }
        Users.User user = server.users.find(phone);
        // Every call is a POST to /pluto/ plus the path.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/pluto/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The token is the user's id, "_", and what server.users.login gives for that user, so the
        // call does not depend on who is logged in to the app.
        connection.setRequestProperty("token", user.id + "_" + server.users.login(user));
        connection.getOutputStream().write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        // HttpURLConnection.getInputStream throws for an HTTP error status, so only replies with a
        // body are parsed.
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // The path is added to the reply so that a failed data() check shows which call failed.
        reply.addProperty("path", path);
        return reply;
    }

    /** The data of a call that must succeed. */
    protected JsonElement data(String phone, String path, Object... fields) throws Exception {
        JsonObject reply = as(phone, path, fields).getAsJsonObject();
        // The whole reply is the failure message, and any code other than 200 fails the test.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.get("data");
    }

    /** A topic published by that user under a flower name the server handed out; returns its id. */
    protected String publish(String phone, String text, String img) throws Exception {
        // A new topic asks for its name with an empty topicId and scenesType "2". A comment asks
        // with its topicId and "1".
        JsonObject flower = data(phone, "topic/anonymous", "topicId", "", "scenesType", "2").getAsJsonObject();
        // contentSummary is sent empty. The reply's data is the new topic's id.
        return data(phone, "topic/save", "content", UnicodeUtils.stringToUnicode(text), "contentSummary", "",
                "flowerName", flower.get("flowerName").getAsString(), "headImage", flower.get("avatarImg").getAsString(),
                "img", img).getAsString();
    }

    /** A comment of that user on the topic; returns its flower name. */
    protected String comment(String phone, String topicId, String text) throws Exception {
        String flowerName = data(phone, "topic/anonymous", "topicId", topicId, "scenesType", "1")
                .getAsJsonObject().get("flowerName").getAsString();
        data(phone, "topic/comment/insert", "topicId", topicId, "content", UnicodeUtils.stringToUnicode(text),
                "flowerName", flowerName, "headImage", "");
        return flowerName;
    }

    protected JsonObject detail(String topicId) throws Exception {
        return data(ME, "topic/detail", "topicId", topicId, "pageNum", 1, "pageSize", 50).getAsJsonObject();
    }

    /** Waits until every call the app made has been answered and the answer handled. */
    protected void settle() throws Exception {
        // Both running and queued calls are counted, so a call not yet started also keeps this
        // waiting. Idling afterwards runs the handlers posted to the main looper.
        waitFor(() -> BaseApi.okHttpClient.dispatcher().runningCallsCount() + BaseApi.okHttpClient.dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list of the fragment in that container. */
    protected RecyclerView list(FragmentActivity activity, int containerId) {
        return list(activity.getSupportFragmentManager().findFragmentById(containerId));
    }

    protected RecyclerView list(Fragment fragment) {
        // The RecyclerView sits inside the PullToRefreshRecyclerView of each list fragment.
        return ((PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.ptr_RecyclerView)).getRefreshableView();
    }

    /** The shown fragment of that type. */
    protected <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // This returns the first fragment of the type in the manager. If there is none it fails
        // with an AssertionError.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected BaseQuickAdapter adapter(RecyclerView list) {
        return (BaseQuickAdapter) list.getAdapter();
    }

    /** The laid-out row of that data position, scrolled into view. */
    protected View row(RecyclerView list, int position) throws Exception {
        // Header rows come first. For example, with 1 header, data position 0 is adapter position
        // 1.
        int adapterPosition = adapter(list).getHeaderLayoutCount() + position;
        list.scrollToPosition(adapterPosition);
        // scrollToPosition lays the row out only later, so the holder is waited for.
        waitFor(() -> list.findViewHolderForAdapterPosition(adapterPosition) != null);
        return list.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    /** Clicks as a user would: throws if the view isn't shown or enabled. */
    protected void click(View view) {
        shadowOf(view).checkedPerformClick();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Confirms the dialog on top (CommomDialog). */
    protected void confirm() {
        // This is the latest dialog shown. If no dialog was shown, it is null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_commom_positive));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
