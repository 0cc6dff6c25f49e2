/*
 * Robolectric tests of the update flow against the stub server, whose reported version each test
 * sets. AppUpdateManager.checkUpdate must start UpgradeActivity. Its upgrade button downloads the
 * apk through DownloadService and then launches the installer, or shows a toast on failure.
 * AboutActivity shows the version name and whether the server has a newer one. The helpers build
 * on each other: serverVersion edits the stub's reply, checkFromHome runs a check and builds the
 * started activity, and upgradeFrom also grants storage permissions and binds the service.
 */
package com.galravel.insurance.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.activity.AboutActivity;
import com.galravel.insurance.module.main.update.AppUpdateManager;
import com.galravel.insurance.module.main.update.DownloadService;
import com.galravel.insurance.module.main.update.UpgradeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.AboutEndpoints;

/** Issue 7, jobs 1 to 3: the update check, the upgrade download and the About screen (app version 1). */
public class AboutTest extends AppTestCase {

    /**
     * Mutates the stub's version object in place; addProperty replaces an existing key, so a later
     * call in the same test overrides an earlier one, as in aboutShowsVersionAndUpgrades.
     */
    private void serverVersion(String versionId, boolean force) {
        AboutEndpoints about = server.part(AboutEndpoints.class);
        about.version.addProperty("versionId", versionId);
        about.version.addProperty("force", force);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the latest toast says, plain or with an icon. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // Toasts from showShortToast keep their text in toast_text, so that view is read;
        // otherwise the shadow's recorded text is used.
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.toast_text)).getText().toString();
    }

    private UpgradeActivity checkFromHome(boolean force) throws Exception {
        serverVersion("2", force);
        // A bare Activity serves as the launching screen, and the test watches it for the started
        // UpgradeActivity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AppUpdateManager(home).checkUpdate();
        // The check replies asynchronously, so the looper is pumped until a start is recorded;
        // peek leaves it queued for the get below.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Builds UpgradeActivity from the very intent the check started, so whatever the check put
        // in it reaches the activity.
        return Robolectric.buildActivity(UpgradeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newerVersionOpensUpgrade() throws Exception {
        UpgradeActivity upgrade = checkFromHome(false);
        assertEquals("1. 新增客户生日提醒\n2. 修复已知问题", text(upgrade, R.id.tv_desc));
        assertTrue(upgrade.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        upgrade.findViewById(R.id.iv_close).performClick();
        assertTrue(upgrade.isFinishing());
        // A forced upgrade hides the close button.
        assertEquals(View.GONE, checkFromHome(true).findViewById(R.id.iv_close).getVisibility());
    }

    private UpgradeActivity upgradeFrom(String url) throws Exception {
        if (url != null) {
            // A null url keeps the stub's default download url.
            server.part(AboutEndpoints.class).version.addProperty("url", url);
        }
        UpgradeActivity upgrade = checkFromHome(false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The system binds the declared service.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Robolectric binds no service by itself; after this, bindService calls for
        // DownloadService receive this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        return upgrade;
    }

    @Test
    public void upgradeDownloadsTheApkAndInstallsIt() throws Exception {
        UpgradeActivity upgrade = upgradeFrom(null);
        upgrade.findViewById(R.id.tv_upgrade).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog closing marks the end of the download, after which progress must read 100.
        waitFor(() -> !progress.isShowing());
        assertEquals(100, progress.getProgress());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        try (InputStream apk = app.getContentResolver().openInputStream(install.getData())) {
            byte[] bytes = new byte[4096];
            byte[] seed = Files.readAllBytes(Paths.get("stubs/server/data/files/app-release.apk"));
            // One read into a 4096-byte buffer must return the whole seed apk, so the seed file
            // has to stay under 4096 bytes.
            assertEquals(seed.length, apk.read(bytes));
            assertArrayEquals(seed, java.util.Arrays.copyOf(bytes, seed.length));
        }
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        UpgradeActivity upgrade = upgradeFrom(server.url() + "/nowhere/app-release.apk");
        upgrade.findViewById(R.id.tv_upgrade).performClick();
        // After the failure toast, the dialog must be closed and no installer started.
        waitFor(() -> "下载失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aboutShowsVersionAndUpgrades() throws Exception {
        serverVersion("2", false);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version name comes from the installed build, so it is readable right after setup,
        // while the upgrade label waits for the server.
        assertEquals("v1.0.0", text(about, R.id.tv_versionName));
        waitFor(() -> text(about, R.id.tv_version_upgrade).length() > 0);
        assertEquals("发现新版本", text(about, R.id.tv_version_upgrade));
        about.findViewById(R.id.rl_upgrade).performClick();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // Same version as the installed one, so the label reports up to date and the click shows a
        // toast instead of starting UpgradeActivity.
        serverVersion("1", false);
        AboutActivity latest = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitFor(() -> text(latest, R.id.tv_version_upgrade).length() > 0);
        assertEquals("已是最新版本", text(latest, R.id.tv_version_upgrade));
        latest.findViewById(R.id.rl_upgrade).performClick();
        assertEquals("当前为最新版本", toast());
        assertNull(shadowOf(latest).getNextStartedActivity());
    }
}
