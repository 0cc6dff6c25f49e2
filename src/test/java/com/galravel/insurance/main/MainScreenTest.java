/*
 * Checks the main shell that MainTestCase.startMain builds: the title bar's colours and logo, the
 * bottom tabs, and the theme and push alias and tags taken from the server. It also checks how the
 * header the web page reports decides which fragment and which tab are shown. Fragments are found
 * by a tag equal to their class's simple name. Tests about switching call pageHeader after
 * startMain, because the shell switches fragments only in answer to that header. A second tenant
 * is added to show the single-colour title bar used when no logo is configured.
 */
package com.galravel.insurance.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.bean.NavigationBean;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.main.ui.fragment.WebViewFragment;
import com.galravel.insurance.module.main.ui.fragment.XueaFragment;
import com.galravel.insurance.module.search.ui.SearchActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ThemeSingleton;
import com.galravel.insurance.widget.nav.NavigationButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.Users;

/** Job 1 (the main shell) and job 4 (the learning page it keeps). */
public class MainScreenTest extends MainTestCase {

    private NavigationButton tabs() {
        return (NavigationButton) activity.findViewById(R.id.nb_tab_bottom);
    }

    private TextView tabTitle(int index) {
        return (TextView) tabs().getChildAt(index).findViewById(R.id.nav_tv_title);
    }

    private static String imageOf(View view) {
        // The controller's string form is checked for the image path, which tells which image the
        // view was given without loading it.
        return String.valueOf(((SimpleDraweeView) view).getController());
    }

    private Fragment fragment(Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    @Test
    public void shellTakesTitleBarTabsThemeAndPushFromServer() throws Exception {
        loginAs("13800000001", "abc12345");
        startMain();

        GradientDrawable titleBar = (GradientDrawable) activity.findViewById(R.id.home_title_group).getBackground();
        // The title bar is a two-colour gradient, and getColors returns its start and end colours
        // in that order.
        assertArrayEquals(new int[]{Color.parseColor("#00BD96"), Color.parseColor("#00A383")}, titleBar.getColors());
        assertTrue(imageOf(activity.findViewById(R.id.home_img)).contains("/files/logo_3x.png"));

        assertEquals(4, tabs().getChildCount());
        assertEquals("学啊", tabTitle(2).getText().toString());
        assertTrue(tabTitle(0).isSelected());

        // The theme is set some time after start, so it is awaited before it is read.
        settle(() -> ThemeSingleton.getInstance().getTheme() != null);
        assertEquals("#00BD96", ThemeSingleton.getInstance().getTheme().getBackgroundColor().getStartColor());
        // The shadowed push interface records each call as text, so the alias and tags set from
        // the logged-in user's data can be checked as strings.
        assertTrue(JPushInterface.getCalls().contains("setAlias:prd_1001"));
        assertTrue(JPushInterface.getCalls().contains("setTags:[prd_t1_s1]"));
    }

    @Test
    public void pageHeaderPicksFragmentTabAndMessageIcon() throws Exception {
        loginAs("13800000001", "abc12345");
        startMain();

        pageHeader("首页", "index");
        assertTrue(fragment(HomeFragment.class).isVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_title_group).getVisibility());
        settle(() -> imageOf(activity.findViewById(R.id.home_right_img)).contains("/files/msg_open.png"));

        // Tapping the third tab switches nothing by itself: it asks the page through goXuea. Only
        // the header the page sends back switches the fragment and the selected tab.
        tabs().getChildAt(2).performClick();
        assertEquals("javascript:goXuea()", lastJs());
        pageHeader("学啊", "xuea");
        assertTrue(fragment(WebViewFragment.class).isVisible());
        assertFalse(fragment(HomeFragment.class).isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.home_title_group).getVisibility());
        assertTrue(tabTitle(2).isSelected());
        assertFalse(tabTitle(0).isSelected());
    }

    /** Tabs loaded again, fewer than the index of the tab that was selected, start on the first. */
    @Test
    public void fewerTabsLoadedAfterALaterTabStartOnTheFirst() throws Exception {
        loginAs("13800000001", "abc12345");
        startMain();
        // Selecting the tab at index 2 first sets up the case of two tabs being loaded afterwards.
        pageHeader("学啊", "xuea");
        final List<List<NavigationBean>> loaded = new ArrayList<>();
        BaoaApi.getInstance().getMainApi().getAppBottomTabInfo(new HttpResponseListener<List<NavigationBean>>() {
            @Override
            public void onResponse(List<NavigationBean> navigationBeans) {
                loaded.add(navigationBeans);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                throw new AssertionError(msg);
            }
        });
        settle(() -> !loaded.isEmpty());

        // Two tabs leave index 2 out of range, so the selection falls back to index 0 rather than
        // pointing past the end.
        tabs().setDatas(loaded.get(0).subList(0, 2));
        assertEquals(2, tabs().getChildCount());
        assertTrue(tabTitle(0).isSelected());
        assertFalse(tabTitle(1).isSelected());
    }

    @Test
    public void searchBoxOpensSearchAndBackTwiceExits() throws Exception {
        loginAs("13800000001", "abc12345");
        startMain();
        pageHeader("首页", "index");

        activity.findViewById(R.id.edt_titleView_Search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the quit toast and keeps the activity. The second press,
        // with the same event object, finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(activity.getString(R.string.onkeydown_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void learningPageIsKeptHiddenBesideHomeAndWeb() throws Exception {
        loginAs("13800000001", "abc12345");
        startMain();
        // XueaFragment is added at start but hidden, and stays alongside the home and web
        // fragments.
        Fragment xuea = fragment(XueaFragment.class);
        assertTrue(xuea.isAdded());
        assertTrue(xuea.isHidden());
    }

    /** A tenant that configured no logo still gets its title bar colour and its tabs. */
    @Test
    public void tenantWithoutLogoStillGetsTabs() throws Exception {
        Users.User user = server.users.add("13900000003", "abc12345");
        // The tenant is changed on the server-side user before login, so the config fetched by
        // startMain is that tenant's.
        user.tenantId = "t2";
        loginAs("13900000003", "abc12345");
        startMain();

        assertEquals(4, tabs().getChildCount());
        GradientDrawable titleBar = (GradientDrawable) activity.findViewById(R.id.home_title_group).getBackground();
        // Without a logo the title bar uses one solid colour rather than a gradient, so getColor
        // is read instead of getColors.
        assertEquals(Color.parseColor("#3F8CFF"), titleBar.getColor().getDefaultColor());
    }
}
