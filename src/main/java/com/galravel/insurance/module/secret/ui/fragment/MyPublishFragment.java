/*
 * Lists the user's own published secrets on top of BaseSecretFragment's comment bar. Item child
 * clicks delete a secret after confirmation, open the bar for a public comment, or send a praise.
 * Presenter results come back through updateDeleteSecret and updateComment. This class makes the
 * bar visible or hidden, and narrows the scroll offset by the tab bar of MySecretActivity.
 */
package com.galravel.insurance.module.secret.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.presenter.MyPublishPresenterpImpl;
import com.galravel.insurance.module.secret.ui.activity.MySecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.ui.adapter.SecretListAdapter;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.ArrayList;

public class MyPublishFragment extends BaseSecretFragment<MyPublishPresenterpImpl, SecretListInfo.SecretBean> {

    private static final String TAG = MyPublishFragment.class.getSimpleName();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored in a field here; getAdapter and the click handlers read
        // mPresenter instead.
        new MyPublishPresenterpImpl(this);
    }

    @Override protected BaseQuickAdapter<SecretListInfo.SecretBean, BaseViewHolder> getAdapter() {
        // The adapter keeps mPresenter, so the presenter must already be bound when getAdapter
        // runs.
        return new SecretListAdapter(false, new ArrayList<>(),mPresenter);
    }

    @Override public void updateDeleteSecret(int position) {
        // Removes the row at the position captured when the delete dialog was opened.
        mAdapter.remove(position);
    }

    @Override public void updateComment(int position, CommentListInfo commentListInfo) {
        // A null result means the comment failed. In both cases the bar is closed through the
        // presenter afterwards.
        if (commentListInfo == null) {
            showResultInfo("评论失败");
        } else {
            SecretListInfo.SecretBean secretBean = mAdapter.getItem(position);
            secretBean.getCommentList().add(commentListInfo);
            // The comment is appended to the item's list, and that row is refreshed at the
            // position shifted by the header count.
            mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount()+position);
            showResultInfo( "评论成功");

        }
        mPresenter.showEditTextBody(false, null);
    }

    @Override public void updateEditTextBodyVisible(boolean isShow, CommentConfig config) {
        super.updateEditTextBodyVisible(isShow, config);
        ZALog.d(TAG,  "updateEditTextBodyVisible: " + isShow);
        // This is where the bar actually becomes visible or hidden, after the base class has
        // handled the keyboard and scrolling.
        mllEditBody.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Subtracts the tab bar height as well, for example 900 − 100 = 800; the host must be a
     * MySecretActivity.
     */
    @Override protected int getRecycleviewOffset(CommentConfig commentConfig) {
        int recycleviewOffset = super.getRecycleviewOffset(commentConfig);
        MySecretActivity activity = (MySecretActivity)getActivity();
        int height = activity.llTablayout.getHeight();

        return recycleviewOffset-height;
    }

    @Override protected void onItemClick(View view, SecretListInfo.SecretBean secretBean, int position) {
        Intent intent = new Intent(getActivity(),SecretDetailActivity.class);
        intent.putExtra("topicId",secretBean.getId());
        // Started from the activity, so the result with code 999 is delivered to the activity's
        // onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent,999);
    }

    @Override
    protected void onItemChildClick(View view, SecretListInfo.SecretBean secretBean, int position) {
        switch (view.getId()) {
            case R.id.iv_del:
                // The presenter deletes the secret only on confirm; no listener is set for the
                // negative button.
                CommomDialog commomDialog =
                        new CommomDialog(getActivity(),"确认删除本条吐槽")
                       .setPositiveButton(
                                new CommomDialog.OnPositiveListener() {
                                    @Override public void onPositiveClick(Dialog dialog) {
                                        mPresenter.deleteSecret(secretBean.getId(), position);
                                    }
                                }).setNegativeButton(null);
                commomDialog.show();

                break;
            case R.id.tv_CommentNum:
                // A PUBLIC comment targets the whole secret, so no commentPosition is set and
                // scrolling aligns the item's bottom with the bar.
                final CommentConfig commentConfig = new CommentConfig();
                commentConfig.commentType = CommentConfig.Type.PUBLIC;
                commentConfig.circlePosition = position;
                commentConfig.topicId = secretBean.getId();
                commentConfig.commentHint = "有话说";
                mPresenter.showEditTextBody(true, commentConfig);
                break;

            case R.id.tv_praiseNum:
                // The tapped count view is passed along with the item.
                mPresenter.praiseSecret(secretBean,(TextView)view);
                break;
        }

    }
    @Override
    public boolean onbackPressed() {
        // MySecretActivity goes back only when interceptBackPress returns true.
        return mEmotionKeyboard.interceptBackPress();
    }
}
