/*
 * Static helpers: a recursive emptiness test and an image-loading shortcut that falls back to a
 * default banner drawable.
 */
package com.sydanex.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sydanex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;
import java.util.Map;

public class Utils {

	/**
	 * Null counts as empty, and types other than those checked count as non-empty; primitive
	 * arrays such as int[] are not Object[], so even an empty one counts as non-empty.
	 */
	public static boolean isNullOrEmpty(Object obj) {
		boolean b = true;
		if (obj != null) {
			// 字符串
			if (obj instanceof CharSequence) {
				b = ((CharSequence) obj).length() == 0;

				// 集合
			} else if (obj instanceof Collection) {
				b = ((Collection) obj).isEmpty();

				// 映射
			} else if (obj instanceof Map) {
				b = ((Map) obj).isEmpty();
				// 数组
			} else if (obj instanceof Object[]) {
				Object[] object = (Object[]) obj;
				// An array is empty when every element is recursively empty, so {"", null} and {}
				// are empty but {"", "a"} is not.
				b = true;
				for (int i = 0; i < object.length; i++) {
					if (!isNullOrEmpty(object[i])) {
						b = false;
						break;
					}
				}

				// 其他的一律为非空
			} else {
				b = false;
			}
		}
		return b;
	}

	public static void DisplayImgImage(String imgUrl, final ImageView v) {
		if (TextUtils.isEmpty(imgUrl)) {
			// Visibility is left unchanged here, unlike the loading branch.
			v.setImageResource(R.drawable.banner_default);
		} else {
			v.setVisibility(View.VISIBLE);
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_default).showImageOnFail(R.drawable.banner_default)
					.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(imgUrl, v, options);
		}
	}



}
