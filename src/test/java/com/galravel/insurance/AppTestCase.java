package com.galravel.insurance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galravel.insurance.appbase.AppBaseApplication;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh stub server per test that the app is pointed at, the app
 * initialised as SplashActivity would, and no logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestCase {
    protected StubServer server;
    protected AppBaseApplication app;

    @Before
    public void startServerAndApp() throws Exception {
        // Port 0 lets the system pick a free port, so tests do not clash over one port.
        server = StubServer.start(0);
        // Set before app.init(), so the app is pointed at this test's server.
        System.setProperty(AppBuildConfig.HOST_PROPERTY, server.url());
        app = (AppBaseApplication) RuntimeEnvironment.getApplication();
        app.init();
        // Clears the cached static profile by reflection, so a user logged in by one test does not
        // leak into the next.
        Field cached = UserProfile.class.getDeclaredField("userProfile");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @After
    public void stopServer() {
        // Stopped after every test; the next test starts a new server.
        server.stop();
    }

    /** Logs in through the app's own UserApi (as LoginActivity does) and waits for the stored profile. */
    protected UserProfile loginAs(String phone, String password) throws Exception {
        // A one-element array lets the callback set the flag from inside the anonymous class.
        final boolean[] done = new boolean[1];
        BaoaApi.getInstance().getUserApi().userLogin(phone, password, "", new HttpResponseListener<UserProfile>() {
            @Override
            public void onResponse(UserProfile userProfile) {
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed login throws from the callback; the callback runs on the main looper
                // inside waitFor, so the test fails there.
                throw new AssertionError("login failed: " + errorCode + " " + msg);
            }
        });
        waitFor(() -> done[0]);
        return UserProfile.getUserProfile();
    }

    /** Runs the main looper until the condition holds (e.g. a server reply has been handled). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // The main looper is paused in tests, so queued work such as server replies runs only
            // when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            // The short sleep gives the server threads time to answer between idles.
            Thread.sleep(20);
        }
    }
}
