/*
 * Adds a comment input bar (text field, emoji button, send button, word counter and avatar) below
 * a recycler list of secrets, and keeps it in step with the soft keyboard and the emoji panel. The
 * bar starts hidden. A caller opens it through updateEditTextBodyVisible with a CommentConfig,
 * which scrolls the list so the target item sits just above the bar. The bar closes when the
 * keyboard hides, unless the emoji panel has taken the keyboard's place. The last non-null
 * CommentConfig and the latest FlowerNameInfo are kept as shared state; the send button and the
 * flower-name popup both read them.
 */
package com.galravel.insurance.module.secret.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.BaseRecyclerFragment;
import com.galravel.insurance.module.secret.BaseSecretView;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.contract.BaseSecretContract;
import com.galravel.insurance.module.secret.ui.widget.CommentListView;
import com.galravel.insurance.module.secret.ui.widget.SecretPopupWindow;
import com.galravel.insurance.module.secret.util.EmotionKeyboard;
import com.galravel.insurance.module.secret.util.ScreenUtils;
import com.galravel.insurance.module.secret.util.SoftKeyboardUtil;
import com.galravel.insurance.module.secret.util.UnicodeUtils;
import com.galravel.insurance.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Utils;

/**
 * P is the presenter that sends comments and changes flower names. M is the list item type passed
 * on to BaseRecyclerFragment.
 */
public abstract class BaseSecretFragment<P extends BaseSecretContract.Presenter, M> extends BaseRecyclerFragment<P, M>
        implements BaseSecretView<P, M> {

    /**
     * The inflated input bar, set to GONE in onViewCreated. Nothing in this class makes it visible
     * again, so a subclass must toggle its visibility.
     */
    protected View mllEditBody;

    private EditText barEditText;
    private ImageView ivEmotion;
    private SimpleDraweeView iv_headimg;
    private TextView tvSend;
    private TextView tvWordCount;
    private  SecretPopupWindow secretPopupWindow;

    protected EmotionKeyboard mEmotionKeyboard;
    protected CommentConfig commentConfig;
    /**
     * Last keyboard state reported by SoftKeyboardUtil; the list's touch listener reads it to
     * decide whether a touch should close the input.
     */
    private boolean isKeyboardShow;
    // Empty until the first flower name arrives; a comment sent before then goes without one, and
    // its failure is shown.
    FlowerNameInfo flowerNameInfo = new FlowerNameInfo();

    public PullToRefreshRecyclerView getRefreshLayout() {
        return mPullToRefreshRecyclerView;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout llContainer = view.findViewById(R.id.ll_Container);
        // Inflated with attachToRoot false and then added by hand below, so the bar gets
        // llContainer's layout params but can be hidden before it is attached.
        mllEditBody = LayoutInflater.from(getActivity()).inflate(R.layout.include_emotion_bar, llContainer, false);
        barEditText = mllEditBody.findViewById(R.id.bar_edit_text);
        ivEmotion = mllEditBody.findViewById(R.id.emotion_button);
        tvSend = mllEditBody.findViewById(R.id.tv_send);
        tvWordCount = mllEditBody.findViewById(R.id.tv_wordCount);
        iv_headimg = mllEditBody.findViewById(R.id.iv_headimg);
        mllEditBody.setVisibility(View.GONE);
        llContainer.addView(mllEditBody);
        iv_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeFlowerNamePop();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = barEditText.getText().toString();
                // The text goes through UnicodeUtils.stringToUnicode before sending. commentConfig
                // is whatever the last non-null config passed to updateEditTextBodyVisible was,
                // and it is null if none was ever passed.
                mPresenter.addSecretComment(UnicodeUtils.stringToUnicode(str), commentConfig, flowerNameInfo);
            }
        });

        // Measured once, with unspecified specs, while the bar is still GONE; getRecycleviewOffset
        // subtracts this stored height.
        llEditBodyHeight =getViewHight(mllEditBody)  ;

        // A panel restored with the activity (e.g. after rotation) is kept and bound again.
        EmotiomComplateFragment emotiomComplateFragment = (EmotiomComplateFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_emoji);
        if (emotiomComplateFragment == null) {
            emotiomComplateFragment = new EmotiomComplateFragment();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_emoji, emotiomComplateFragment);
            ft.commit();
        }
        emotiomComplateFragment.bindToEditText(barEditText);
        // The keyboard listener and the list touch listener set up below both dereference
        // mEmotionKeyboard, so it must be built before either can fire.
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(mllEditBody.findViewById(R.id.fl_emoji)) //绑定表情面板
                .bindToContent(mPullToRefreshRecyclerView) //绑定内容view
                .bindToEditText(barEditText) //绑定输入框
                .bindToEmotionButton(ivEmotion) //绑定表情按钮
                .build();
        emotiomComplateFragment.addTextChangedListener(new EmotiomComplateFragment.TextChangedListener() {
            @Override public void afterTextChanged(Editable editable) {
                // Trimmed, so text made only of whitespace leaves send gray and disabled.
                String str = editable.toString().trim();
                if(!Utils.isEmpty(str)){
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_btn_login_green);
                    tvSend.setBackground(drawable);
                    tvSend.setEnabled(true);
                }else{
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.bg_btn_login_gray);
                    tvSend.setBackground(drawable);
                    tvSend.setEnabled(false);
                }

                // The counter appears from the second line on and hides at exactly one line; a
                // count of 0 leaves it as it was. For example, 37 counted characters shows
                // "37/140".
                int lineCount = barEditText.getLineCount();
                if(lineCount >= 2){
                tvWordCount.setVisibility(View.VISIBLE);
                int wordCount = StringUtils.getTextLength(editable.toString());
                tvWordCount.setText(wordCount+"/140");
                }else if(lineCount ==1){
                    tvWordCount.setVisibility(View.GONE);
                }
            }
        });
        SoftKeyboardUtil.attach(getActivity(), new SoftKeyboardUtil.IPanelHeightTarget() {
            @Override public void onKeyboardShowing(boolean isKeyboardShow) {
                BaseSecretFragment.this.isKeyboardShow = isKeyboardShow;
                // When the keyboard hides because the emoji panel replaced it, the early return
                // keeps the bar open. Only a real close dismisses the popup and hides the bar.
                if (!isKeyboardShow) {
                    if (mEmotionKeyboard.getEmotionVisibility()) {
                        return;
                    }
                    if(secretPopupWindow!=null&&secretPopupWindow.isShowing()){
                        secretPopupWindow.dismiss();
                    }
                    updateEditTextBodyVisible(false, null);
                }
            }
        });
        // While the keyboard or emoji panel is up, a touch on the list closes the input and
        // returns true to consume it, so that touch neither scrolls nor clicks; otherwise the
        // touch passes through.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isKeyboardShow || mEmotionKeyboard.getEmotionVisibility()) {
                    updateEditTextBodyVisible(false, null);
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Filled in by measureCircleItemHighAndCommentItemOffset; keeps its old value when the item is
     * not on screen.
     */
    int selectCircleItemH;
    int selectCommentItemOffset = 0;

    /**
     * Aligns the item's bottom with the top of the bar. With a visible height of 900 and an item
     * 400 tall, the offset is 500. For a REPLY, the gap below the chosen comment is added: a gap
     * of 110 gives 610, which puts that comment's bottom at 900.
     */
    public void scrollToPosition(CommentConfig commentConfig) {
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        int listviewOffset = getRecycleviewOffset(commentConfig) - selectCircleItemH;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            listviewOffset += selectCommentItemOffset;
        }
        // circlePosition counts data items only, so the adapter's header count is added to get the
        // layout position.
        layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + mAdapter.getHeaderLayoutCount(),
                listviewOffset);
    }
    public void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null) return;
        int firstPosition =  layoutManager.findFirstVisibleItemPosition();
        // The child index is relative to the first visible item; an item that is not currently
        // laid out gives null, and measuring stops.
        View selectCircleItem =  layoutManager.getChildAt(commentConfig.circlePosition + mAdapter.getHeaderLayoutCount() - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        } else {
            return;
        }

        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            CommentListView commentLv = selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    // Reset only once the comment view is found; otherwise the previous offset
                    // stays.
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    // Walks up from the comment to the item, adding each parent's height minus the
                    // child's bottom. For example, a comment ending at 200 in a 260-tall list adds
                    // 60, and that list ending at 350 in a 400-tall item adds 50, for 110 in
                    // total.
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }
    /**
     * Measures with no constraints in either direction, giving the view's natural height; this
     * overwrites its measured size until the next layout pass.
     */
    public int getViewHight(View view){
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return  view.getMeasuredHeight();
    }

int llEditBodyHeight;
    /**
     * The height left for the list above the bar: screen height minus status bar, keyboard, bar
     * and action bar, for example 1920 − 60 − 700 − 120 − 140 = 900. The host activity must be an
     * ActivityBase.
     */
    protected int getRecycleviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) return 0;
        ActivityBase activity = (ActivityBase)getActivity();
        int customActionBarViewHight = activity.customActionBarView.getHeight();
        int listviewOffset = ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.getStatusBarHeight(
                getActivity()) - SoftKeyboardUtil.getKeyboardHeight(getActivity())
                - llEditBodyHeight  -customActionBarViewHight;

        return listviewOffset;
    }

    @Override
    public void showPromptInfo(String hintInfo) {
        showResultInfo(hintInfo);
    }

    @Override
    public void updateEditTextBodyVisible(boolean isShow, CommentConfig config) {
        // A null config keeps the previous one, so a later send or popup refresh still has its
        // topicId.
        if (config != null)
            commentConfig = config;

        // Cleared on both show and hide, so reopening the bar never shows a half-written comment;
        // the hint changes only when a non-empty one is given.
        barEditText.setText("");
        if(config!=null&&!Utils.isEmpty(config.commentHint)){
            barEditText.setHint(config.commentHint);
        }
        if (isShow) {
            scrollToPosition(config);
            //弹出键盘时，不显示表情布局
            mEmotionKeyboard.showSoftInput();
        } else {
            mEmotionKeyboard.hideSoftInput();
            mEmotionKeyboard.hideEmotionLayout(false);
        }
    }

    @Override public void updateFlowerName(FlowerNameInfo flowerNameInfo) {
        this.flowerNameInfo=flowerNameInfo;
        // updateData is called only on a popup that already exists; a popup created later receives
        // this info in showChangeFlowerNamePop.
        iv_headimg.setImageURI(flowerNameInfo.getAvatarImg());
        if(secretPopupWindow!=null){
            secretPopupWindow.updateData(flowerNameInfo);
        }
    }
    private void showChangeFlowerNamePop(){
        // Created lazily once and reused. refreshFlowerName reads commentConfig.topicId, so a
        // config must have been stored by then.
        if(secretPopupWindow==null) {
            secretPopupWindow = new SecretPopupWindow(getActivity(),
                    new SecretPopupWindow.IPopuWindowListener() {
                        @Override public void refreshFlowerName() {
                            mPresenter.changeFlowerName(commentConfig.topicId, "1");
                        }

                        @Override public void onDismiss() {
                            secretPopupWindow.setFocusable(true);
                            // After the popup closes, the keyboard comes back unless the emoji
                            // panel is the active input.
                            if (!mEmotionKeyboard.getEmotionVisibility()) {
                                mEmotionKeyboard.showSoftInput();
                            }

                        }
                    });
        }
            // updateData returns the popup, so fresh data is applied before it is shown anchored
            // to the bar.
            secretPopupWindow.updateData(flowerNameInfo).show(mllEditBody);


    }

    @Override public void onPause() {
        // Closes the keyboard, emoji panel and bar before pausing while keeping the current
        // config.
        updateEditTextBodyVisible(false, commentConfig);
        super.onPause();
    }
    /**
     * Returns whatever interceptBackPress reports; the host decides from it how to handle back.
     */
    public boolean onbackPressed(){
        return  mEmotionKeyboard.interceptBackPress();
    }
}
