package com.galravel.insurance.module.secret.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretDetailData;
import com.galravel.insurance.module.secret.contract.SecretDetailContract;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.ui.adapter.SecretDetailAdapter;
import com.galravel.insurance.module.secret.util.UnicodeUtils;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.minofen.appbasemodule.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One topic: a header with the topic (praise, comment, delete when it is one's own) over its
 * paged comments. A tap on a comment replies to it, or offers to delete it when it is one's own.
 * The presenter is made by SecretDetailActivity.
 */
public class SecretDetailFragment extends BaseSecretFragment<SecretDetailContract.Presenter, CommentListInfo>
        implements SecretDetailContract.View {

    private String topicId;
    private SecretDetailData detailData;
    private int commentTotal;

    private View headView;
    private TextView tvPraiseNum;
    private TextView tvCommentNum;

    public static SecretDetailFragment newInstance(String topicId) {
        SecretDetailFragment fragment = new SecretDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SecretDetailActivity.KEY_TOPICID, topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = getArguments().getString(SecretDetailActivity.KEY_TOPICID);
    }

    @Override protected BaseQuickAdapter<CommentListInfo, BaseViewHolder> getAdapter() {
        SecretDetailAdapter adapter = new SecretDetailAdapter(new ArrayList<>());
        headView = getLayoutInflater().inflate(R.layout.header_secretdetail, null);
        tvPraiseNum = headView.findViewById(R.id.tv_praiseNum);
        tvCommentNum = headView.findViewById(R.id.tv_CommentNum);
        tvPraiseNum.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (detailData != null) {
                    mPresenter.praiseSecret(detailData, tvPraiseNum);
                }
            }
        });
        tvCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CommentConfig config = new CommentConfig();
                config.commentType = CommentConfig.Type.PUBLIC;
                // The header sits just before the first comment.
                config.circlePosition = -1;
                config.topicId = topicId;
                config.commentHint = "有话说";
                mPresenter.showEditTextBody(true, config);
            }
        });
        headView.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                new CommomDialog(getActivity(), "确认删除本条吐槽")
                        .setPositiveButton(new CommomDialog.OnPositiveListener() {
                            @Override public void onPositiveClick(Dialog dialog) {
                                mPresenter.deleteSecret(topicId);
                            }
                        }).setNegativeButton(null).show();
            }
        });
        headView.setVisibility(View.GONE);
        adapter.addHeaderView(headView);
        return adapter;
    }

    @Override public void updateHeadView(SecretDetailData detailData) {
        if (detailData == null) {
            return;
        }
        this.detailData = detailData;
        this.topicId = detailData.getId();
        headView.setVisibility(View.VISIBLE);
        ((SimpleDraweeView) headView.findViewById(R.id.iv_head)).setImageURI(detailData.getHeadImage());
        ((TextView) headView.findViewById(R.id.tv_name)).setText(detailData.getFlowerName());
        ((TextView) headView.findViewById(R.id.tv_time)).setText(DateUtils.getTimeState(Long.valueOf(detailData.getCreatedTime())));
        TextView tvContent = headView.findViewById(R.id.tv_content);
        tvContent.setText(UnicodeUtils.unicodeToString(detailData.getContent()));
        tvContent.setVisibility(Utils.isEmpty(detailData.getContent()) ? View.GONE : View.VISIBLE);
        headView.findViewById(R.id.iv_del).setVisibility(
                BaoaApi.getInstance().getUserApi().isUserOwn(detailData.getUserId()) ? View.VISIBLE : View.GONE);

        NineGridView nineGridView = headView.findViewById(R.id.nineGrid);
        List<ImageInfo> imageInfos = new ArrayList<>();
        if (!Utils.isEmpty(detailData.getImg())) {
            for (String url : detailData.getImg().split(",")) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(url);
                imageInfo.setBigImageUrl(url);
                imageInfos.add(imageInfo);
            }
        }
        nineGridView.setVisibility(imageInfos.isEmpty() ? View.GONE : View.VISIBLE);
        nineGridView.setAdapter(new NineGridViewClickAdapter(getActivity(), imageInfos));

        Drawable drawable = ContextCompat.getDrawable(getActivity(), detailData.isPraise() ? R.mipmap.icon_zan01 : R.mipmap.icon_zan);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPraiseNum.setCompoundDrawables(drawable, null, null, null);
        tvPraiseNum.setTextColor(ContextCompat.getColor(getActivity(), detailData.isPraise() ? R.color.color_ff6100 : R.color.tv_name));
        tvPraiseNum.setText(StringUtils.formatMsgNum(detailData.getPraise()));
        setCommentTotal(detailData.getPageInfo() == null ? 0 : detailData.getPageInfo().getTotal());
    }

    private void setCommentTotal(int total) {
        commentTotal = total;
        tvCommentNum.setText(StringUtils.formatMsgNum(total));
    }

    /**
     * The topic is gone, so the screen closes.
     */
    @Override public void updateDeleteSecret() {
        showResultInfo("删除成功");
        getActivity().finish();
    }

    @Override public void updateDeleteSecret(int position) {
        updateDeleteSecret();
    }

    @Override public void updateDelComment(int position) {
        mAdapter.remove(position);
        setCommentTotal(commentTotal - 1);
    }

    @Override public void updateComment(int position, CommentListInfo commentListInfo) {
        if (commentListInfo == null) {
            showResultInfo("评论失败");
        } else {
            mAdapter.addData(commentListInfo);
            setCommentTotal(commentTotal + 1);
            showResultInfo("评论成功");
        }
        mPresenter.showEditTextBody(false, null);
    }

    @Override public void updateEditTextBodyVisible(boolean isShow, CommentConfig config) {
        super.updateEditTextBodyVisible(isShow, config);
        mllEditBody.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override protected void onItemClick(View view, CommentListInfo commentListInfo, int position) {
        onItemChildClick(view, commentListInfo, position);
    }

    @Override protected void onItemChildClick(View view, CommentListInfo commentListInfo, int position) {
        if (BaoaApi.getInstance().getUserApi().isUserOwn(commentListInfo.getUserId())) {
            new CommomDialog(getActivity(), "确认删除本条评论")
                    .setPositiveButton(new CommomDialog.OnPositiveListener() {
                        @Override public void onPositiveClick(Dialog dialog) {
                            mPresenter.deleteComment(topicId, commentListInfo.getId(), position);
                        }
                    }).setNegativeButton(null).show();
        } else {
            CommentConfig config = new CommentConfig();
            config.commentType = CommentConfig.Type.REPLY;
            config.circlePosition = position;
            config.topicId = topicId;
            config.commentFlowerName = commentListInfo.getFlowerName();
            config.commentUserId = commentListInfo.getUserId();
            config.commentHint = "回复: " + commentListInfo.getFlowerName();
            mPresenter.showEditTextBody(true, config);
        }
    }
}
