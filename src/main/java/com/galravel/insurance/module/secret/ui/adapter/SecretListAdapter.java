/*
 * Binds each post in a feed: the author's avatar and name, a relative time, praise and comment
 * counters, expandable text, a comment list and a nine-image grid. Delete, praise and
 * comment-count taps are only registered here as child clicks for the adapter's owner. A tap on
 * another user's comment builds a reply CommentConfig and hands it to the presenter. The comment,
 * text and image sections each set their visibility on every bind, so a recycled row does not keep
 * the previous post's content.
 */
package com.galravel.insurance.module.secret.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.presenter.BaseSecretPresenterpImpl;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.ui.widget.CommentListView;
import com.galravel.insurance.module.secret.ui.widget.ExpandTextView;
import com.galravel.insurance.module.secret.util.UnicodeUtils;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.minofen.appbasemodule.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Feed list of posts with author, praise, comments, expandable text and a nine-grid of images;
 * showAuthor decides whether the avatar and name are shown.
 */
public class SecretListAdapter extends BaseQuickAdapter<SecretListInfo.SecretBean, BaseViewHolder> {

	/**
	 * Receives the reply requests built from comment taps in convert.
	 */
	private BaseSecretPresenterpImpl mPresenter;
	/**
	 * Applied to both iv_head and tv_name on every bind; the avatar URI is still loaded when they
	 * are hidden.
	 */
	private boolean showAuthor;

	public SecretListAdapter(boolean showAuthor, @Nullable List<SecretListInfo.SecretBean> data, BaseSecretPresenterpImpl baseSecretPresenterp) {
		super(R.layout.adapter_circle_item, data);
		this.mPresenter = baseSecretPresenterp;
		this.showAuthor = showAuthor;
	}

	@Override
	protected void convert(final BaseViewHolder holder, final SecretListInfo.SecretBean item) {
		// The delete icon shows only when the user API reports the post's userId as the current
		// user's own.
		holder.setVisible(R.id.iv_del, BaoaApi.getInstance().getUserApi().isUserOwn(item.getUserId()));
		SimpleDraweeView simpleDraweeView = holder.getView(com.galravel.insurance.R.id.iv_head);
		simpleDraweeView.setImageURI(item.getHeadImage());
		TextView tvPraiseNum = holder.getView(com.galravel.insurance.R.id.tv_praiseNum);

		holder.setVisible(R.id.iv_head, showAuthor).setVisible(R.id.tv_name, showAuthor);
		holder.setText(R.id.tv_name, item.getFlowerName())
				.setText(R.id.tv_time, DateUtils.getTimeState(Long.valueOf(item.getCreatedTime())))
				.setText(R.id.tv_CommentNum, StringUtils.formatMsgNum(item.getCommentList() == null ? 0 : item.getCommentList().size()))
				.setText(R.id.tv_praiseNum, StringUtils.formatMsgNum(item.getPraise()))
				.addOnClickListener(R.id.iv_del)
				.addOnClickListener(R.id.tv_praiseNum)
				.addOnClickListener(R.id.tv_CommentNum);

		// Both branches replace the left compound drawable and the text colour, so a recycled row
		// switches fully between the praised and unpraised looks.
		if (item.isPraise()) {
			Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_zan01);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
			tvPraiseNum.setCompoundDrawables(drawable, null, null, null);
			tvPraiseNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6100));
		} else {
			Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_zan);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
			tvPraiseNum.setCompoundDrawables(drawable, null, null, null);
			tvPraiseNum.setTextColor(ContextCompat.getColor(mContext, R.color.tv_name));
		}
		final NineGridView nineGridView = holder.getView(R.id.nineGrid);
		ExpandTextView mExpandTextView = holder.getView(R.id.tv_content);
		final CommentListView mCommentList = holder.getView(R.id.commentList);
		// A null or empty list hides both the comment icon and the list, the list with GONE so it
		// takes no space.
		if (item.getCommentList() == null || item.getCommentList().isEmpty()) {
			holder.setVisible(R.id.iv_Comment, false);
			mCommentList.setVisibility(View.GONE);
		} else {
			mCommentList.setVisibility(View.VISIBLE);
			holder.setVisible(R.id.iv_Comment, true);
			mCommentList.setDatas(item);

			// The listener is replaced on each bind so that its closure refers to this row's
			// holder.
			mCommentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
				@Override
				public void onItemClick(View view, CommentListInfo commentListInfo, int position) {
					// Tapping one's own comment does nothing; replies are built only for other
					// users' comments.
					if (BaoaApi.getInstance().getUserApi().isUserOwn(commentListInfo.getUserId())) {
					} else {
						CommentConfig config = new CommentConfig();
						config.commentType = CommentConfig.Type.REPLY;
						// The layout position counts header views, so subtracting
						// getHeaderLayoutCount gives the post's index in the data list; with one
						// header, layout position 3 maps to post 2. It is read at click time, not
						// at bind time.
						config.circlePosition = holder.getLayoutPosition() - getHeaderLayoutCount();
						config.commentFlowerName = commentListInfo.getFlowerName();
						config.commentUserId = commentListInfo.getUserId();
						config.topicId = commentListInfo.getTopicId();
						config.commentPosition = position;
						config.commentHint = "回复: " + commentListInfo.getFlowerName();
						// Hands the config built above, naming the target post, the comment, the
						// replied-to user and the hint, to the presenter, which owns the reply
						// input.
						mPresenter.showEditTextBody(true, config);
					}
				}

				@Override
				public void onGotoDetailClick(SecretListInfo.SecretBean secretBean) {
					// Opens the detail screen for the post, passing its id under the "topicId"
					// extra.
					Intent intent = new Intent(mContext, SecretDetailActivity.class);
					intent.putExtra("topicId", secretBean.getId());
					mContext.startActivity(intent);
				}
			});
		}
		if (!Utils.isEmpty(item.getContent())) {
			mExpandTextView.setVisibility(View.VISIBLE);
			mExpandTextView.setText(UnicodeUtils.unicodeToString(item.getContent()), true);
		} else {
			mExpandTextView.setVisibility(View.GONE);
		}
		// An empty result hides the grid; otherwise a new click adapter is set for this row's
		// images.
		List<ImageInfo> imageInfos = handleImageInfo(item.getImg());
		if (!imageInfos.isEmpty()) {
			nineGridView.setVisibility(View.VISIBLE);
			nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfos));
		} else {
			nineGridView.setVisibility(View.GONE);
		}

	}

	/**
	 * Turns a comma-separated img string into ImageInfo entries, using each piece as both
	 * thumbnail and full-size URL. For "a.jpg,b.jpg" it returns two entries. String.split drops
	 * trailing empty pieces, so "a.jpg," yields one entry, while "a.jpg,,b.jpg" yields an empty
	 * middle entry.
	 */
	private List<ImageInfo> handleImageInfo(String data) {
		List<ImageInfo> imageInfos = new ArrayList<>();
		if (!Utils.isEmpty(data)) {
			String[] datas = data.split(",");
			List<String> imageSec = Arrays.asList(datas);
			if (imageSec != null && !imageSec.isEmpty()) {

				for (String imageDetail : imageSec) {
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.setThumbnailUrl(imageDetail);
					imageInfo.setBigImageUrl(imageDetail);
					imageInfos.add(imageInfo);
				}

			}
		}
		// Never null, so convert can test isEmpty directly.
		return imageInfos;
	}

}
