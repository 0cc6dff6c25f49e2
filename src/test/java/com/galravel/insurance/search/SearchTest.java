/*
 * Walks the global search screen against the stub server for one signed-in user. Setup seeds that
 * user's server-side search history with two entries and opens SearchActivity. Helpers type text
 * and fire the IME search action, switch tabs with setFragmentIndex, lay out a row by position and
 * count the server's logged requests. Tests check the combined results list with its section
 * headers, the per-tab lists with paging and empty views, the routes and activities each row
 * opens, and clearing the history.
 */
package com.galravel.insurance.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.search.ui.SearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import stubserver.SearchEndpoints;
import stubserver.Users;

/** Issue 12: the global search screen against the stub server (user 1001, tenant t1). */
public class SearchTest extends AppTestCase {
    /**
     * A fresh activity per test, built after login and seeding so its first history load sees both
     * entries.
     */
    private SearchActivity activity;
    /**
     * The list the server keeps for this user: adding to it seeds history, and an empty list
     * afterwards shows the delete reached the server.
     */
    private List<String> history;

    @Before
    public void openSearch() throws Exception {
        loginAs("13800000001", "abc12345");
        Users.User user = server.users.find("13800000001");
        history = server.part(SearchEndpoints.class).historyOf(user);
        history.add("张");
        history.add("险");
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private void settle() {
        // Advances the main looper clock by 100 ms, running every task due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private RecyclerView list(int id) {
        View view = activity.findViewById(id);
        // Tab lists are wrapped in a pull-to-refresh view whose inner RecyclerView holds the
        // adapter; other ids are RecyclerViews themselves.
        return view instanceof PullToRefreshRecyclerView ? ((PullToRefreshRecyclerView) view).getRefreshableView() : (RecyclerView) view;
    }

    /** The row of that position as laid out on screen. */
    private View row(RecyclerView list, int position) throws Exception {
        // Scrolling first gets the row bound; its holder stays null until a layout pass, so each
        // poll settles before looking.
        list.scrollToPosition(position);
        waitFor(() -> {
            settle();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void search(String content) {
        activity.mEdtSearch.setText(content);
        // The IME_ACTION_SEARCH editor action starts the search as the keyboard's search key
        // would.
        activity.mEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private Intent started() {
        // Each call takes one started Intent, or null when none is pending.
        return shadowOf(activity).getNextStartedActivity();
    }

    private int requests(String path) {
        int count = 0;
        for (String request : server.requests) {
            // Counts logged requests whose path ends with the given one; two product searches give
            // 2.
            count += request.endsWith(path) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void searchAllFromHistory() throws Exception {
        RecyclerView chips = list(R.id.rv_SearchAll_History);
        // Two chips come from the seeded history; the one at position 1 searches its own text.
        waitFor(() -> chips.getAdapter().getItemCount() == 2);
        row(chips, 1).performClick();
        RecyclerView all = list(R.id.rv_SearchAll);
        // 11 rows: product header plus 3 rows (4), customer header (1), order header plus 2 rows
        // (3), article header plus 2 rows (3), which puts the headers at 0, 4, 5 and 8.
        waitFor(() -> all.getAdapter().getItemCount() == 11);
        assertEquals("险", activity.mEdtSearch.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_SearchHistory).getVisibility());
        // 12 products: a header with the full count and 3 rows; no customer; 2 orders; 2 articles.
        assertEquals("产品(12)", text(row(all, 0), R.id.tv_search_header_All));
        assertEquals("客户(0)", text(row(all, 4), R.id.tv_search_header_All));
        assertEquals("订单(2)", text(row(all, 5), R.id.tv_search_header_All));
        assertEquals("学啊(2)", text(row(all, 8), R.id.tv_search_header_All));

        row(all, 1).performClick();
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Product rows pass a relative route in OpenInnerUrl, not a full URL.
        assertEquals("/product/detail/p1001", web.getStringExtra(HomeFragment.OpenInnerUrl));

        // The header opens its tab, which searches the same text.
        row(all, 0).findViewById(R.id.tv_search_header_All).performClick();
        RecyclerView products = list(R.id.rv_SearchProduct);
        // The products tab loads its own first page, 10 of the 12.
        waitFor(() -> products.getAdapter().getItemCount() == 10);
        assertTrue(products.isShown());

        search("张");
        activity.setFragmentIndex(0);
        waitFor(() -> all.getAdapter().getItemCount() == 6);
        row(all, 2).performClick();
        Intent details = started();
        assertEquals(CustomerDetailsActivity.class.getName(), details.getComponent().getClassName());
        // For this search, row 2 of the all list is the customer with id 1.
        assertEquals("1", details.getStringExtra("customerId"));

        // Clearing the text brings the history panel back; its delete icon then empties the
        // history on the server.
        activity.mEdtSearch.setText("");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_SearchHistory).getVisibility());
        activity.findViewById(R.id.iv_SearchHistory_Delete).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_SearchHistory).getVisibility() == View.GONE);
        assertTrue(history.isEmpty());
    }

    /** Searches "险" and shows the products tab with its first page of 10. */
    private RecyclerView firstProductPage() throws Exception {
        search("险");
        // Tab indexes as used here: 0 all, 1 products, 2 customers, 3 orders, 4 articles.
        activity.setFragmentIndex(1);
        RecyclerView products = list(R.id.rv_SearchProduct);
        waitFor(() -> products.getAdapter().getItemCount() == 10);
        return products;
    }

    @Test
    public void tabsPageAndOpenTheirPages() throws Exception {
        RecyclerView products = firstProductPage();
        PullToRefreshRecyclerView pull = activity.findViewById(R.id.rv_SearchProduct);
        // In this pull-to-refresh library the argument only chooses whether to scroll; the refresh
        // it starts fetches page 2, the last 2 of 12 products.
        pull.setRefreshing(false);
        waitFor(() -> products.getAdapter().getItemCount() == 12);
        row(products, 11).performClick();
        assertEquals("/product/detail/p1012", started().getStringExtra(HomeFragment.OpenInnerUrl));
        // A short page was the last one: pulling again asks for nothing.
        pull.setRefreshing(false);
        settle();
        // Only two product requests were made: the 2-row page was shorter than 10, so paging
        // stopped.
        assertEquals(2, requests("/product/search"));

        activity.setFragmentIndex(4);
        RecyclerView articles = list(R.id.rv_SearchXuea);
        waitFor(() -> articles.getAdapter().getItemCount() == 2);
        row(articles, 1).performClick();
        // Article routes come back absolute, prefixed with the server URL, unlike product routes.
        assertEquals(server.url() + "/h5/learn/a2", started().getStringExtra(HomeFragment.OpenInnerUrl));

        // The order number comes back wrapped in the highlight tag; the route carries it bare.
        search("P202402");
        activity.setFragmentIndex(3);
        RecyclerView orders = list(R.id.rv_SearchOrder);
        // The adapter's empty view also counts as one item, so the view type is checked to be sure
        // a real row arrived.
        waitFor(() -> orders.getAdapter().getItemCount() == 1 && orders.getAdapter().getItemViewType(0) != BaseQuickAdapter.EMPTY_VIEW);
        assertEquals("P202402020002", text(row(orders, 0), R.id.tv_search_order_no));
        row(orders, 0).performClick();
        assertEquals("/orderdetail?proposalCode=P202402020002", started().getStringExtra(HomeFragment.OpenInnerUrl));
        activity.setFragmentIndex(0);
        row(list(R.id.rv_SearchAll), 3).performClick();
        // The same order opens the same route from row 3 of the all list.
        assertEquals("/orderdetail?proposalCode=P202402020002", started().getStringExtra(HomeFragment.OpenInnerUrl));

        search("李四");
        activity.setFragmentIndex(2);
        RecyclerView customers = list(R.id.rv_SearchCustomer);
        waitFor(() -> customers.getAdapter().getItemCount() == 1 && customers.getAdapter().getItemViewType(0) != BaseQuickAdapter.EMPTY_VIEW);
        row(customers, 0).performClick();
        // This name finds the customer with id 2.
        assertEquals("2", started().getStringExtra("customerId"));
    }

    @Test
    public void nothingFoundShowsTheEmptyView() throws Exception {
        RecyclerView products = firstProductPage();
        search("没有这个");
        // Waiting for the second request makes sure the empty result, not the old page, gets laid
        // out.
        waitFor(() -> requests("/product/search") == 2);
        settle();
        // With no data, position 0 is the empty view showing its placeholder text.
        assertEquals("暂无相关内容", text(row(products, 0), R.id.tv_search_empty));
    }
}
