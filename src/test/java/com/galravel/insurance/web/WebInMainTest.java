/*
 * Drives the main screen's web page through the bridge object the page would call. It checks that
 * the go-to-main call selects the second bottom tab and runs goIndex in the page. It then checks
 * that the shadow call first shows and then hides the screen-wide shade view.
 */
package com.galravel.insurance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.galravel.insurance.R;
import com.galravel.insurance.main.MainTestCase;

import org.junit.Test;

/** Job 2, the bridge calls that act on the main screen around the page. */
public class WebInMainTest extends MainTestCase {

    /**
     * Takes the bottom bar's child at that index and returns its title view, whose selected state
     * the test reads.
     */
    private View tabTitle(int index) {
        return ((ViewGroup) activity.findViewById(R.id.nb_tab_bottom)).getChildAt(index).findViewById(R.id.nav_tv_title);
    }

    @Test
    public void pageReturnsToIndexTabAndShadesScreen() throws Exception {
        loginAs("13800000001", "abc12345");
        startMain();
        pageHeader("学啊", "xuea");

        page.gotoMain();
        settle(() -> true);
        assertTrue(tabTitle(1).isSelected());
        assertEquals("javascript:goIndex()", lastJs());

        page.appAlertShadow("show");
        settle(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewshadow).getVisibility());
        page.appAlertShadow("hide");
        settle(() -> true);
        assertEquals(View.GONE, activity.findViewById(R.id.viewshadow).getVisibility());
    }
}
