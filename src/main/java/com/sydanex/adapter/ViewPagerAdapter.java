/*
 * Pager adapter that turns each map in the list into one inflated banner page and loads the image
 * named by its imgurl value. Each page's own view is returned by instantiateItem and removed again
 * in destroyItem, so isViewFromObject can compare by identity.
 */
package com.sydanex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydanex.R;
import com.sydanex.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页广告轮播，每页一张广告图
 */
public class ViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();

	public ViewPagerAdapter(Context c) {
		this.mContext = c;
	}

	/**
	 * Passing null is allowed and makes getCount report zero pages; notifyDataSetChanged makes the
	 * pager query the count again.
	 */
	public void setmList(List<Map<String, Object>> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = View.inflate(mContext, R.layout.view_banner, null);
		ImageView image = (ImageView) v.findViewById(R.id.index_view_banner_item);
		Utils.DisplayImgImage((String) mList.get(position).get("imgurl"), image);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
