/*
 * Drives the menu manager both as opened from the home page's last tool and as built directly from
 * the tool entry the server returns. The first test follows the whole round trip. The home grid
 * starts the manager for a result, and the manager's edit mode removes and adds tools under a
 * limit of seven. Its result intent is then fed back to the main activity, the grid rebuilds, and
 * a fresh startMain shows the server kept the choice. The second test builds a manager with a
 * shortened list and then a normal one, checking that the limit is not carried over.
 */
package com.galravel.insurance.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.bean.FunctionEntryBean;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.galravel.insurance.module.main.ui.activity.MenuManageActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the menu manager, opened from the home page's "all" tool. */
public class MenuManageTest extends MainTestCase {

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_menu)).getText().toString();
    }

    /**
     * Manager rows use a different label id from the home grid's rows, hence the two helpers.
     */
    private static String toolName(View row) {
        return ((TextView) row.findViewById(R.id.tv_channel_name)).getText().toString();
    }

    @Test
    public void managerSavesTheChoiceAndTheHomeGridRebuilds() throws Exception {
        loginAs("13800000001", "abc12345");
        startMain();
        pageHeader("首页", "index");
        RecyclerView homeMenu = (RecyclerView) activity.findViewById(R.id.rv_menu);
        settle(() -> homeMenu.getAdapter() != null && homeMenu.getAdapter().getItemCount() == 8);

        row(homeMenu, 7).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MenuManageActivity.class.getName(), opened.intent.getComponent().getClassName());

        // The test starts nothing by itself, so the manager is built from the recorded intent.
        MenuManageActivity manager = Robolectric.buildActivity(MenuManageActivity.class, opened.intent).setup().get();
        RecyclerView mine = (RecyclerView) manager.findViewById(R.id.rv_myMenu);
        RecyclerView all = (RecyclerView) manager.findViewById(R.id.rv_allMenu);
        // "Mine" holds the seven chosen tools and "all" holds nine. The home grid's eight rows are
        // these seven plus the "all" entry.
        assertEquals(7, mine.getAdapter().getItemCount());
        assertEquals(9, all.getAdapter().getItemCount());

        // The edit button toggles. The first tap enters edit mode and relabels it; the second tap
        // saves and finishes the manager.
        manager.findViewById(R.id.tv_menuEdit).performClick();
        assertEquals("完成", ((TextView) manager.findViewById(R.id.tv_menuEdit)).getText().toString());
        // Seven tools are chosen already: the eighth is refused.
        row(all, 8).findViewById(R.id.iv_handle).performClick();
        assertEquals(manager.getString(R.string.menu_manage_max, 7), ShadowToast.getTextOfLatestToast());
        assertEquals(7, mine.getAdapter().getItemCount());

        // Removing the seventh chosen tool frees a place below the limit.
        row(mine, 6).findViewById(R.id.iv_handle).performClick();
        settle(() -> mine.getAdapter().getItemCount() == 7);
        ImageView learnHandle = (ImageView) row(all, 6).findViewById(R.id.iv_handle);
        // The removed tool's row in the "all" list shows the add icon again, which is checked
        // through the drawable's resource id.
        assertEquals(R.mipmap.item_add, shadowOf(learnHandle.getDrawable()).getCreatedFromResId());
        // Adding the ninth tool now succeeds and takes the freed seventh place in "mine".
        row(all, 8).findViewById(R.id.iv_handle).performClick();
        settle(() -> true);
        assertEquals("保险课堂", toolName(row(mine, 6)));

        manager.findViewById(R.id.tv_menuEdit).performClick();
        settle(() -> manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        Intent result = shadowOf(manager).getResultIntent();

        // The manager's result is handed to the main activity as the platform would hand it, which
        // makes the home grid rebuild from it.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, result);
        settle(() -> "保险课堂".equals(name(row(homeMenu, 6))));
        assertEquals(8, homeMenu.getAdapter().getItemCount());
        assertEquals("全部", name(row(homeMenu, 7)));

        // The server keeps the choice: the next home page shows it too.
        startMain();
        pageHeader("首页", "index");
        RecyclerView again = (RecyclerView) activity.findViewById(R.id.rv_menu);
        settle(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 8);
        assertEquals("保险课堂", name(row(again, 6)));
    }

    /** The home page's tool entry as the server gives it to the logged-in user. */
    private FunctionEntryBean toolEntry() throws Exception {
        final String[] json = new String[1];
        BaoaApi.getInstance().getMainApi().getHomeData(new HttpResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                json[0] = s;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                throw new AssertionError(msg);
            }
        });
        settle(() -> json[0] != null);
        // The home data arrives as a JSON string, which is parsed here into HomeInfo to get at the
        // tool entry.
        return GsonUtil.gson.fromJson(json[0], HomeInfo.class).getFunctionEntry();
    }

    /**
     * The tool entry goes in under the functionEntryBean extra, the same way the home grid passes
     * it.
     */
    private MenuManageActivity manager(FunctionEntryBean tools) {
        return Robolectric.buildActivity(MenuManageActivity.class,
                new Intent(app, MenuManageActivity.class).putExtra("functionEntryBean", tools)).setup().get();
    }

    @Test
    public void managerOfThreeToolsDoesNotLowerTheLimitOfTheNext() throws Exception {
        loginAs("13800000001", "abc12345");
        FunctionEntryBean three = toolEntry();
        // Clearing index ranges 3–9 and 3–7 leaves three tools in each list.
        three.getOptions().getAllIcon().subList(3, 9).clear();
        three.getOptions().getMyIcon().subList(3, 7).clear();
        manager(three);

        // A fresh entry from the server gives the second manager the full lists. Its limit must
        // still be seven, so adding the ninth tool (row 8) is refused with the same message.
        MenuManageActivity manager = manager(toolEntry());
        manager.findViewById(R.id.tv_menuEdit).performClick();
        row((RecyclerView) manager.findViewById(R.id.rv_allMenu), 8).findViewById(R.id.iv_handle).performClick();
        assertEquals(manager.getString(R.string.menu_manage_max, 7), ShadowToast.getTextOfLatestToast());
    }
}
