/*
 * Shows feedback pictures from local file paths, where an empty-string entry acts as the add slot:
 * it hides the delete icon and forwards taps to the click listener, while real pictures show the
 * delete icon and ignore taps on the cell. Deleting edits the caller's list in place, tops it back
 * up with one empty slot when it falls below three entries, tells the delete listener and rebinds
 * everything, so the caller sees every change.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galravel.insurance.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.List;

public class FeedBackPicRvAdapter extends RecyclerView.Adapter<FeedBackPicRvAdapter.ViewHolder> {
    static  String TAG=FeedBackPicRvAdapter.class.getSimpleName();
    List<String> mPictureList;
    OnItemDeleteListener mOnItemDeleteListener;
    OnItemClickListener mOnItemClickListener;

    public FeedBackPicRvAdapter.OnItemDeleteListener getOnItemDeleteListener() {
        return mOnItemDeleteListener;
    }

    public void setOnItemDeleteListener(FeedBackPicRvAdapter.OnItemDeleteListener onItemDeleteListener) {
        this.mOnItemDeleteListener = onItemDeleteListener;
    }

    public FeedBackPicRvAdapter.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(FeedBackPicRvAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public FeedBackPicRvAdapter(List<String> pictureList) {
        this.mPictureList = pictureList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout itemView = (FrameLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback_picture, null, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Paths are turned into file URIs by prefixing the file scheme.
        holder.mSimpleDraweeView.setImageURI(Uri.parse("file://" + mPictureList.get(position)));
        // Only a non-empty path gets a delete icon; INVISIBLE keeps the cell's layout unchanged.
        if (mPictureList.get(position) != null && !mPictureList.get(position).equals("")) {
            holder.mImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mImageView.setVisibility(View.INVISIBLE);
        }
        // The handler uses the position captured at bind time; the full rebind after each delete
        // refreshes every cell's captured position.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除
                mPictureList.remove(position);
                // Example: ["a","b","c"] with "b" deleted becomes ["a","c"]; size 2 is under 3 and
                // holds no empty entry, so "" is appended to give ["a","c",""].
                if (mPictureList.size() < 3 && !mPictureList.contains("")) {
                    mPictureList.add("");
                }
                // The listener runs after the list has changed and receives the removed index.
                if (mOnItemDeleteListener != null) {
                    mOnItemDeleteListener.onItemDelete(v, position);
                }
                notifyDataSetChanged();
            }
        });

        // Clearing the listener on picture cells stops a recycled former add slot from still
        // forwarding taps.
        if (mPictureList.get(position) != null && mPictureList.get(position).equals("")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(v, position);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        ZALog.d(TAG,"getItemCount: "+mPictureList.size());
        return mPictureList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mSimpleDraweeView;
        ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mSimpleDraweeView = itemView.findViewById(R.id.iv_feedback_image);
            mImageView = itemView.findViewById(R.id.iv_feedback_delete);
        }
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
