/*
 * Shows the secret list screen: a SecretFragment in a container, a presenter built around that
 * fragment, and a button that opens the publish screen for a result. On return the list is
 * reloaded through the presenter. Back presses are offered to the fragment first, which decides
 * whether the activity may go back.
 */
package com.galravel.insurance.module.secret.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.presenter.SecretListPresenterpImpl;
import com.galravel.insurance.module.secret.ui.fragment.SecretFragment;
import com.galravel.insurance.util.UMengEvent;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;

public class SecretActivity extends ActivityBase implements View.OnClickListener {

    private RelativeLayout gotoSecretPublish;
    SecretListPresenterpImpl mPresenter;
    static final int PANEL_BACK = 0;
    ActionBarPanel.BasePanelAdapter left_panel;
    private SecretFragment secretFragment;
    /**
     * Request code for the publish screen. Any result with this code, whatever its resultCode,
     * triggers a reload.
     */
    public static final int REQUEST_RESULT_CODE = 999;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_secret2);

        showActionBar(true);
        // The title here is an image resource, not text.
        setActionBarTitle(R.mipmap.icon_miyixia);
        setActionBarPanel();

        initView();

        // Logged on every onCreate, including when the activity is recreated after a configuration
        // change.
        UMengEvent.onEvent(this, UMengEvent.sMiyixiaClick);
    }

    public View getSecretPublishView() {
        return gotoSecretPublish;
    }

    private void initView() {
        gotoSecretPublish = findViewById(R.id.rl_gotoSecretPublish);
        gotoSecretPublish.setOnClickListener(this);
        // A fragment restored with the activity (e.g. after rotation) is kept; otherwise a new one
        // is added. The presenter holds this instance, so it must be built after the fragment exists.
        secretFragment = (SecretFragment) getSupportFragmentManager().findFragmentById(R.id.fl_Secret);
        if (secretFragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            secretFragment = new SecretFragment();
            ft.add(R.id.fl_Secret, secretFragment);
            ft.commit();
        }
        mPresenter = new SecretListPresenterpImpl(secretFragment);
    }

    private void setActionBarPanel() {
        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        Drawable left_back = getResources().getDrawable(R.mipmap.icon_back);
        left_panel.addPanelItem(left_back, null);
        // Makes the back item at PANEL_BACK visible; it is the only left item.
        left_panel.showItem(PANEL_BACK, true);

        setActionBarPanel(left_panel, null, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType panel_type, ActionBarPanel.BasePanelAdapter parent, View convertView, int id) {

                if (panel_type == ActionBarPanel.PanelType.LEFT) {
                    switch (id) {
                        case PANEL_BACK:
                            SecretActivity.this.finish();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_gotoSecretPublish) {
            Intent intent = new Intent(SecretActivity.this, SecretPublishActivity.class);
            // onActivityResult below reloads the list when this request code comes back.
            startActivityForResult(intent,REQUEST_RESULT_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list after returning from the publish screen
        if(requestCode == REQUEST_RESULT_CODE){
            // The spinner is switched on first so the reload started by onRefreshing is visible.
            secretFragment.getRefreshLayout().setRefreshing(true);
            mPresenter.onRefreshing();
        }
    }

    @Override
    public void onBackPressed() {
        // Only a true result lets the activity go back; false keeps the screen open.
        if(secretFragment.onbackPressed()){
           super.onBackPressed();
        }
    }
}
