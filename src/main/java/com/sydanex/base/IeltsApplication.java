/*
 * Sets up the application once per start, but only when the current process name equals the app
 * package. In that process it stores itself as the static instance, caches the device id and
 * screen size in GlobalCache, and initializes the preference helper, the request queue and the
 * image loader. In any other process none of this runs, and getInstance returns null.
 */
package com.sydanex.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.sydanex.http.RequestManager;
import com.sydanex.utils.GlobalCache;
import com.sydanex.utils.SafeSharePreferenceUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class IeltsApplication extends Application {

	private static IeltsApplication mApplication;
	/**
	 * This returns null until onCreate has run in the main process. RequestCallback reads the
	 * application context through it.
	 */
	public static synchronized IeltsApplication getInstance() {
		return mApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
        // 只在主进程中初始化
        String curProcessName = getProcessName(getApplicationContext());
        // getProcessName can return null, and equalsIgnoreCase(null) is false, so an unknown
        // process name skips all initialization.
        if ("com.sydanex".equalsIgnoreCase(curProcessName)) {
    		// The instance is set before initDeviceId, because that method reads it back through
    		// getInstance().
    		mApplication = this;
    		initDeviceId();
    		SafeSharePreferenceUtils.init(mApplication);
    		RequestManager.init(this);
    		initImageLoader(this);
    		getDisplayWidthAndHeigth();
        }
	}

    /**
     * Finds the running process whose pid matches this one and returns its name. If there is no
     * match it returns null.
     */
    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()){
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

	/**
	 * The display size is read in pixels once at startup and stored in GlobalCache. Nothing here
	 * updates it later.
	 */
	private void getDisplayWidthAndHeigth() {
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		GlobalCache.getInstance().setScreenWidth(width);
		GlobalCache.getInstance().setScreenHeigth(height);
	}
		
	/**
	 * 初始化设备id
	 */
	private void initDeviceId() {
		TelephonyManager tm = (TelephonyManager) getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		GlobalCache.getInstance().setYid(tm.getDeviceId());
	}
	
	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader(Context context) {
		// 获取用于存储缓存图片的目录
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "ielts/imgCache");
		// Decoded images in memory are capped at 480x800. Only one size of each image is kept in
		// memory. LIFO makes the newest request load first. The thread priority is 3, which is
		// NORM_PRIORITY 5 minus 2. The disk cache has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				// 内存缓存文件的最大长宽
				.memoryCacheExtraOptions(480, 800)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheSize(100)
				// 自定义缓存路径
				.discCache(new UnlimitedDiscCache(cacheDir))
				.build();
		// The ImageLoader singleton must be initialized before any image is displayed.
		ImageLoader.getInstance().init(config);
	}

}
