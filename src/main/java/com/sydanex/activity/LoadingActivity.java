/*
 * Splash screen that decides the start path. With a saved user id, it restores that id into
 * IeltsAccount and asks user/checklogin whether the login is still valid. On CODE_OK the account
 * info is copied in and the login flag is set, and when the request finishes MainActivity is
 * opened. Without a saved id, a background thread waits two seconds and then opens MainActivity;
 * either path then closes this screen.
 */
package com.sydanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydanex.R;
import com.sydanex.base.BaseActivity;
import com.sydanex.http.HttpConstant;
import com.sydanex.http.HttpManager;
import com.sydanex.http.RequestCallback;
import com.sydanex.http.request.RequestIelts;
import com.sydanex.http.request.RequestMapParameter;
import com.sydanex.model.IeltsAccount;
import com.sydanex.utils.GlobalCache;
import com.sydanex.utils.LogUtils;
import com.sydanex.utils.SafeSharePreferenceUtils;

import java.util.Map;

public class LoadingActivity extends BaseActivity {

    /**
     * Holds the delay thread used when no user is saved.
     */
    private Thread mThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

            // The fade transition is set before the screen appears, and again in onPause when
            // leaving it.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            super.onCreate(savedInstanceState);
            addView(R.layout.activity_loding);

            // 隐藏标题栏
            hiddenTitleBar(true);

        // The empty default means no stored user, which selects the timed path below.
        String userId = SafeSharePreferenceUtils.getString("ielts_userid", "");
        if (!TextUtils.isEmpty(userId)) {
            IeltsAccount account = IeltsAccount.getAccouunt();
            account.setUserId(userId);
            // Passes the id just stored in the account.
            requestLoginStatus(account.getUserId());
        } else {
            mThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // A 2000 ms delay before moving on; an interrupt cuts it short and is only
                        // logged.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        LogUtils.e(e.getMessage());
                    }
                    // Runs on the background thread, then closes this screen.
                    LoadingActivity.this.startActivity(new Intent(
                            LoadingActivity.this, MainActivity.class));
                    Thread.currentThread().interrupt();
                    LoadingActivity.this.finish();
                }
            });

            mThread.start();
        }

    }

	@Override
	protected void onPause() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onPause();
	}

    private void requestLoginStatus(String userId){
        RequestMapParameter param = new RequestMapParameter();
        param.setParams("userid", userId);
        param.setParams("yid", GlobalCache.getInstance().getYid());

        RequestIelts request = new RequestIelts();
        // The request's yid is set to the user id, while the parameter yid comes from GlobalCache.
        request.setYid(userId);
        request.setObjId("ParameterUtilVO");
        request.setData(param);
        HttpManager.getInstance().httpPost(this, "user/checklogin", request, loginStatusCallBack);
    }

    private RequestCallback loginStatusCallBack = new RequestCallback() {

        @Override
        public void onFinshed(int status, Object data) {
            // Does not look at status or data, so MainActivity opens whether or not the login
            // check passed.
            LoadingActivity.this.startActivity(new Intent(LoadingActivity.this, MainActivity.class));
            LoadingActivity.this.finish();
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void onSuccess(int status, Object data) {
            if (data != null && data instanceof Map) {
                Map<String, Object> result = (Map<String, Object>) data;
                // Only CODE_OK marks the account as logged in; any other code leaves the login flag
                // untouched.
                if (result.containsKey("code") && result.get("code").equals(HttpConstant.CODE_OK)) {
                    Map<String, Object> accInfo = (Map<String, Object>) result.get("data");
                    // A null data map skips the account copy but still sets the login flag.
                    if (accInfo != null) {
                        IeltsAccount.getAccouunt().setAccountInfo(accInfo);
                    }
                    GlobalCache.getInstance().setLogin(true);

                    LoadingActivity.this.finish();
                }
            }
        }
    };
}
