/*
 * Keeps all of SearchAdapter's row handling; its one-argument setter forwards the new rows with
 * null as the second argument.
 */
package com.sydanex.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 资料列表：标题行("ys")与条目行，即不带搜索关键字的SearchAdapter
 */
public class InformationAdapter extends SearchAdapter {

	public InformationAdapter(Context c, List<Map<String, String>> list) {
		super(c, list);
	}

	public void setmList(List<Map<String, String>> mList) {
		setmList(mList, null);
	}
}
