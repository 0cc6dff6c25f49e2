/*
 * Shows the history notice list and opens the secret detail screen for any entry not marked
 * deleted, passing its order number as topicId. Deleting all notices is driven by the host:
 * isDelHistoryNotice tells whether there is anything to delete, deleteHistoryNotice asks this
 * fragment's own presenter, and updateHistoryNotice empties the list once that presenter reports
 * back.
 */
package com.galravel.insurance.module.secret.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.BaseRecyclerFragment;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;
import com.galravel.insurance.module.secret.contract.HistoryNoticeContract;
import com.galravel.insurance.module.secret.presenter.HistoryNoticePresenter;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.ui.adapter.HistoryNoticeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * Description 历史消息列表Fragment
 */

public class HistoryNoticeFragment extends BaseRecyclerFragment<HistoryNoticeContract.Presenter, HistoryNoticeData.HistoryNoticeBean> implements HistoryNoticeContract.View {

    /**
     * Created in onCreate and used only for deletion; it is separate from the base class's
     * mPresenter.
     */
    private HistoryNoticePresenter historyNoticePresenter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyNoticePresenter = new HistoryNoticePresenter(this);
    }

    @Override protected BaseQuickAdapter<HistoryNoticeData.HistoryNoticeBean, BaseViewHolder> getAdapter() {
        return new HistoryNoticeAdapter(new ArrayList<>());
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter != null) {
            // Shown whenever the list has no data, including right after updateHistoryNotice
            // clears it.
            mAdapter.setEmptyView(R.layout.layout_empty_information);
        }
    }

    @Override
    protected void onItemClick(View view, HistoryNoticeData.HistoryNoticeBean historyNoticeBean, int position) {
        // Entries whose deleted flag is "1" do nothing when tapped.
        if ("1".equals(historyNoticeBean.getDeleted())) {
            return;
        }

        Intent intent = new Intent(getActivity(), SecretDetailActivity.class);
        // The notice's order number is sent under the "topicId" key that SecretDetailActivity
        // reads.
        intent.putExtra("topicId", historyNoticeBean.getOrderNo());
        startActivity(intent);
    }

    @Override
    protected void onItemChildClick(View view, HistoryNoticeData.HistoryNoticeBean historyNoticeBean, int position) {

    }

    public boolean isDelHistoryNotice(){
        // True when at least one notice is loaded.
        return mAdapter.getData().size() > 0;
    }

    public void deleteHistoryNotice(){
        historyNoticePresenter.deleteHistoryNotice();
    }

    @Override public void showPromptInfo(String hintInfo) {
        showResultInfo(hintInfo);
    }

    @Override public void updateHistoryNotice() {
        // Clears the backing list in place and refreshes all rows, so the empty view takes over.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }
}
