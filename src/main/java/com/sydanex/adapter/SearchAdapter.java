/*
 * Lists search results from string maps, with header entries and alternating row colours laid out
 * as in CollectionAdapter. The search term inside each row name is shown in red. setmList swaps
 * the list and the term together and redraws. setTitleText then finds the term in each name and
 * splits the text into black, red and black spans.
 */
package com.sydanex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.R;

import java.util.List;
import java.util.Map;

public class SearchAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, String>> mList;
	/**
	 * The search term is set only through setmList, so rows built before the first call, or with
	 * an empty term, show the plain name.
	 */
	private String mFlag;

	public SearchAdapter(Context c, List<Map<String, String>> list) {
		this.mContext = c;
		this.mList = list;
	}

	public List<Map<String, String>> getmList() {
		return mList;
	}

	public void setmList(List<Map<String, String>> mList, String flag) {
		this.mList = mList;
		mFlag=flag;
		// The list and the term are redrawn together, so highlights always match the current
		// results.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_info, null);
			holder.mLayout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.textview_title);
			holder.mTextViewMsg = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, String> map = mList.get(position);

		// Entries whose title is ys are headers and get no highlighting.
		if (map.containsKey("title") && map.get("title").equals("ys")) {
			holder.mTextViewTitle.setVisibility(View.VISIBLE);
			holder.mLayout.setVisibility(View.GONE);
			holder.mTextViewTitle.setText(map.get("name"));
		} else {
			holder.mTextViewTitle.setVisibility(View.GONE);
			holder.mLayout.setVisibility(View.VISIBLE);
			setTitleText(holder.mTextViewMsg, map.get("name"));
			// The colour alternates by raw position, so a header shifts the pattern of the rows
			// after it.
			if (position % 2 == 0) {
				holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				holder.mTextViewMsg.setTextColor(mContext.getResources().getColor(R.color.black));
			} else {
				holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
				holder.mTextViewMsg.setTextColor(mContext.getResources().getColor(R.color.black));
			}

		}

		return convertView;
	}

	// Highlights the first occurrence of the search flag in red
	private void setTitleText(TextView v, String str) {
		if(TextUtils.isEmpty(mFlag)){
			v.setText(str);
		}else{
		
		// Both sides are lower-cased to find the first match in any case; "IELTS Reading" with
		// term "read" gives index 6.
		int index = str.toLowerCase().indexOf(mFlag.toLowerCase());
		if(index==-1){
			index = str.indexOf(mFlag.toUpperCase());
		}
		if (index != -1){
			SpannableString ss = new SpannableString(str);
			// Three spans cover [0, index), the match and the rest. For index 6 and a 4-letter
			// term in the 13-character "IELTS Reading", characters 6 to 9 are red and the rest
			// black.
			ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.RED), index, index + mFlag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), index + mFlag.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			v.setText(ss);
		} else
			v.setText(str);
		}

	}

	public class ViewHolder {
		public TextView mTextViewTitle;
		public TextView mTextViewMsg;
		public LinearLayout mLayout;
	}

}
