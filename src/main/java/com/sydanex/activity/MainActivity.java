/*
 * Home screen with a banner pager, a dot indicator and four navigation tiles. On creation it
 * builds the pager, starts a five-second auto-advance timer, and requests both the banner list and
 * the course types. The timer thread only posts a message; mHandler then advances currentItem on
 * the main thread, and the page listener writes the same field when the user swipes, so both paths
 * share it. The type response fills type_class and type_msg from the first two entries, which the
 * class and news tiles need before they open anything. Every tile first checks GlobalCache and
 * sends logged-out users to LoginActivity, and the back key needs two presses within two seconds
 * to reach the home screen.
 */
package com.sydanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydanex.R;
import com.sydanex.adapter.ViewPagerAdapter;
import com.sydanex.base.BaseActivity;
import com.sydanex.http.HttpManager;
import com.sydanex.http.RequestCallback;
import com.sydanex.http.request.RequestIelts;
import com.sydanex.utils.GlobalCache;
import com.sydanex.utils.Utils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

	private ViewPager mViewPager;
	private LinearLayout mLayoutIndex;

	private ViewPagerAdapter bannerAdapter;

	/**
	 * These hold the typeid values of the first and second type entries. Until the response
	 * arrives they are null, and the tiles that depend on them do nothing.
	 */
	private String type_class, type_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = View.inflate(this, R.layout.activity_main, null);

		addView(v);
		hiddentLeftButton(true);
		initViews();
		requestBanner();
		requestType();
	}

	private void initViews() {
		findViewById(R.id.layout_class).setOnClickListener(this);
		findViewById(R.id.layout_mine).setOnClickListener(this);
		findViewById(R.id.layout_msg).setOnClickListener(this);
		findViewById(R.id.layout_collection).setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mLayoutIndex = (LinearLayout) findViewById(R.id.layout_index);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeping currentItem in step with swipes lets the timer continue from the page
				// the user chose.
				currentItem = position;
				showAdDotPoint(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		bannerAdapter = new ViewPagerAdapter(this);
		mViewPager.setAdapter(bannerAdapter);
		// Draws the indicator for page 0 from the adapter's current count; the dots are redrawn on
		// every later page change.
		showAdDotPoint(0);
		setTimerTask();
	}

	private int currentItem;
    private boolean requestType;
	/**
	 * Set by setTimerTask; null means no timer is running, and finish and onDestroy restore that
	 * state after cancelling.
	 */
	private Timer tm;

	/**
	 * 定时切换图片时用的计时器即句柄
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Wraps to page 0 after the last page, so with 3 pages the sequence is 0, 1, 2, 0.
			// With a count of 0 or 1, currentItem >= count - 1 always holds, so the page stays at
			// 0.
			if (msg.what == 1) {
				if (currentItem >= bannerAdapter.getCount() - 1) {
					currentItem = 0;
				} else {
					currentItem = currentItem + 1;
				}
				mViewPager.setCurrentItem(currentItem);
			}
		}
	};

	/**
	 * 幻灯片控制 每五秒切换一张图
	 */
	private void setTimerTask() {
		if (tm == null) {
			// Passing true makes the timer thread a daemon, and the enclosing null check prevents
			// a second timer from being scheduled.
			tm = new Timer(true);
			tm.schedule(new TimerTask() {
				@Override
				public void run() {
					// The TimerTask runs off the main thread, so it only sends a message and
					// leaves the page change to mHandler.
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}
			}, 5 * 1000, 5 * 1000);
		}
	}

	/**
	 * 显示图片下面的小圆点,并把当前点设为选中状态 如果图片只有一张不显示小圆点
	 */
	private void showAdDotPoint(int currentItem) {
		// All dots are rebuilt on each call instead of updating only the previous selection.
		mLayoutIndex.removeAllViews();
		int viewPageCount = mViewPager.getAdapter().getCount();
		// With a single page or an empty adapter the indicator stays empty.
		if (viewPageCount > 1) {
			int padding = 10;
			for (int i = 0; i < viewPageCount; i++) {
				ImageView image = new ImageView(this);
				if (currentItem == i) {
					image.setImageResource(R.drawable.img_dot_selected);
				} else {
					image.setImageResource(R.drawable.img_dot_unselected);
				}

				image.setPadding(padding, 0, padding, 0);
				mLayoutIndex.addView(image, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The login check comes before the switch, so a logged-out user tapping any of the four
		// tiles is sent to login.
		if (!GlobalCache.getInstance().isLogin()) {
			startActivity(new Intent(MainActivity.this, LoginActivity.class));
		} else {
			switch (v.getId()) {
			case R.id.layout_class: // 课程
				// Without a typeid this tap does nothing.
				if (!TextUtils.isEmpty(type_class))
					startActivity(new Intent(MainActivity.this,
							ClassListActivity.class).putExtra("type",
							type_class));
				break;
			case R.id.layout_msg: // 新闻
				if (!TextUtils.isEmpty(type_msg))
					startActivity(new Intent(MainActivity.this,
							InformationActivity.class).putExtra("type",
							type_msg));
				break;
			case R.id.layout_mine: // 我的信息
				startActivity(new Intent(MainActivity.this, MineActivity.class));
				break;
			case R.id.layout_collection: // 收藏
				startActivity(new Intent(MainActivity.this,
						CollectionActivity.class));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 2s内按两次返回键回到桌面
	 */
	private final long QUIT_TAPGAP = 2000;
	/**
	 * Holds the time of the press that opened the current two-second window.
	 */
	private long mQuitTimestamp = 0;
	private boolean mQuitFlag = false;

	@Override
	public void onBackPressed() {
		// The first press arms the flag and records the time. A later press more than 2000 ms
		// after that time restarts the window and shows the tip again, while a press within it
		// opens the home screen. For example, presses at 0 and 1500 ms exit, but presses at 0 and
		// 2500 ms only re-arm.
		if (mQuitFlag == false) {
			mQuitFlag = true;
			mQuitTimestamp = Calendar.getInstance().getTimeInMillis();
			Toast.makeText(this, R.string.app_exit_tip, Toast.LENGTH_SHORT)
					.show();
		} else {
			long curms = Calendar.getInstance().getTimeInMillis();
			if ((curms - mQuitTimestamp) > QUIT_TAPGAP) {
				mQuitTimestamp = Calendar.getInstance().getTimeInMillis();
				Toast.makeText(this, R.string.app_exit_tip, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Resetting the flag means leaving again later needs two presses.
				mQuitFlag = false;
				// Opening the launcher leaves this activity in the back stack instead of finishing
				// it.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
        requestType = true;
		// Types are requested again on restart only when both are still empty, that is, when no
		// earlier response filled either of them.
		if(TextUtils.isEmpty(type_class) && TextUtils.isEmpty(type_msg))
			requestType();
	}

    @Override
    protected void onPause() {
        super.onPause();
        requestType = false;
    }

    @Override
	public void finish() {
		super.finish();

		// Both finish and onDestroy cancel the timer; the null check makes the second of these
		// calls do nothing.
		if (tm != null) {
			tm.cancel();
			tm = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tm != null) {
			tm.cancel();
			tm = null;
		}
	}

	/**
	 * 广告数据请求
	 */
	private void requestBanner() {
		RequestIelts request = new RequestIelts();
		request.setObjId("ParameterUtilVO");
		request.setYid(GlobalCache.getInstance().getYid());
		HttpManager.getInstance().httpPost(this, "guanggao/list", request,
				bannerCallBack);
	}

	private RequestCallback bannerCallBack = new RequestCallback() {

		@Override
		public void onSuccess(int what, Object obj) {
			if (null != obj && obj instanceof Map<?, ?>) {
				Map<String, Object> maps = (Map<String, Object>) obj;
				if (maps.containsKey("data")
						&& maps.get("data") instanceof List<?>) {
					List<Map<String, Object>> list = (List<Map<String, Object>>) maps
							.get("data");
					// A null or empty list keeps the adapter's current content.
					if (!Utils.isNullOrEmpty(list))
						bannerAdapter.setmList(list);
				}
			}
		}

		@Override
		public void onFinshed(int what, Object obj) {
		}
	};

	/**
	 * 请求课程的类型
	 */
	private void requestType() {
		RequestIelts request = new RequestIelts();
		request.setObjId("String");
		HttpManager.getInstance().httpPost(this, "type/list", request,
				typeCallBack);
	}

	private RequestCallback typeCallBack = new RequestCallback() {

		@Override
		public void onSuccess(int what, Object obj) {
			if (null != obj && obj instanceof Map<?, ?>) {
				Map<String, Object> maps = (Map<String, Object>) obj;
				if (maps.containsKey("data")
						&& maps.get("data") instanceof List<?>) {
					List<Map<String, Object>> list = (List<Map<String, Object>>) maps
							.get("data");
					if (!Utils.isNullOrEmpty(list)) {
						type_class = (String) list.get(0).get("typeid");
						// A one-entry list leaves type_msg null, so the news tile stays inactive.
						type_msg = list.size() > 1 ? (String) list.get(1).get("typeid") : null;

						// The title changes only after a non-empty type list arrives.
						setTitle("嗨考雅思");
					}
				}
			}
		}

		@Override
		public void onError(int what, String url) {
			super.onError(what, url);
		}

		@Override
		public void onFinshed(int what, Object obj) {

		}
	};
}
