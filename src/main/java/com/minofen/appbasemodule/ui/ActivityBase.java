/*
 * Subclasses get a fixed frame: onCreate inflates the base layout once and installs it, and every
 * setContentView overload then swaps only the inner container, so the status strip and action bar
 * persist. The action bar's state is mirrored in currentPanel so backUpActionBarPanel and
 * restoreActionBarPanel can stack and roll back panel sets. A single loading dialog is reused,
 * with a modal flag that guards hiding, and onDestroy marks the activity so later dialog calls are
 * ignored. Key events go first to the fragment set as last shown, and permission results are
 * forwarded to PermissionsManager.
 */
package com.minofen.appbasemodule.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minofen.appbasemodule.R;
import com.minofen.appbasemodule.permissions.PermissionListener;
import com.minofen.appbasemodule.permissions.PermissionsManager;
import com.minofen.appbasemodule.ui.widget.BaoaLoadingDialog;
import com.minofen.appbasemodule.ui.widget.MyToast;
import com.minofen.appbasemodule.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity: wraps every content view under a status bar strip and the action bar built from
 * ActionBarPanel adapters, in the container R.id.activity_base; shows the progress dialog and
 * result toasts, asks for permissions through PermissionsManager and hands key events to the last
 * shown FragmentBase.
 */
public class ActivityBase extends AppCompatActivity {

    public enum ToastTime {
        SHORT, LONG
    }

    public View customActionBarView;
    private View statusBarView;
    private ViewGroup contentContainer;
    private TextView titleView;
    private LinearLayout leftPanelLayout;
    private LinearLayout rightPanelLayout;

    /**
     * Mirrors what the action bar shows, since the views alone cannot give back the adapters and
     * listener for a backup.
     */
    private PanelState currentPanel = new PanelState();
    /**
     * Stack of saved panel states; a backup's number is its index here.
     */
    private final List<PanelState> panelBackups = new ArrayList<>();

    private FragmentBase lastShowFragment;
    private BaoaLoadingDialog progressDialog;
    /**
     * True while a modal dialog is up; only a modal hide request may then dismiss it.
     */
    private boolean isModalProgress;
    private boolean isActivityDestroyed;
    private int statusUIState;

    private static class PanelState {
        ActionBarPanel.BasePanelAdapter left;
        ActionBarPanel.BasePanelAdapter right;
        ActionBarPanel.BasePanelAdapter.onItemClickListener listener;
        CharSequence title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and set through super, because this class's own setContentView
        // overloads fill contentContainer, which is null until this runs.
        View base = LayoutInflater.from(this).inflate(R.layout.activity_base_layout, null);
        statusBarView = base.findViewById(R.id.base_status_bar);
        customActionBarView = base.findViewById(R.id.base_action_bar);
        titleView = base.findViewById(R.id.base_action_bar_title);
        leftPanelLayout = base.findViewById(R.id.base_action_bar_left);
        rightPanelLayout = base.findViewById(R.id.base_action_bar_right);
        contentContainer = base.findViewById(R.id.activity_base);
        super.setContentView(base);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call replaces earlier content; inflating with attachToRoot true adds the layout
        // straight into the container.
        contentContainer.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, params);
    }

    /* ---------------- action bar ---------------- */

    public void showActionBar(boolean show) {
        customActionBarView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setActionBarTitle(CharSequence title) {
        currentPanel.title = title;
        titleView.setText(title);
    }

    /** A string id sets the title text; a mipmap or drawable id shows that picture as the title. */
    public void setActionBarTitle(int resId) {
        // getResourceTypeName throws for an id that does not exist.
        String type = getResources().getResourceTypeName(resId);
        if ("mipmap".equals(type) || "drawable".equals(type)) {
            // The text is cleared so only the picture shows; the picture is set as a left compound
            // drawable.
            setActionBarTitle("");
            titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            return;
        }
        setActionBarTitle(getString(resId));
    }

    public void setActionBarTitle(CharSequence title, int color) {
        setActionBarTitle(title);
        titleView.setTextColor(color);
    }

    public void setActionBarBackground(Drawable drawable) {
        customActionBarView.setBackground(drawable);
    }

    public void setActionBarAlpha(int alpha) {
        Drawable background = customActionBarView.getBackground();
        if (background != null) {
            // mutate gives this background its own state, so the alpha does not spread to other
            // users of the same drawable resource.
            background.mutate().setAlpha(alpha);
        }
    }

    public void setActionBarPanel(ActionBarPanel.BasePanelAdapter left, ActionBarPanel.BasePanelAdapter right,
                                  ActionBarPanel.BasePanelAdapter.onItemClickListener listener) {
        currentPanel.left = left;
        currentPanel.right = right;
        currentPanel.listener = listener;
        fillPanel(leftPanelLayout, left, listener);
        fillPanel(rightPanelLayout, right, listener);
    }

    private void fillPanel(LinearLayout layout, ActionBarPanel.BasePanelAdapter adapter,
                           ActionBarPanel.BasePanelAdapter.onItemClickListener listener) {
        layout.removeAllViews();
        if (adapter == null) {
            return;
        }
        // The listener is handed to the adapter before its views are built.
        adapter.setItemClickListener(listener);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, layout);
            // An item still attached to another parent is detached first, because addView rejects
            // a child that already has a parent.
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            layout.addView(item);
        }
    }

    public void removeActionBarPanel() {
        // Clears both sides and the listener; the title stays.
        setActionBarPanel(null, null, null);
    }

    /** Saves the current panels and title; the returned number restores them. */
    public int backUpActionBarPanel() {
        PanelState saved = new PanelState();
        saved.left = currentPanel.left;
        saved.right = currentPanel.right;
        saved.listener = currentPanel.listener;
        saved.title = currentPanel.title;
        panelBackups.add(saved);
        // Example: with two backups already stored, this one gets number 2.
        return panelBackups.size() - 1;
    }

    /** Puts back the panels saved under that number and drops it and every later backup. */
    public void restoreActionBarPanel(int backup) {
        if (backup < 0 || backup >= panelBackups.size()) {
            return;
        }
        PanelState saved = panelBackups.get(backup);
        // Drops the chosen backup and every newer one: with three stored, restoring 1 leaves only
        // backup 0, so the same number cannot be restored twice.
        while (panelBackups.size() > backup) {
            panelBackups.remove(panelBackups.size() - 1);
        }
        setActionBarPanel(saved.left, saved.right, saved.listener);
        // A picture title set by resource id was stored as empty text, so only that text is put
        // back here.
        setActionBarTitle(saved.title);
    }

    /* ---------------- status bar and screen ---------------- */

    public void setActivityFullScreen() {
        // requestWindowFeature is refused once window content exists, and this class's onCreate
        // sets content, so this must run before it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 0: normal status bar; 1: translucent, the strip above the action bar takes its place; 2: full screen. */
    public void setNewStatusUIState(int state) {
        statusUIState = state;
        if (state == 0) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            statusBarView.setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The strip takes the system status bar's height so content starts below the
            // translucent bar; in state 2 the strip stays hidden.
            statusBarView.getLayoutParams().height = getStatusHeight();
            statusBarView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarDrawable(Drawable drawable) {
        statusBarView.setBackground(drawable);
        // The strip is visible only with a drawable and while in state 1.
        statusBarView.setVisibility(drawable != null && statusUIState == 1 ? View.VISIBLE : View.GONE);
    }

    public int getStatusHeight() {
        // Reads the framework's status_bar_height dimension; 0 if the platform does not define it.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /* ---------------- fragments and keys ---------------- */

    public void setLastShowFragment(FragmentBase fragment) {
        lastShowFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first; returning true consumes it and skips the activity's own
        // handling.
        if (lastShowFragment != null && lastShowFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (lastShowFragment != null && lastShowFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /* ---------------- progress and results ---------------- */

    public void showProgressDialog(boolean show) {
        showProgressDialog(show, "", false);
    }

    public void showProgressDialog(boolean show, String prompt) {
        showProgressDialog(show, prompt, false);
    }

    /** Returns whether the dialog was hidden by this call (hiding a modal dialog needs modal set). */
    public boolean showProgressDialog(boolean show, boolean modal) {
        // Example: after a modal show, showProgressDialog(false, false) leaves the dialog up and
        // returns false, while showProgressDialog(false, true) hides it and returns true. Any show
        // call returns false.
        if (!show && isModalProgress && !modal) {
            return false;
        }
        showProgressDialog(show, "", modal);
        return !show;
    }

    public void showProgressDialog(boolean show, String prompt, boolean modal) {
        // Once onDestroy has run, no dialog is created or shown.
        if (isActivityDestroyed) {
            return;
        }
        if (show) {
            // One dialog is created lazily and reused for every later show.
            if (progressDialog == null) {
                progressDialog = new BaoaLoadingDialog(this);
            }
            isModalProgress = modal;
            // A modal dialog cannot be dismissed with the back key.
            progressDialog.setCancelable(!modal);
            progressDialog.setMessage(prompt).show();
        } else if (progressDialog != null) {
            isModalProgress = false;
            progressDialog._dismissDialog();
        }
    }

    public void showResultInfo(String info) {
        // Text that Utils.isEmpty rejects shows no toast.
        if (Utils.isEmpty(info)) {
            return;
        }
        MyToast.makeText(this, info).show();
    }

    public void showResultInfo(int info) {
        showResultInfo(getString(info));
    }

    public void showMyToast(Toast toast, ToastTime time) {
        toast.setDuration(time == ToastTime.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    /* ---------------- permissions ---------------- */

    public void checkPermission(String[] permissions, PermissionListener listener) {
        PermissionsManager.getInstance().requestPermission(this, permissions, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for the manager's own request code are passed on.
        if (requestCode == PermissionsManager.PERMISSION_REQUEST_CODE) {
            PermissionsManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result's request code goes to the manager, whatever the result code.
        PermissionsManager.getInstance().handleOnActivityResult(this, requestCode);
    }

    public boolean isActivityDestroy() {
        return isActivityDestroyed;
    }

    @Override
    protected void onDestroy() {
        // Set first, so showProgressDialog calls made during or after teardown return at once.
        isActivityDestroyed = true;
        if (progressDialog != null) {
            progressDialog._dismissDialog();
        }
        super.onDestroy();
    }
}
