/*
 * Feeds a list view from string maps, each entry being either a section header or a normal row.
 * getView reuses row views through a ViewHolder kept in the view tag. It puts each map's name in
 * the header view or the row view and colours rows alternately. setDelete switches every row
 * between an arrow icon and a delete icon; both setters call notifyDataSetChanged so the list
 * redraws at once.
 */
package com.sydanex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.R;
import com.sydanex.utils.Utils;

import java.util.List;
import java.util.Map;

public class CollectionAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, String>> mList;
	/**
	 * Delete mode; when true every row shows the delete icon instead of the arrow.
	 */
	private boolean delete;

	public CollectionAdapter(Context c, List<Map<String, String>> list) {
		this.mContext = c;
		this.mList = list;
	}

	public List<Map<String, String>> getmList() {
		return mList;
	}

	public void setmList(List<Map<String, String>> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is inflated only when there is none to recycle. A recycled view brings its holder
		// from the tag, so every visibility and colour below must be set again on each call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_collection, null);
			holder.mLayout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.mImageViewDelete = (ImageView) convertView.findViewById(R.id.imageView_delete);
			holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.imageView_arrow);
			holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.textview_title);
			holder.mTextViewMsg = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isDelete()) {
			holder.mImageViewDelete.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the arrow's space so the row layout does not shift, while in normal
			// mode the delete icon is GONE.
			holder.mImageViewArrow.setVisibility(View.INVISIBLE);
		} else {
			holder.mImageViewDelete.setVisibility(View.GONE);
			holder.mImageViewArrow.setVisibility(View.VISIBLE);
		}
		Map<String, String> map = mList.get(position);

		// An entry whose title is ys is a header: its name goes in the title view and the row
		// layout is hidden.
		if (map.containsKey("title") && map.get("title").equals("ys")) {
			holder.mTextViewTitle.setVisibility(View.VISIBLE);
			holder.mLayout.setVisibility(View.GONE);
			holder.mTextViewTitle.setText(map.get("name"));
		} else {
			holder.mTextViewTitle.setVisibility(View.GONE);
			holder.mLayout.setVisibility(View.VISIBLE);
			holder.mTextViewMsg.setText(map.get("name"));

			// A list with a single entry gets a grey row. Otherwise even positions are white and
			// odd ones grey, with headers counted in the position; a header at 0 followed by rows
			// at 1 and 2 gives grey, then white.
			if (Utils.isNullOrEmpty(mList) || mList.size() == 1) {
				holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
				holder.mTextViewMsg.setTextColor(mContext.getResources().getColor(R.color.black));
			} else {
				if (position % 2 == 0) {
					holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
					holder.mTextViewMsg.setTextColor(mContext.getResources().getColor(R.color.black));
				} else {
					holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
					holder.mTextViewMsg.setTextColor(mContext.getResources().getColor(R.color.black));
				}
			}
		}

		return convertView;
	}

	/**
	 * Holds a row's child views so findViewById runs only when the row is first inflated.
	 */
	public class ViewHolder {
		public ImageView mImageViewDelete;
		public ImageView mImageViewArrow;
		public TextView mTextViewTitle;
		public TextView mTextViewMsg;
		public LinearLayout mLayout;

	}

}
