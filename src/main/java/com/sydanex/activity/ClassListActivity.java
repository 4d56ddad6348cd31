/*
 * Shows the course categories for the type passed in the launching Intent, fetched once from
 * mynewsinfo/list when the screen is created. The response's fenLeiList is flattened into mList as
 * one header row per category (marked title "ys"), each followed by one row per subclass, and
 * InformationAdapter draws that same list. Tapping a header does nothing. Tapping a subclass opens
 * ClassDetialActivity with its name and flid, unless its isshow value is not "1", in which case a
 * notice dialog is shown instead.
 */
package com.sydanex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.sydanex.view.CustomDialog;
import com.sydanex.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//课程分类列表
public class ClassListActivity extends BaseActivity {

	private XListView mListView;
	/**
	 * Read from the Intent extra "type" in onCreate before the request is built, sent as the
	 * request's "id", and forwarded to ClassDetialActivity.
	 */
	private String type;
	private InformationAdapter mAdapter;
	/**
	 * Shared with mAdapter: the adapter is built on this list, and rows parsed from the response
	 * are appended here before setmList is called.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.activity_collection);
		setTitle("选择课程");

		// Order matters: type must be read before requestMsg uses it, and mAdapter must exist
		// before the response handler calls setmList.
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
		// Both pull gestures are turned off, so reListener only matters if they are turned back
		// on; its onRefresh just updates the shown refresh time.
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
			// The list view's first position is not backed by mList, so position 0 is ignored and
			// position n reads mList index n - 1; tapping position 3 reads mList.get(2).
			if (position == 0) {
				return;
			}
			Map<String, String> itemData = mList.get(position - 1);
			// Category header rows carry title "ys" and are not clickable.
			if (itemData.containsKey("title") && itemData.get("title").equals("ys")) {
				return;
			}
			// Only subclass rows get an isshow key, and the parser puts it even when the server
			// sends none, so a null value also leads to the dialog. Example: rows [header A, a1
			// with isshow "1", a2 with isshow "0"] sit at positions 1 to 3; position 2 opens a1,
			// and position 3 shows the dialog.
			if (itemData.containsKey("isshow")) {
				String isshow = itemData.get("isshow");
				// 未开通权限的课程只提示，不进入详情
				if (TextUtils.isEmpty(isshow) || !isshow.equals("1")) {
					showDialog();
					return;
				}
			}
			Intent intent = new Intent(ClassListActivity.this, ClassDetialActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("name", itemData.get("name"));
			intent.putExtra("flid", itemData.get("flid"));
			ClassListActivity.this.startActivity(intent);
		}
	};

    private void showDialog(){
        // Builds a two-button notice; both buttons only close the dialog and change nothing else.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您尚未开通权限，如需开通请联系客服QQ:12345678");
        builder.setTitle("温馨提示");
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("好",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

	private RequestCallback msgCallBack = new RequestCallback() {

		@Override
		public void onFinshed(int status, Object data) {
			// Dismisses the progress dialog that requestMsg showed.
			disMissProgressDialog();
		}

		@SuppressWarnings({ "unchecked" })
		@Override
		public void onSuccess(int status, Object data) {
			// Each step checks the type before casting, so a response missing data or fenLeiList
			// leaves mList as it was and only the empty check below runs.
			if (data != null && data instanceof Map) {
				Map<String, Object> result = (Map<String, Object>) data;
				if (result.containsKey("data")) {// 数据
					Object ojb = result.get("data");
					if (ojb != null && ojb instanceof Map) {
						Map mapr = (Map<String, Object>) ojb;
						if (mapr.containsKey("fenLeiList") && mapr.get("fenLeiList") instanceof List) {
							List<Map<String, Object>> fenList = (List<Map<String, Object>>) mapr.get("fenLeiList");
							if (!Utils.isNullOrEmpty(fenList)) {
								Map<String, String> newMap;
								// Rows are appended rather than replacing earlier ones; in this
								// file requestMsg runs only from onCreate.
								for (Map<String, Object> map : fenList) {
									newMap = new HashMap<String, String>();
									newMap.put("name", (String) map.get("flname"));
									newMap.put("flid", (String) map.get("flid"));
									newMap.put("pid", (String) map.get("pid"));
									// Header row: it has no isshow key, so the click handler
									// returns before looking for one.
									newMap.put("title", "ys");
									mList.add(newMap);
									if (map.containsKey("subclass")) {
										List fenList2 = (List) map.get("subclass");
										if (!Utils.isNullOrEmpty(fenList2)) {
											Map<String, Object> map2;
											for (Object obj : fenList2) {
												map2 = (Map<String, Object>) obj;
												newMap = new HashMap<String, String>();
												newMap.put("name", (String) map2.get("flname"));
												newMap.put("flid", (String) map2.get("flid"));
												newMap.put("pid", (String) map2.get("pid"));
												// May store null when a subclass lacks isshow;
												// containsKey is still true for that row.
												newMap.put("isshow", (String) map2.get("isshow"));
												mList.add(newMap);
											}
										}
									}
								}
							}
							// Reached only when fenLeiList is a List, even if it is empty.
							mAdapter.setmList(mList);
						}
					}
				}
			}
			// Runs on every success: with no rows, the list is hidden and the layout_error view is
			// shown in its place.
			if (Utils.isNullOrEmpty(mList)) {
				mListView.setVisibility(View.GONE);
				findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
			}
		}
	};

	private void requestMsg() {
		// Shown here and dismissed in msgCallBack.onFinshed.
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
