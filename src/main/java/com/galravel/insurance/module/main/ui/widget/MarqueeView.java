/*
 * Shows home-screen notices as one swipe-to-dismiss row whose content is a ViewFlipper cycling
 * through the notices. setMsgMarqueeDatas stores the list and builds a fresh adapter and
 * ItemTouchHelper. The adapter reports one row, and binding that row fills the flipper from
 * mDatas. Swiping the row removes the notice on display from mDatas and reports it to
 * OnMarqueeViewListener, then either rebuilds the row from the shorter list or hides the view once
 * the list is empty.
 */
package com.galravel.insurance.module.main.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends RecyclerView implements OnItemSwipeListener {

    private ViewFlipper viewFlipper;
    private ItemSwipeAdapter itemSwipeAdapter;
    /**
     * Refers to the list passed to setMsgMarqueeDatas, not a copy, so removals in onItemSwiped
     * also change the caller's list.
     */
    private List<HomeInfo.NoticeBean.NoticeData> mDatas = new ArrayList<>();

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates a new adapter and touch helper on every setMsgMarqueeDatas call. The adapter holds a
     * copy of the notices, since a swipe removes the row's item from the adapter's own list before
     * onItemSwiped removes the notice shown from mDatas.
     */
    private void initView() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setHasFixedSize(true);
        // 设置适配器
        itemSwipeAdapter = new ItemSwipeAdapter(new ArrayList<>(mDatas));
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(itemSwipeAdapter) {
            @Override
            public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Moves only the layout_content child instead of the whole row, so the hint views
                // underneath stay in place as the swipe reveals them.
                getDefaultUIUtil().onDraw(canvas, recyclerView, ((BaseViewHolder) viewHolder).getView(R.id.layout_content), dX, dY,
                        actionState, isCurrentlyActive);
                // A positive dX means a rightward drag, which shows left_hint. A leftward drag or
                // zero shows right_hint.
                boolean right = dX > 0;
                ((BaseViewHolder) viewHolder)
                        .setVisible(R.id.left_hint, right)
                        .setVisible(R.id.right_hint, !right);
            }
            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                        float dX, float dY, int actionState, boolean isCurrentlyActive) {
                getDefaultUIUtil().onDrawOver(c, recyclerView, ((BaseViewHolder) viewHolder).getView(R.id.layout_content), dX, dY,
                        actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(this);
        // 开启滑动删除
        mItemDragAndSwipeCallback.setSwipeThreshold(0.33f);
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        itemSwipeAdapter.setOnItemSwipeListener(this);
        itemSwipeAdapter.enableSwipeItem();
        setAdapter(itemSwipeAdapter);

    }

    public void setMsgMarqueeDatas(List<HomeInfo.NoticeBean.NoticeData> datas) {
        // A null list leaves the previous data, visibility and adapter untouched. An empty list
        // still shows the view, with an empty flipper.
        if (datas != null) {
            this.mDatas = datas;
            setVisibility(VISIBLE);
            initView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnMarqueeViewListener(OnMarqueeViewListener listener) {
        this.onMarqueeViewListener = listener;
    }

    private OnMarqueeViewListener onMarqueeViewListener;
    public interface OnMarqueeViewListener {
        //移除item
        void onRemoveMessage(HomeInfo.NoticeBean.NoticeData noticeData, int position);

        //隐藏messageView
        void onHideMarqueeView();

        //点击item
        void onMarqueeItemClick(View view, HomeInfo.NoticeBean.NoticeData noticeData, int position);
    }

    @Override
    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int position) {
        // Pauses auto-advance so that the notice under the finger stays the current view that
        // onItemSwiped removes.
        viewFlipper.stopFlipping();
    }

    @Override
    public void clearView(RecyclerView.ViewHolder viewHolder, int position) {
        // Runs when the swipe interaction ends. It restores layout_content's position, hides both
        // hints, then steps to the next notice and resumes flipping.
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(((BaseViewHolder) viewHolder).getView(R.id.layout_content));
        ((BaseViewHolder) viewHolder).setVisible(R.id.left_hint, false).setVisible(R.id.right_hint, false);
        viewFlipper.showNext();
        viewFlipper.startFlipping();
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position) {
        // Finds the flipper child on display. initViewFlipper adds one child per notice in order,
        // so i is the notice's index in mDatas, and the modulo leaves i unchanged while the counts
        // match.
        for (int i = 0; i < viewFlipper.getChildCount(); i++) {
            View childAt = viewFlipper.getChildAt(i);
            if (viewFlipper.getCurrentView() == childAt) {
                int index = i % mDatas.size();
                if (onMarqueeViewListener != null) {
                    onMarqueeViewListener.onRemoveMessage(mDatas.get(index), index);
                }
                // The listener is told before the removal, so it receives the notice and index as
                // they were.
                mDatas.remove(index);
                if (mDatas.size() > 0) {
                    // The adapter's list is replaced with an empty one, but getItemCount stays 1
                    // and convert ignores its item. The rebound row is therefore filled again from
                    // the shortened mDatas.
                    itemSwipeAdapter.setNewData(new ArrayList<>(1));
                } else {
                    // With no notices left, the whole view is hidden and the listener is told,
                    // instead of an empty row being shown.
                    clearAnimation();
                    this.setVisibility(View.GONE);
                    if (onMarqueeViewListener != null) {
                        onMarqueeViewListener.onHideMarqueeView();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

    }



    /**
     * Its data list does not decide the display: the fixed count of one row and the flipper built
     * from mDatas decide what is shown.
     */
    public class ItemSwipeAdapter extends BaseItemDraggableAdapter<HomeInfo.NoticeBean.NoticeData, BaseViewHolder> {

        public ItemSwipeAdapter(List<HomeInfo.NoticeBean.NoticeData> data) {
            super(R.layout.item_msg_view, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeInfo.NoticeBean.NoticeData item) {
            // Binding is where the outer viewFlipper field gets its value, so the swipe callbacks
            // act on the flipper in the most recently bound row.
            viewFlipper = (ViewFlipper) helper.getView(R.id.vf_marquee);
            initViewFlipper(viewFlipper);
        }


        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    private void initViewFlipper(ViewFlipper viewFlipper) {
        viewFlipper.removeAllViews();
        for (int i = 0; i < mDatas.size(); i++) {
            HomeInfo.NoticeBean.NoticeData noticeData = mDatas.get(i);
            viewFlipper.addView(getView(noticeData, i));
        }
        if (mDatas.size() > 1) {
            viewFlipper.startFlipping();
        } else {
            viewFlipper.stopFlipping();
        }
    }

    private View getView(final HomeInfo.NoticeBean.NoticeData noticeData, final int position) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_marquee_view, null);
        TextView tvContent = convertView.findViewById(R.id.tv_content);
        TextView tvnum = convertView.findViewById(R.id.tv_num);
        tvContent.setText(noticeData.getTitle());
        // The counter is hidden when there is only one notice.
        tvnum.setVisibility(mDatas.size() > 1 ? VISIBLE : View.GONE);
        // Numeric addition runs before string concatenation, so position 1 of 5 notices shows
        // "2/5".
        tvnum.setText(position + 1 + "/" + mDatas.size());
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMarqueeViewListener != null) {
                    onMarqueeViewListener.onMarqueeItemClick(view, noticeData, position);
                }
            }
        });
        return convertView;
    }

}
