/*
 * Lists the current user's saved items, grouped by category, from collect/_findbyuser, and lets
 * the user remove them. The right title button toggles the delete flag, which is passed to the
 * adapter and changes what a row tap does. In normal mode a tap opens MessageDetailActivity; in
 * delete mode it posts collect/del with the row's id. A successful delete triggers a full reload,
 * and collectCallBack clears and rebuilds mList on every response.
 */
package com.sydanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sydanex.R;
import com.sydanex.adapter.CollectionAdapter;
import com.sydanex.base.BaseActivity;
import com.sydanex.http.HttpConstant;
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

//收藏
public class CollectionActivity extends BaseActivity {

	private XListView mListView;
	private CollectionAdapter mAdapter;
	/**
	 * True while in delete mode; flipped only by the right title button.
	 */
	private boolean delete;
	/**
	 * Shared with mAdapter and rebuilt from scratch by collectCallBack on each response.
	 */
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	/**
	 * Set on each tap to the tapped row's index in mList.
	 */
	private int mPostion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addView(R.layout.activity_collection);

		 setRigthButton("", R.drawable.button_bg_edit);
		setTitle("收藏本");
		initViews();
		// requestCllect does not show a progress dialog itself, so it is shown here; on the reload
		// after a delete, the dialog from requestCllectDelete is still up.
		showProgressDialog();
		requestCllect();
	}

	private void initViews() {
		mAdapter = new CollectionAdapter(this, mList);
		mListView = (XListView) findViewById(R.id.listview);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(reListener);
		mListView.setOnItemClickListener(itemOnclik);
		mListView.setRefreshTime(TimeUtil.getChatTime(System.currentTimeMillis()));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each press flips the mode and swaps the button image: the edit image when not deleting,
		// the complete image while deleting.
		if (v.getId() == R.id.button_right) {
			if (delete) {
				delete = false;
				 setRigthButton("", R.drawable.button_bg_edit);
				mAdapter.setDelete(delete);
			} else {
				delete = true;
				 setRigthButton("", R.drawable.button_bg_complete);
				mAdapter.setDelete(delete);
			}
		}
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
			// Position 0 is not backed by mList, so position n maps to mList index n - 1.
			if (position == 0){
				return;
			}
			mPostion = position - 1;
			Map<String, String> itemData = mList.get(mPostion);
			// Category header rows carry title "ys" and are ignored in both modes.
			if (itemData.containsKey("title") && itemData.get("title").equals("ys")){
				return;
			}
			if (delete){//删除
				// Uses the collection record's id, not newid, as the key for removal.
				requestCllectDelete(itemData.get("id"));
			}else{
				// The detail screen gets the category's flid and the item's newid.
				Intent intent = new Intent(CollectionActivity.this, MessageDetailActivity.class);
				intent.putExtra("flid", itemData.get("flid"));
				intent.putExtra("newid", itemData.get("newid"));
				CollectionActivity.this.startActivity(intent);
			}
		}
	};

	private RequestCallback collectCallBack = new RequestCallback() {

		@Override
		public void onSuccess(int status, Object data) {
			// Cleared first so that a reload after a delete replaces the old rows instead of
			// adding to them.
			mList.clear();
			if (data != null && data instanceof Map) {
				Map<String, Object> result = (Map<String, Object>) data;
				if (result.containsKey("data") && result.get("data") instanceof List) {
					List<Map<String, Object>> list = (List<Map<String, Object>>) result.get("data");
					if (!Utils.isNullOrEmpty(list)) {
						Map<String, String> newMap;
						Map<String, Object> map, fmap;
						for (Object obj : list) {
							map = (Map<String, Object>) obj;
							// Entries without a fenlei map add no rows at all.
							if (map.containsKey("fenlei") && map.get("fenlei") instanceof Map) {
								fmap = (Map<String, Object>) map.get("fenlei");
								// A header row is added only when the category has a name; its
								// news items are still listed without one.
								if (fmap.containsKey("flname")) {
									newMap = new HashMap<String, String>();
									newMap.put("name", (String) fmap.get("flname"));
									newMap.put("title", "ys");
									mList.add(newMap);
								}
								if (!fmap.containsKey("newsList") || !(fmap.get("newsList") instanceof List)) {
									continue;
								}
								List flist = (List) fmap.get("newsList");
								if (Utils.isNullOrEmpty(flist)) {
									continue;
								}
								// Example: fenlei {flname "X", flid "7", newsList [{newtitle "T",
								// newid "3", id "9"}]} gives the rows [header X, T with flid 7,
								// newid 3, id 9, level X].
								for (Object fobj : flist) {
									Map<String, Object> dmap = (Map<String, Object>) fobj;
									newMap = new HashMap<String, String>();
									newMap.put("name", (String) dmap.get("newtitle"));
									newMap.put("newid", (String) dmap.get("newid"));
									newMap.put("flid", (String) fmap.get("flid"));
									newMap.put("id", (String) dmap.get("id"));
									// level holds the category name on each item row.
									newMap.put("level", (String) fmap.get("flname"));

									mList.add(newMap);

								}
							}
						}
					}
				}
			}
			// Called on every response, so the adapter is told of the cleared or changed list.
			mAdapter.setmList(mList);
			// With no rows, the list view is hidden and the layout_error view is shown in its
			// place.
			if (Utils.isNullOrEmpty(mList)){
				mListView.setVisibility(View.GONE);
				findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFinshed(int status, Object data) {
			// Ends the dialog shown in onCreate or requestCllectDelete.
			disMissProgressDialog();
		}
	};

	private RequestCallback deleteCollectCallBack = new RequestCallback() {

		@SuppressWarnings({ "unchecked" })
		@Override
		public void onSuccess(int status, Object data) {
			if (data != null && data instanceof Map) {
				// CODE_OK marks success; the list is then reloaded from the server rather than
				// edited locally.
				if (((Map<Object, Object>) data).containsKey("code") && ((Map<Object, Object>) data).get("code").equals(HttpConstant.CODE_OK)) {
					Toast.makeText(CollectionActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
					requestCllect();
				}else{
					// A refused delete shows the server's msg text.
					Toast.makeText(CollectionActivity.this,(String)((Map<Object, Object>) data).get("msg"), Toast.LENGTH_SHORT).show();
					disMissProgressDialog();
				}
			} else {
				// Also reached for a null or non-map response.
				Toast.makeText(CollectionActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
				disMissProgressDialog();
			}
		}

		@Override
		public void onError(int status, String msg) {
			super.onError(status, msg);
			// The progress dialog from requestCllectDelete is dismissed here on error and above on
			// a refused delete; on success it is left to the reload's collectCallBack.onFinshed.
			disMissProgressDialog();
		}

		@Override
		public void onFinshed(int status, Object data) {

		}
	};

	private void requestCllect() {
		RequestMapParameter param = new RequestMapParameter();
		param.setParams("userid",IeltsAccount.getAccouunt().getUserId());
		param.setParams("yid", GlobalCache.getInstance().getYid());

		RequestIelts request = new RequestIelts();
		// The request's yid is set to the user id, while the parameter yid comes from GlobalCache.
		request.setYid(IeltsAccount.getAccouunt().getUserId());
		request.setObjId("ParameterUtilVO");
		request.setData(param);
		HttpManager.getInstance().httpPost(this, "collect/_findbyuser", request, collectCallBack);

	}

	private void requestCllectDelete(String id) {
		showProgressDialog();
		RequestMapParameter param = new RequestMapParameter();
		param.setParams("userid", IeltsAccount.getAccouunt().getUserId());
		param.setParams("id", id);
		param.setParams("yid", GlobalCache.getInstance().getYid());

		RequestIelts request = new RequestIelts();
		request.setYid(IeltsAccount.getAccouunt().getUserId());
		request.setObjId("ParameterUtilVO");
		request.setData(param);
		HttpManager.getInstance().httpPost(this, "collect/del", request, deleteCollectCallBack);

	}
}
