/*
 * Adds one inflated header row in its constructor and exposes setters that act on it:
 * setPullRefreshEnable shows or hides the header's content, and setRefreshTime sets its time text.
 */
package com.sydanex.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydanex.R;

/**
 * ListView whose header row (position 0) shows the last refresh time. Pull-to-refresh and
 * load-more are switched by setPullRefreshEnable and setPullLoadEnable.
 */
public class XListView extends ListView {

	private View mHeaderContent;
	private TextView mHeaderTimeView;
	private boolean mEnablePullLoad;
	private IXListViewListener mListViewListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The header is added here, before any adapter can be set, which older ListView versions
		// require; it takes position 0, so data rows start at 1.
		View header = View.inflate(context, R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);
	}

	/**
	 * Only the content is hidden, so the header row itself stays in the list and row positions do
	 * not shift.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
