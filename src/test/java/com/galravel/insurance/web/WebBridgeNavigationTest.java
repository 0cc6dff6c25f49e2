/*
 * Checks what the page can ask of native screens and of the web screen's action bar through the
 * bridge. Each test opens product detail page 7 on the stub server and makes one or more bridge
 * calls. It then reads the outcome from started intents, the clipboard, toasts, dialogs, action
 * bar views or the last JavaScript URL loaded. Cases cover opening app screens, returning a picked
 * customer as JSON, header titles and menu callbacks, a new web screen with a share menu built
 * from query parameters, and logout, login and return to main, each of which closes the web
 * screen.
 */
package com.galravel.insurance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.main.ui.activity.AboutActivity;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.NormalProblemActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.fragment.WebViewFragment;
import com.galravel.insurance.module.secret.ui.activity.MySecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.webview.ZAWebView;
import com.minofen.appbasemodule.ui.widget.BaoaLoadingDialog;
import com.minofen.appbasemodule.utils.ZAConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Collections;

/** Job 2: what the page asks of the app's screens and action bar through the bridge. */
public class WebBridgeNavigationTest extends WebTestCase {

    private void openPage() throws Exception {
        openWeb(new Intent(app, WebViewActivity.class).putExtra(ZAConstant.sUrl, server.url() + "/h5/product/detail/7"));
    }

    /**
     * A menu is a child view added to the panel container, and its clickable part is that first
     * child's pannel_base view.
     */
    private View panelItem(int panelId) {
        return ((ViewGroup) activity.findViewById(panelId)).getChildAt(0).findViewById(R.id.pannel_base);
    }

    /** The screen the page's call started. */
    private Intent started(Runnable pageCall) throws Exception {
        // Takes the intent from the application's queue, which records screens started from any
        // context.
        pageCall.run();
        waitFor(() -> true);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pageOpensAppScreens() throws Exception {
        openPage();
        Intent question = started(() -> page.openNativePage("goCommonQuestion", ""));
        assertEquals(NormalProblemActivity.class.getName(), question.getComponent().getClassName());
        // The questions screen is handed the bundled asset page as its URL.
        assertEquals("file:///android_asset/commonquestion.html", question.getStringExtra(ZAConstant.sUrl));
        Intent detail = started(() -> page.showSecretDetailWithTopicID("42"));
        assertEquals(SecretDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("42", detail.getStringExtra("topicId"));
        assertEquals(SecretActivity.class.getName(), started(page::gomiyixiaHome).getComponent().getClassName());
        assertEquals(MySecretActivity.class.getName(), started(page::goMineSecretListController).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), started(page::appAboutDisplay).getComponent().getClassName());
        // The phone call starts an intent whose data is a tel: URI of the given number.
        assertEquals("tel:4008001234", started(() -> page.callPhoneNum("4008001234")).getDataString());

        // These three calls are checked together after one wait: the copy shows a toast, and the
        // loading dialog opened with true is closed by false.
        page.CopyToClipboardWithStr("保单号 P0001");
        page.showAppLocalProgress(true);
        page.showAppLocalProgress(false);
        waitFor(() -> true);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("保单号 P0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaoaLoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chosenCustomerGoesBackToPage() throws Exception {
        openPage();
        page.openNativePage("clientSelect", "{\"title\":\"选择投保人\",\"rbtn\":{\"text\":\"确定\",\"color\":\"#333333\",\"cbname\":\"onClient\"}}");
        waitFor(() -> true);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContactsIndexActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The JSON's title is passed on to the contacts screen as an extra.
        assertEquals("选择投保人", picker.intent.getStringExtra("title"));

        ContactsEntity contact = new ContactsEntity();
        contact.setId("c7");
        contact.setName("张三");
        contact.setPhone("13900000007");
        // The result is built in the contacts screen's shape: a Serializable list of contacts,
        // plus cbName naming the JavaScript function to call.
        shadowOf(activity).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("contacts", (Serializable) Collections.singletonList(contact)).putExtra("cbName", "onClient"));
        String js = lastJs();
        // The contact reaches the page as JSON in one quoted argument; the message argument shows
        // the whole script if the check fails.
        assertTrue(js, js.startsWith("javascript:onClient('{") && js.contains("\"name\":\"张三\"") && js.contains("\"id\":\"c7\""));
    }

    @Test
    public void headerAndMenusOfPage() throws Exception {
        openPage();
        // An empty type keeps the page on its own screen, sets the title and shows the action bar.
        page.AppSetH5Header("{\"title\":\"产品详情\",\"type\":\"\"}");
        page.setRightWebViewMenu("{\"cbname\":\"onSave\",\"show\":true,\"text\":\"保存\"}");
        waitFor(() -> true);
        assertEquals("产品详情", ((TextView) activity.findViewById(R.id.base_action_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_action_bar).getVisibility());
        assertEquals("保存", ((TextView) activity.findViewById(R.id.base_action_bar_right).findViewById(R.id.pannel_text)).getText().toString());
        panelItem(R.id.base_action_bar_right).performClick();
        // Clicking a menu calls its cbname with no arguments.
        assertEquals("javascript:onSave()", lastJs());

        page.setLeftWebViewMenu("{\"cbname\":\"onBack\",\"show\":true}");
        waitFor(() -> true);
        panelItem(R.id.base_action_bar_left).performClick();
        assertEquals("javascript:onBack()", lastJs());

        // An "index" header belongs to the main screen: a separate web screen closes.
        page.AppSetH5Header("{\"title\":\"首页\",\"type\":\"index\"}");
        waitFor(() -> true);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openWebViewOpensPageWithShareMenu() throws Exception {
        openPage();
        // The target is URL-encoded inside the share link so its own query stays in one parameter;
        // the bridge must decode it back to exactly the target.
        String target = server.url() + "/h5/product/detail/9?from=app";
        page.openWebView("https://h5.example/share?needShare=1&img=" + server.url() + "/files/logo.png"
                + "&title=百万医疗&desc=保障全面&link=" + URLEncoder.encode(target, "utf-8"));
        waitFor(() -> true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The new web screen is started by action, with the target as its URL and a share menu
        // whose link is the target.
        assertEquals(AppConstant.ACTION_WEBVIEW, intent.getAction());
        assertEquals(target, intent.getStringExtra(ZAConstant.sUrl));
        ZAWebView.MenuItemData menu = intent.getParcelableExtra(WebViewFragment.sMenuItemData);
        assertEquals("分享", menu.getText());
        assertEquals(target, menu.getShareData().link);

        // Opening the started intent loads the target, and the action bar takes the title from the
        // share query; clicking share shows a dialog.
        openWeb(intent);
        assertEquals(target, shadowWebView().getLastLoadedUrl());
        assertEquals("百万医疗", ((TextView) activity.findViewById(R.id.base_action_bar_title)).getText().toString());
        View share = activity.findViewById(R.id.base_action_bar_right).findViewById(R.id.pannel_base);
        assertEquals("分享", ((TextView) share.findViewById(R.id.pannel_text)).getText().toString());
        share.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginLogoutAndReturnToMain() throws Exception {
        String firstToken = loginAs("13800000001", "abc12345").getToken();
        openPage();
        // The page's screen logs in again: the session to end is the new one.
        waitFor(() -> !firstToken.equals(UserProfile.getUserProfile().getToken()));
        // Read after the token changed, so the server check below is made on the session the app
        // now holds.
        String token = UserProfile.getUserProfile().getToken();
        page.appLogout();
        // Logout finishes the web screen, starts the login screen and ends the session on the
        // server, whose byToken then returns null.
        waitFor(() -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.users.byToken(token));

        // Each step reopens the page because the previous step finished the web screen.
        openPage();
        page.appLogin();
        waitFor(() -> true);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        openPage();
        page.gotoMain();
        waitFor(() -> true);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
