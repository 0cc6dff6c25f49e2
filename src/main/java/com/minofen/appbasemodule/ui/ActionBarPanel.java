/*
 * Manages the item views of an action bar's left or right panel. BasePanelAdapter inflates one
 * view per added item at once and keeps it in a list, so getView returns that stored view and
 * never uses convertView. getView writes the item's position onto its clickable base as a tag.
 * onClick reads that tag back and reports the panel side, adapter, view and position to the
 * registered listener.
 */
package com.minofen.appbasemodule.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minofen.appbasemodule.R;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.ArrayList;
import java.util.List;

public class ActionBarPanel {

	public enum PanelType {
		LEFT, RIGHT
	}

	public static class BasePanelAdapter extends BaseAdapter implements View.OnClickListener {
		/**
		 * Inflated item views in the order they were added; the list index is the adapter
		 * position.
		 */
		List<ViewGroup> itemViewList;
		Context mContext;
		LayoutInflater inflater;
		PanelType type;
		onItemClickListener clickListener;
		/**
		 * Caller-defined data carried with the adapter; the adapter itself never reads it.
		 */
		Object tag;

		@Override
		public void onClick(View v) {
			ZALog.d("pannel onclick = " + v);
			if (clickListener != null) {
				// The tag is written only in getView, so a click reports the position set by the
				// last getView for that item.
				Integer position = (Integer) v.getTag();
				clickListener.onItemClick(type, this, v, position);
			}
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

		public Object getTag() {
			return tag;
		}

		public BasePanelAdapter(Context context, PanelType panelType) {
			mContext = context;
			type = panelType;
			itemViewList = new ArrayList<>();
			inflater = LayoutInflater.from(mContext);
		}

		/**
		 * Every addPanelItem overload ends in addPanelItemImpl; the overloads without a colour use
		 * black text.
		 */
		public void addPanelItem(Drawable drawable, String text, int textColor) {
			addPanelItemImpl(drawable, text, textColor, null);
		}

		public void addPanelItem(Drawable drawable, String text, int textColor, Drawable tvBg) {
			addPanelItemImpl(drawable, text, textColor, tvBg);
		}

		public void addPanelItem(Drawable drawable, String text, Drawable tvBg) {
			addPanelItemImpl(drawable, text, Color.BLACK, tvBg);
		}

		public void addPanelItem(Drawable drawable, String text) {
			addPanelItem(drawable, text, Color.BLACK);
		}

		private void addPanelItemImpl(Drawable drawable, String text, int textColor, Drawable tvBg) {

			// An item with neither icon nor text is skipped, so the count does not grow.
			if (drawable == null && text == null) {
				return;
			}
			ViewGroup view = (ViewGroup) inflater.inflate(R.layout.actionbar_panel_item_layout, null);

			RelativeLayout pannelBase = view.findViewById(R.id.pannel_base);
			RelativeLayout.LayoutParams lp;
			// getCount still excludes this item, so zero means it will be the first; only the
			// first item of a left panel gets the margin from the parent's left edge, and every
			// other item gets the normal spacing.
			if (getCount() == 0 && type == PanelType.LEFT) {
				// this is the first pannel item
				lp = (RelativeLayout.LayoutParams) pannelBase.getLayoutParams();
				lp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.actionbar_left_panel_margin_parent_left);
			} else {
				lp = (RelativeLayout.LayoutParams) pannelBase.getLayoutParams();
				lp.leftMargin = (int) mContext.getResources().getDimension(R.dimen.actionbar_panel_normal_margin);
			}

			boolean hasText = false;
			// The icon and text views are shown only when given, so an item can be icon-only,
			// text-only or both.
			if (drawable != null) {
				ImageView img = view.findViewById(R.id.pannel_icon);
				img.setImageDrawable(drawable);
				img.setVisibility(View.VISIBLE);
			}
			if (text != null) {
				TextView tv = view.findViewById(R.id.pannel_text);
				tv.setText(text);
				tv.setVisibility(View.VISIBLE);
				tv.setTextColor(textColor);
				if (tvBg != null) {
					tv.setBackground(tvBg);
				}
				hasText = true;
			}
			lp = (RelativeLayout.LayoutParams) pannelBase.getLayoutParams();
			// Items with text take the width of their content; icon-only items keep the width from
			// the layout.
			if (hasText) {
				lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
			// All items share this adapter as their click handler, and the position tag tells them
			// apart.
			pannelBase.setOnClickListener(this);

			itemViewList.add(view);
		}

		public void showItem(int position, boolean show) {
			// Positions at or beyond the count are ignored.
			if (position >= getCount()) {
				return;
			}
			View v = (View) getItem(position);
			// GONE removes the item from the layout instead of leaving an empty gap.
			int state = show ? View.VISIBLE : View.GONE;
			v.setVisibility(state);
		}

		public void setItemClickListener(onItemClickListener listener) {
			this.clickListener = listener;
		}

		public onItemClickListener getItemClickListener() {
			return this.clickListener;
		}

		@Override
		public int getCount() {
			return itemViewList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemViewList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each position returns the same stored view on every call, and the tag is refreshed
			// each time.
			ViewGroup v = itemViewList.get(position);
			if (type == PanelType.RIGHT) {
				v.findViewById(R.id.pannel_base).setTag(position);
			} else {
				v.findViewById(R.id.pannel_base).setTag(position);
			}
			return v;
		}

		public interface onItemClickListener {
			public void onItemClick(PanelType type, BasePanelAdapter adapter, View view, int position);
		}
	}

}
