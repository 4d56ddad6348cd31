/*
 * Shows recent material for the type given in the launching Intent, fetched once from
 * mynewsinfo/list when the screen is created. The response's fenLeiList is flattened into mList as
 * a header row per category (title "ys"), each followed by its newsList items, and
 * InformationAdapter draws that list. Tapping an item opens MessageDetailActivity with isnew set,
 * the type and the item's newid; headers ignore taps.
 */
package com.sydanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sydanex.R;
import com.sydanex.adapter.InformationAdapter;
import com.sydanex.base.BaseActivity;
import com.sydanex.http.HttpManager;
import com.sydanex.http.RequestCallback;
import com.sydanex.http.request.RequestIelts;
import com.sydanex.http.request.RequestMapParameter;
import com.sydanex.model.IeltsAccount;
import com.sydanex.utils.GlobalCache;
import com.sydanex.utils.TimeUtil;
import com.sydanex.utils.Utils;
import com.sydanex.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//资料列表
public class InformationActivity extends BaseActivity {

	private XListView mListView;
	/**
	 * Read from the Intent before requestMsg sends it as id; also passed on to the detail screen.
	 */
	private String type;
	private InformationAdapter mAdapter;
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.activity_collection);
		setTitle("最近更新");

		// type must be read before requestMsg runs, and mAdapter must be built before the response
		// can call setmList.
		getIntentData();
		initViews();
		requestMsg();
	}

	private void getIntentData() {
		type = this.getIntent().getStringExtra("type");
	}

	private void initViews() {
		mAdapter = new InformationAdapter(this, mList);
		mListView = (XListView) findViewById(R.id.listview);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(reListener);
		mListView.setOnItemClickListener(itemOnclik);
		mListView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
	}

	private final XListView.IXListViewListener reListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			mListView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
		}

		@Override
		public void onLoadMore() {
		}
	};

	private final AdapterView.OnItemClickListener itemOnclik = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is not backed by mList, so position n reads index n - 1; tapping position
			// 2 reads mList.get(1).
			if (position == 0) {
				return;
			}
			Map<String, String> itemData = mList.get(position - 1);
			// Header rows are marked title "ys" and open nothing.
			if (itemData.containsKey("title") && itemData.get("title").equals("ys")) {
				return;
			}
			Intent intent = new Intent(InformationActivity.this, MessageDetailActivity.class);
			// No flid is passed here; the detail screen gets isnew, type and newid.
			intent.putExtra("isnew",true);
			intent.putExtra("type",type);
			intent.putExtra("newid", itemData.get("newid"));
			InformationActivity.this.startActivity(intent);
		}
	};

	private RequestCallback msgCallBack = new RequestCallback() {

		@Override
		public void onFinshed(int status, Object data) {
			// Dismisses the dialog shown by requestMsg.
			disMissProgressDialog();
		}

		@SuppressWarnings({ "unchecked" })
		@Override
		public void onSuccess(int status, Object data) {
			if (data != null && data instanceof Map) {
				Map<String, Object> result = (Map<String, Object>) data;
				if (result.containsKey("data")) {// 数据
					Object ojb = result.get("data");
					if (ojb != null && ojb instanceof Map) {
						Map mapr = (Map<String, Object>) ojb;
						// A response without a fenLeiList List adds no rows and leaves the
						// adapter's list untouched.
						if (mapr.containsKey("fenLeiList") && mapr.get("fenLeiList") instanceof List) {
							List<Map<String, Object>> fenList = (List<Map<String, Object>>) mapr.get("fenLeiList");
							if (!Utils.isNullOrEmpty(fenList)) {
								Map<String, String> newMap;
								// Rows are appended to mList without clearing it; requestMsg runs
								// only from onCreate.
								for (Map<String, Object> map:fenList) {
									newMap = new HashMap<String, String>();
									newMap.put("name", (String) map.get("flname"));
									newMap.put("flid", (String) map.get("flid"));
									newMap.put("pid", (String) map.get("pid"));
									newMap.put("title", "ys");
									mList.add(newMap);
									// Items are read from newsList and carry newid rather than
									// flid or isshow.
									if (map.containsKey("newsList")) {
										List fenList2 = (List) map.get("newsList");
										if (!Utils.isNullOrEmpty(fenList2)) {
											Map<String, Object> map2;
											for (Object obj : fenList2) {
												map2 = (Map<String, Object>) obj;
												newMap = new HashMap<String, String>();
												newMap.put("name", (String) map2.get("newtitle"));
												newMap.put("newid", (String) map2.get("newid"));
												newMap.put("pid", (String) map2.get("pid"));
												mList.add(newMap);
											}
										}
									}
								}
							}
							mAdapter.setmList(mList);
						}
					}
				}
			}
			// With an empty result, the list is hidden and layout_error is shown.
			if (Utils.isNullOrEmpty(mList)) {
				mListView.setVisibility(View.GONE);
				findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
			}
		}
	};

	private void requestMsg() {
		showProgressDialog();
		RequestMapParameter param = new RequestMapParameter();
		param.setParams("id", type);
		param.setParams("yid", GlobalCache.getInstance().getYid());
		param.setParams("userid", IeltsAccount.getAccouunt().getUserId());

		RequestIelts request = new RequestIelts();
		request.setObjId("ParameterUtilVO");
		request.setData(param);
		HttpManager.getInstance().httpPost(this, "mynewsinfo/list", request, msgCallBack);
	}

}
