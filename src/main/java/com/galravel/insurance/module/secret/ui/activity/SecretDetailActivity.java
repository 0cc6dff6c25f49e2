/*
 * Shows the detail of one topic. It reads a topic id and a browser flag from the intent, places a
 * SecretDetailFragment, and connects a presenter to both the fragment and a share dialog opened
 * from the right action bar item. A new intent for a running instance switches topics by building
 * a new presenter and refreshing the same fragment. Leaving goes through quit, which opens the
 * main screen first when the topic came from a browser link. Back presses reach quit only when the
 * fragment allows it.
 */
package com.galravel.insurance.module.secret.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.secret.presenter.SecretDetailPresenterpImpl;
import com.galravel.insurance.module.secret.ui.fragment.SecretDetailFragment;
import com.galravel.insurance.module.secret.ui.widget.SecretShareDialog;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;

public class SecretDetailActivity  extends ActivityBase {
    /**
     * show writes this same key as a literal, so the two strings must stay equal.
     */
    public static final String KEY_TOPICID = "topicId";
    static final int PANEL_BACK = 0;
    private SecretDetailFragment secretDetailFragment;
    private SecretDetailPresenterpImpl secretDetailPresenter;
    private String topicId;
    ActionBarPanel.BasePanelAdapter left_panel;
    ActionBarPanel.BasePanelAdapter right_panel;
    Activity mActivity;
    private SecretShareDialog secretShareDialog;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity, such as the
     * application context.
     */
    public static void show(Context context,String topicId){
        final  Intent intent = new Intent(context , SecretDetailActivity.class);
        intent.putExtra("topicId",topicId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_secretdetail2);
        mActivity = this;

        showActionBar(true);
        setActionBarTitle("详情");
        // The action bar is built before the extras are read, and it needs mActivity, which is set
        // just above.
        setActionBarPanel();
        // If reading the extras throws, topicId stays null, isBrowser stays false and setup
        // continues.
        try{
            topicId = getIntent().getStringExtra(KEY_TOPICID);
            isBrowser = getIntent().getBooleanExtra("browser",false);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A fragment restored with the activity (e.g. after rotation) is kept; otherwise a new one
        // is added.
        secretDetailFragment = (SecretDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fl_SecretDetail);
        if (secretDetailFragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // A restored fragment keeps the topic it was created with; only a newly created one
            // receives topicId here.
            secretDetailFragment = SecretDetailFragment.newInstance(topicId);
            ft.add(R.id.fl_SecretDetail, secretDetailFragment);
            ft.commit();
        }
        // The dialog and the presenter refer to each other: the presenter is built with the
        // dialog, and then handed back to it through setPresenter.
        secretShareDialog = new SecretShareDialog(this);
        secretDetailPresenter = new SecretDetailPresenterpImpl(secretDetailFragment,topicId,secretShareDialog);
        secretShareDialog.setPresenter(secretDetailPresenter);
        secretDetailPresenter.changeFlowerName(topicId,"1");
    }

    public void setActionBarPanel() {
        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        right_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.RIGHT);
        Drawable left_back = ContextCompat.getDrawable(mActivity, R.mipmap.icon_login_back);
        Drawable righticon = ContextCompat.getDrawable(mActivity, R.mipmap.icon_share);
        left_panel.addPanelItem(left_back, null);
        right_panel.addPanelItem(righticon, null);
        // Each panel holds one item at id 0; only the left item is shown explicitly.
        left_panel.showItem(PANEL_BACK, true);


        setActionBarPanel(left_panel, right_panel, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType panel_type, ActionBarPanel.BasePanelAdapter parent, View convertView, int id) {

                if (panel_type == ActionBarPanel.PanelType.LEFT) {
                    switch (id) {
                        case PANEL_BACK:
                            // The back arrow and the system back key both leave through quit, so
                            // the browser case is handled the same way.
                            SecretDetailActivity.this.quit();
                            break;
                    }
                } else if (panel_type == ActionBarPanel.PanelType.RIGHT) {
                    switch (id) {
                        case 0:
                            secretShareDialog.show();
                            break;
                    }

                }
            }
        });
    }


    /**
     * Reuses the existing fragment and share dialog for a new topic but builds a new presenter,
     * which the share dialog is bound to as well. The new intent is kept, so a recreated activity
     * opens the same topic.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null){
            setIntent(intent);
            topicId = intent.getStringExtra(KEY_TOPICID);
            isBrowser = intent.getBooleanExtra(KEY_BROWSER,false);
            secretDetailPresenter = new SecretDetailPresenterpImpl(secretDetailFragment,topicId,secretShareDialog);
            secretShareDialog.setPresenter(secretDetailPresenter);
            // Shows the spinner, then loads the new topic through the new presenter into the same
            // fragment.
            secretDetailFragment.getRefreshLayout().setRefreshing(true);
            secretDetailPresenter.onRefreshing();
        }
    }

    public static final String KEY_BROWSER = "browser";
    /**
     * False unless the launching or newest intent carried KEY_BROWSER as true.
     */
    private boolean isBrowser;
    // When opened from a browser link, return to the main screen instead of just closing
    private void quit(){
        if(isBrowser){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // quit runs only when the fragment returns true; false leaves the screen open.
        if(secretDetailFragment.onbackPressed()){
           quit();
        }
    }
}
