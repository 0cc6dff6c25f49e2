/*
 * Calls MainApi methods against the stub server directly, with no screen involved. answer turns
 * each callback-style call into a blocking return of its first response and fails the test on any
 * onFailure. The rate-state calls have to run in this order (read false, write true, read true),
 * because they share the server's state for the logged-in user.
 */
package com.galravel.insurance.main;

import static org.junit.Assert.assertEquals;

import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.api.MainApi;
import com.galravel.insurance.module.main.bean.ContactUsBg;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 5: the MainApi calls no screen makes yet, against the server. */
public class MainApiTest extends AppTestCase {

    /** Makes one call and returns what it answered (or fails with the server's message). */
    private interface ApiCall<T> {
        void call(HttpResponseListener<T> listener);
    }

    /**
     * Responses are collected into a list so that the callback can write to them. waitFor blocks
     * until the first one arrives, and any later ones are ignored.
     */
    private <T> T answer(ApiCall<T> apiCall) throws Exception {
        final List<T> answers = new ArrayList<>();
        apiCall.call(new HttpResponseListener<T>() {
            @Override
            public void onResponse(T t) {
                answers.add(t);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Throwing inside the callback turns a server error into a failed test with its
                // code and message.
                throw new AssertionError(errorCode + " " + msg);
            }
        });
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void rateStateBannersAndLearnPageWork() throws Exception {
        loginAs("13800000001", "abc12345");
        final MainApi api = BaoaApi.getInstance().getMainApi();

        assertEquals(false, answer(api::getRateState));
        // The explicit listener type fixes T for the lambda, since updateRateState takes its flag
        // before the listener.
        answer((HttpResponseListener<String> l) -> api.updateRateState(true, l));
        assertEquals(true, answer(api::getRateState));

        List<ContactUsBg> banners = answer(api::getContactUsBackground);
        assertEquals(1, banners.size());
        String userId = UserProfile.getUserProfile().getUserId();
        assertEquals("xuea-column-1", answer((HttpResponseListener<String> l) -> api.getXueaMenuId(userId, l)));
    }
}
