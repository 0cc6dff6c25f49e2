/*
 * Edits a customer's labels and remarks in place on the CustomerDataReq taken from the intent, or
 * on an empty one if none was passed. save copies both editors' contents into that object and then
 * branches on its id. Without an id it finishes at once through updateLabelAndRemarkSuccess. With
 * an id it uploads the recordings first, then sends an UpdateLabelAndRemarkReq built from the
 * upload's returned audio list. The view's success callback then finishes the same way. Both paths
 * stop playback and hand back the edited object.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.bean.request.UpdateLabelAndRemarkReq;
import com.galravel.insurance.module.customer.contract.LabelAndRemarkContract;
import com.galravel.insurance.module.customer.presenter.LabelAndRemarkPresenter;
import com.galravel.insurance.module.customer.ui.widget.AudioEditView;
import com.galravel.insurance.module.customer.ui.widget.LabelEditView;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.utils.Utils;

import java.util.List;

/**
 * 标签和备注: edits a customer's labels (LabelEditView, with the broker's label catalogue) and its
 * voice and text remarks (AudioEditView). "完成" hands the customer back with them as result
 * RESULT_REFRESH_LABELANDREMARK and extra "CustomerData"; a customer already stored (it has an id)
 * is saved on the server first, its new recordings uploaded.
 */
public class LabelAndRemarkActivity extends MVPBaseActivity<LabelAndRemarkContract.View, LabelAndRemarkContract.Presenter>
        implements LabelAndRemarkContract.View {
    /**
     * Position of the back icon, the only item in the left panel.
     */
    static final int PANEL_BACK = 0;

    /**
     * Never null after onCreate; the same object is edited and returned under the same extra key
     * it came in with.
     */
    private CustomerDataReq customerData;
    private LabelEditView labelEditView;
    private AudioEditView audioEditView;

    /**
     * Started with request code 0; the result comes back under
     * AddCustomerActivity.RESULT_REFRESH_LABELANDREMARK.
     */
    public static void show(Activity activity, int type, CustomerDataReq customerData) {
        Intent intent = new Intent(activity, LabelAndRemarkActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("CustomerData", customerData);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_and_remark);
        showActionBar(true);
        setActionBarTitle("标签和备注");
        customerData = (CustomerDataReq) getIntent().getSerializableExtra("CustomerData");
        if (customerData == null) {
            // An empty customer gives the editors and save an object to read from and write to.
            customerData = new CustomerDataReq();
        }

        ActionBarPanel.BasePanelAdapter leftPanel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        leftPanel.addPanelItem(ContextCompat.getDrawable(this, R.mipmap.icon_login_back), null);
        ActionBarPanel.BasePanelAdapter rightPanel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.RIGHT);
        rightPanel.addPanelItem(null, "完成");
        setActionBarPanel(leftPanel, rightPanel, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType type, ActionBarPanel.BasePanelAdapter parent, View view, int position) {
                if (type == ActionBarPanel.PanelType.LEFT) {
                    if (position == PANEL_BACK) {
                        finish();
                    }
                } else {
                    save();
                }
            }
        });

        labelEditView = LabelEditView.delegation(this, (ViewGroup) findViewById(R.id.ll_label), customerData.getTags());
        audioEditView = AudioEditView.delegation(this, (ViewGroup) findViewById(R.id.ll_remark),
                customerData.getSoundRemarkList(), customerData.getWordRemarks());
        audioEditView.setIsAudioDelete(true);
    }

    @Override
    protected LabelAndRemarkContract.Presenter createPresenter() {
        return new LabelAndRemarkPresenter();
    }

    private void save() {
        // The edits go into customerData before the id check, so the returned customer carries
        // them on both paths.
        customerData.setTags(labelEditView.getLabelList());
        customerData.setWordRemarks(audioEditView.getWordRemarks());
        customerData.setSoundRemarkList(audioEditView.getAudioData());
        // Without an id the customer is not yet on the server, so nothing is sent here.
        if (Utils.isEmpty(customerData.getId())) {
            // a new customer: the form saves all of it
            updateLabelAndRemarkSuccess();
            return;
        }
        // The upload runs first because the request needs the audio list it returns, not the local
        // recordings held in customerData.
        audioEditView.uploadAudioData(new AudioEditView.OnUploadAudioListener() {
            @Override
            public void onSuccess(List<AudioData> audioData) {
                UpdateLabelAndRemarkReq req = new UpdateLabelAndRemarkReq();
                req.setCustId(customerData.getId());
                req.setTagIds(customerData.getTags());
                // The server gets the uploaded list from onSuccess, while the customer handed back
                // keeps the editor's own audio list.
                req.setSoundRemarkList(audioData);
                req.setWordRemarks(customerData.getWordRemarks());
                mPresenter.updateLabelAndRemark(req);
            }

            @Override
            public void onFail(String msg) {
                // On a failed upload only the message is shown; the screen stays open and the
                // edits remain in customerData.
                showResultInfo(msg);
            }
        });
    }

    @Override
    public void updateLabelAndRemarkSuccess() {
        // Playback is stopped before the screen closes.
        audioEditView.stopPlay();
        Intent intent = new Intent();
        intent.putExtra("CustomerData", customerData);
        setResult(AddCustomerActivity.RESULT_REFRESH_LABELANDREMARK, intent);
        finish();
    }
}
