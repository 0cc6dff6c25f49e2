package com.galravel.insurance.module.secret.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.contract.SecretListContract;
import com.galravel.insurance.module.secret.presenter.BaseSecretPresenterpImpl;
import com.galravel.insurance.module.secret.ui.activity.MySecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.ui.adapter.SecretListAdapter;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * The forum feed: all topics with their first comments, praise, comment, reply and delete of
 * one's own topic, and a header with the count of unread notices. The presenter is made by
 * SecretActivity.
 */
public class SecretFragment extends BaseSecretFragment<SecretListContract.Presenter, SecretListInfo.SecretBean>
        implements SecretListContract.View {

    private TextView tvUnreadMsg;

    @Override protected BaseQuickAdapter<SecretListInfo.SecretBean, BaseViewHolder> getAdapter() {
        SecretListAdapter adapter = new SecretListAdapter(true, new ArrayList<>(), (BaseSecretPresenterpImpl) mPresenter);
        tvUnreadMsg = (TextView) getLayoutInflater().inflate(R.layout.header_secret_unread, null);
        tvUnreadMsg.setVisibility(View.GONE);
        tvUnreadMsg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                startActivity(new Intent(getActivity(), MySecretActivity.class));
            }
        });
        adapter.addHeaderView(tvUnreadMsg);
        return adapter;
    }

    @Override public void updateUnreadSecretMsg(int count) {
        tvUnreadMsg.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvUnreadMsg.setText(count + "条新消息");
    }

    @Override public void updateDeleteSecret(int position) {
        mAdapter.remove(position);
    }

    @Override public void updateComment(int position, CommentListInfo commentListInfo) {
        if (commentListInfo == null) {
            showResultInfo("评论失败");
        } else {
            SecretListInfo.SecretBean secretBean = mAdapter.getItem(position);
            secretBean.getCommentList().add(commentListInfo);
            mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + position);
            showResultInfo("评论成功");
        }
        mPresenter.showEditTextBody(false, null);
    }

    @Override public void updateEditTextBodyVisible(boolean isShow, CommentConfig config) {
        super.updateEditTextBodyVisible(isShow, config);
        mllEditBody.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The publish button floats over the bottom of the list, where the comment bar appears.
        ((SecretActivity) getActivity()).getSecretPublishView().setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override protected void onItemClick(View view, SecretListInfo.SecretBean secretBean, int position) {
        Intent intent = new Intent(getActivity(), SecretDetailActivity.class);
        intent.putExtra(SecretDetailActivity.KEY_TOPICID, secretBean.getId());
        startActivity(intent);
    }

    @Override
    protected void onItemChildClick(View view, SecretListInfo.SecretBean secretBean, int position) {
        switch (view.getId()) {
            case R.id.iv_del:
                new CommomDialog(getActivity(), "确认删除本条吐槽")
                        .setPositiveButton(new CommomDialog.OnPositiveListener() {
                            @Override public void onPositiveClick(Dialog dialog) {
                                mPresenter.deleteSecret(secretBean.getId(), position);
                            }
                        }).setNegativeButton(null).show();
                break;
            case R.id.tv_CommentNum:
                CommentConfig commentConfig = new CommentConfig();
                commentConfig.commentType = CommentConfig.Type.PUBLIC;
                commentConfig.circlePosition = position;
                commentConfig.topicId = secretBean.getId();
                commentConfig.commentHint = "有话说";
                mPresenter.showEditTextBody(true, commentConfig);
                break;
            case R.id.tv_praiseNum:
                mPresenter.praiseSecret(secretBean, (TextView) view);
                break;
        }
    }
}
