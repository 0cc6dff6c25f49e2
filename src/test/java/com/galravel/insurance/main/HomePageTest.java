/*
 * Drives the native home page of the main screen against the stub server's home data, using the
 * activity, web view and waiting helpers of MainTestCase. Each test logs in and calls openHome,
 * which starts the main screen, reports the home header from the web page's side and waits until
 * the tool grid has rows. Rows are then fetched with row, which waits for layout. Routing is
 * checked either through the next activity started or through the last JavaScript the web view
 * evaluated. Server-side changes, such as a notice marked read or a field edited by reflection,
 * are made before the page fetches again or before it opens.
 */
package com.galravel.insurance.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.main.ui.fragment.WebViewFragment;
import com.galravel.insurance.module.main.ui.widget.MarqueeView;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.webview.ZAWebView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;

import java.lang.reflect.Field;

import stubserver.MainEndpoints;

/** Job 2: the native home page. */
public class HomePageTest extends MainTestCase {

    private RecyclerView menu() {
        return (RecyclerView) activity.findViewById(R.id.rv_menu);
    }

    /** Starts the main screen for that user and lets the page show the native home page. */
    private void openHome(String phone) throws Exception {
        loginAs(phone, "abc12345");
        startMain();
        pageHeader("首页", "index");
        // The grid's adapter is set only once the home data has arrived. Waiting for a non-empty
        // adapter is therefore what makes later row(menu(), n) calls find rows. settle also runs
        // the clock, so the fetch's callbacks get delivered.
        settle(() -> menu().getAdapter() != null && menu().getAdapter().getItemCount() > 0);
    }

    private ViewFlipper notices() throws Exception {
        // The notices sit in a ViewFlipper inside the first row of the marquee list. The flipper
        // is looked up again on each call, because a refresh sets a new adapter and so new rows.
        return (ViewFlipper) row((RecyclerView) activity.findViewById(R.id.MarqueeRecycleView), 0).findViewById(R.id.vf_marquee);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Pulls the page down and waits until the page fetched again has been shown. */
    private void pullToRefresh() throws Exception {
        RecyclerView marquee = (RecyclerView) activity.findViewById(R.id.MarqueeRecycleView);
        RecyclerView.Adapter shown = marquee.getAdapter();
        ((PullToRefreshScrollView) activity.findViewById(R.id.ptr_ScrollView)).setRefreshing(true);
        // A refresh is detected by identity: the page sets a new adapter on the marquee list when
        // the refetched data is shown. Waiting for an adapter object other than the one held
        // before the pull therefore means the new data is on screen.
        settle(() -> marquee.getAdapter() != shown);
    }

    @Test
    public void homePageShowsEachSectionAndRefreshes() throws Exception {
        openHome("13800000001");

        // The stub data gives eight tools. Row 0 is the customer tool and row 7 is the "all" entry
        // that opens the menu manager.
        assertEquals(8, menu().getAdapter().getItemCount());
        assertEquals("客户管理", text(row(menu(), 0), R.id.tv_menu));
        assertEquals("全部", text(row(menu(), 7), R.id.tv_menu));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_Marquee).getVisibility());
        assertEquals(3, notices().getChildCount());
        assertEquals("您的保单 P20180101 已承保", text(notices().getChildAt(0), R.id.tv_content));
        // The counter reads position/total, so the first of three notices shows 1/3.
        assertEquals("1/3", text(notices().getChildAt(0), R.id.tv_num));
        assertEquals("为你推荐", text(activity.findViewById(R.id.recommmend), R.id.tv_recommmend));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.ll_recommmend)).getChildCount());
        View choice = ((ViewGroup) activity.findViewById(R.id.ll_choice)).getChildAt(0);
        assertEquals("开门红", text(choice, R.id.tv_title));
        assertEquals("新春专属产品", text(choice, R.id.tv_text));
        RecyclerView products = (RecyclerView) activity.findViewById(R.id.hotProRv);
        assertEquals("安心意外险", text(row(products, 0), R.id.productName));
        assertEquals("元起", text(row(products, 0), R.id.tv_suffix));
        assertEquals("查看更多产品", text(activity.findViewById(R.id.ll_productMore), R.id.tv_productMore));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_propaganda).getVisibility());

        // The server now holds one notice as read: a pull fetches the page again.
        final boolean[] read = new boolean[1];
        // The read mark is sent straight through the API rather than through the page, so only the
        // server's state changes. The one-element array lets the anonymous listener set the flag.
        BaoaApi.getInstance().getMainApi().updateMessage("3", new HttpResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                read[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
        // waitFor is enough here, because no view needs the clock to run, only the network
        // callback.
        waitFor(() -> read[0]);
        pullToRefresh();
        // Three notices less the one marked read leaves two after the refetch.
        assertEquals(2, notices().getChildCount());
    }

    @Test
    public void itemsRouteByUrlType() throws Exception {
        openHome("13800000001");

        // Row 0 routes natively, by starting an activity. Row 3, the banner slide, the "more" link
        // and the second choice route inside the web view by evaluating jsRouterPush with the
        // item's path.
        row(menu(), 0).performClick();
        Intent customer = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerActivity.class.getName(), customer.getComponent().getClassName());

        row(menu(), 3).performClick();
        assertEquals("javascript:jsRouterPush('/product/list')", lastJs());

        // The banner container's first child is the RecyclerView that holds the slides, and the
        // stub data has two of them.
        RecyclerView banner = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.rv_banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getItemCount());
        row(banner, 0).performClick();
        assertEquals("javascript:jsRouterPush('/activity/spring')", lastJs());

        activity.findViewById(R.id.tv_productMore).performClick();
        assertEquals("javascript:jsRouterPush('/product/list')", lastJs());
        ((ViewGroup) activity.findViewById(R.id.ll_choice)).getChildAt(1).performClick();
        assertEquals("javascript:jsRouterPush('/activity/invite')", lastJs());
    }

    @Test
    public void noticeTapOpensMessageAndMarksReadSwipeRemovesIt() throws Exception {
        openHome("13800000001");

        notices().getChildAt(0).performClick();
        // The message URL template is filled with 1 and 1 for the first notice. Opening it also
        // posts the read call, which settle waits to see in the server's request log.
        assertEquals("javascript:jsRouterPush('" + String.format(AppBuildConfig.getMessageUrl(), 1, 1) + "')", lastJs());
        settle(() -> server.requests.contains("POST /pluto/message/read"));

        // Showing child 1 before the swipe decides which notice the swipe removes.
        notices().setDisplayedChild(1);
        MarqueeView marquee = (MarqueeView) activity.findViewById(R.id.MarqueeRecycleView);
        // The swipe is triggered by calling the draggable adapter's onItemSwiped directly on the
        // holder of the row that holds the flipper, rather than by a touch drag.
        RecyclerView.ViewHolder holder = marquee.findViewHolderForAdapterPosition(0);
        ((BaseItemDraggableAdapter) marquee.getAdapter()).onItemSwiped(holder);
        settle(() -> server.requests.contains("POST /pluto/message/remove"));
        // The swipe takes the shown notice out of the flipper at once, before any refetch, so
        // three become two.
        assertEquals(2, notices().getChildCount());

        pullToRefresh();
        // Notice 1 is read and notice 2, shown when swiped, is removed: notice 3 is left.
        assertEquals(1, notices().getChildCount());
        assertEquals("新产品安心意外险上线", text(notices().getChildAt(0), R.id.tv_content));
    }

    @Test
    public void hotProductOpensOuterPageWithShareMenu() throws Exception {
        // The product's title holds a percent sign, which the page's URL carries encoded.
        Field home = MainEndpoints.class.getDeclaredField("home");
        // The stub server keeps its home JSON in a private field of MainEndpoints, reached by
        // reflection. The first product option's title is edited before openHome, so the page
        // reads the edited data.
        home.setAccessible(true);
        ((JsonObject) home.get(server.part(MainEndpoints.class))).getAsJsonObject("product").getAsJsonArray("options")
                .get(0).getAsJsonObject().addProperty("title", "安心意外险 100%赔付");
        openHome("13800000001");

        row((RecyclerView) activity.findViewById(R.id.hotProRv), 0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppConstant.ACTION_WEBVIEW, web.getAction());
        // The URL carries only productId and userId. The title containing the percent sign travels
        // instead in the parcelable menu data checked below.
        assertEquals(server.url() + "/h5/product/share?productId=P001&userId=1001", web.getStringExtra("url"));
        ZAWebView.MenuItemData share = web.getParcelableExtra(WebViewFragment.sMenuItemData);
        assertEquals("安心意外险 100%赔付", share.getShareData().getTitle());
        assertEquals("一年期综合意外保障", share.getShareData().desc);
    }

    @Test
    public void guestTappingAnItemThatNeedsLoginGoesToLogin() throws Exception {
        // This number is added to the server's users at run time and is then treated by the page
        // as a guest.
        server.users.add("19000000000", "abc12345");
        openHome("19000000000");

        row(menu(), 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Besides starting login, the tap finishes the main screen.
        assertTrue(activity.isFinishing());
    }
}
