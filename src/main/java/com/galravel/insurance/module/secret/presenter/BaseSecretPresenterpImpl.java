/*
 * Shared presenter logic for secret list screens. The constructor binds to the view and fetches
 * the SecretApi. Each action sends one request through that API. On success it calls a matching
 * update method on the view, and on failure it shows the server message through showPromptInfo.
 * pageIndex and pageCount are left to subclasses, which supply the refresh and load-more paging.
 */
package com.galravel.insurance.module.secret.presenter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.secret.BaseSecretView;
import com.galravel.insurance.module.secret.api.SecretApi;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.contract.BaseSecretContract;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.StringUtils;

public abstract class BaseSecretPresenterpImpl<V extends BaseSecretView>
        implements BaseSecretContract.Presenter {
    protected SecretApi secretImpl;
    protected V mView;
    /**
     * Starts at 0; subclasses set it to 1 on refresh and step it for each further page.
     */
    protected int pageIndex = 0;
    protected int pageCount = 10;
    public BaseSecretPresenterpImpl(V view) {
        mView = view;
        // Registers on the view before anything else, so the view can call back into this
        // presenter; view must be non-null.
        mView.setPresenter(this);
        secretImpl = BaoaApi.getInstance().getSecretApi();
    }

    //显示添加评论对话框
    @Override
    public void showEditTextBody(boolean show, CommentConfig config) {
        if (mView != null) {
            // Opening the comment box also requests a flower name with type "1". The box is shown
            // at once and the name arrives later through updateFlowerName. config must be non-null
            // when show is true.
            if (show) {
                changeFlowerName(config.topicId, "1");
            }
            mView.updateEditTextBodyVisible(show, config);
        }
    }

    //修改花名
    @Override
    public void changeFlowerName(String topicId, String type) {
        secretImpl.getFlowerName(topicId, type, new HttpResponseListener<FlowerNameInfo>() {
            @Override
            public void onResponse(FlowerNameInfo bean) {
                mView.updateFlowerName(bean);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mView.showPromptInfo(msg);
            }
        });
    }

    @Override
    public void addSecretComment(String content, CommentConfig config, FlowerNameInfo flowerNameInfo) {
        // The reply target comes from config, and the poster's own name and avatar from
        // flowerNameInfo; both must be non-null. The new comment goes to the view at
        // config.circlePosition.
        secretImpl.addSecretComment(content, config.commentUserId, config.commentFlowerName, flowerNameInfo.getFlowerName(), flowerNameInfo.getAvatarImg(), config.topicId, new HttpResponseListener<CommentListInfo>() {
            @Override
            public void onResponse(CommentListInfo bean) {
                mView.updateComment(config.circlePosition, bean);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mView.showPromptInfo(msg);
            }
        });
    }

    //删除秘密
    @Override
    public void deleteSecret(String topicId, int position) {
        secretImpl.deleteSecret(topicId, new HttpResponseListener<String>() {
            @Override
            public void onResponse(String bean) {
                mView.updateDeleteSecret(position);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mView.showPromptInfo(msg);
            }
        });
    }

    @Override
    public void praiseSecret(SecretListInfo.SecretBean listData, TextView tvPraiseNum) {
        // Disables the counter until the request ends, so repeated taps can't send overlapping
        // requests; both callbacks enable it again.
        tvPraiseNum.setEnabled(false);
        secretImpl.praiseSecret(listData.getId(), listData.getPraiseType(), new HttpResponseListener<String>() {
            @Override
            public void onResponse(String bean) {
                // The local flag flips only after the server accepts, and then the icon, colour
                // and count follow the new state. Example: a count of 5, not yet praised, becomes
                // praised with a count of 6, and a second success turns it back to 5.
                listData.setPraise(!listData.isPraise());
                Drawable drawable;
                if (listData.isPraise()) {
                    drawable = ContextCompat.getDrawable(tvPraiseNum.getContext(), R.mipmap.icon_zan01);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraiseNum.setCompoundDrawables(drawable, null, null, null);
                    tvPraiseNum.setTextColor(ContextCompat.getColor(tvPraiseNum.getContext(), R.color.color_ff6100));
                } else {
                    drawable = ContextCompat.getDrawable(tvPraiseNum.getContext(), R.mipmap.icon_zan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraiseNum.setCompoundDrawables(drawable, null, null, null);
                    tvPraiseNum.setTextColor(ContextCompat.getColor(tvPraiseNum.getContext(), R.color.tv_name));
                }
                int num;
                if (listData.isPraise()) {
                    num = listData.getPraise() + 1;
                } else {
                    num = listData.getPraise() - 1;
                }
                tvPraiseNum.setText(StringUtils.formatMsgNum(num));
                // Stores the new count on the bean through the int overload of setPraise, so the
                // next toggle starts from it.
                listData.setPraise(num);
                tvPraiseNum.setEnabled(true);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the bean, the icon and the count keep their previous state.
                mView.showPromptInfo(msg);
                tvPraiseNum.setEnabled(true);
            }
        });
    }
}
