/*
 * Shows the user's own screen with two actions: an info dialog and a confirmed logout. The info
 * dialog fills in the account name, the password kept in preferences and the expiry time from
 * IeltsAccount. Logout runs in a fixed order: showDialogExit asks for confirmation, requestLogOut
 * opens a progress dialog and posts to user/logout, and logoutCallBack handles the reply. Only on
 * an OK code does the callback drop the stored user id, mark the global cache as logged out and
 * close the activity; onFinshed closes the progress dialog.
 */
package com.sydanex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sydanex.R;
import com.sydanex.base.BaseActivity;
import com.sydanex.http.HttpConstant;
import com.sydanex.http.HttpManager;
import com.sydanex.http.RequestCallback;
import com.sydanex.http.request.RequestIelts;
import com.sydanex.http.request.RequestMapParameter;
import com.sydanex.model.IeltsAccount;
import com.sydanex.utils.GlobalCache;
import com.sydanex.utils.SafeSharePreferenceUtils;
import com.sydanex.view.CustomDialog;

import java.util.Map;

public class MineActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的");
		addView(R.layout.activity_mine);
		initViews();
	}

	private void initViews() {
		// The activity is the listener for both buttons, and onClick tells them apart by view id.
		findViewById(R.id.button_mine).setOnClickListener(this);
		findViewById(R.id.button_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.button_exit) {
			showDialogExit();
		} else if (v.getId() == R.id.button_mine) {
			showDialogInfo();
		}
	}

	private void showDialogInfo() {
		View v = View.inflate(this, R.layout.dialog_info, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// show() comes first because AlertDialog builds its own layout when first shown; setting
		// the window content afterwards replaces that layout with dialog_info.
		dialog.show();
		dialog.getWindow().setContentView(v);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is six sevenths of the screen width, using integer division; a 1080 px
		// display gives 1080*6/7 = 6480/7 = 925 px.
		lp.width = display.getWidth() * 6 / 7;
		dialog.getWindow().setAttributes(lp);
		TextView mTextViewUser = (TextView) v.findViewById(R.id.textview_useraccout);
		TextView mTextViewPaw = (TextView) v.findViewById(R.id.textview_psw);
		TextView mTextViewdate = (TextView) v.findViewById(R.id.textview_time);
		IeltsAccount account = IeltsAccount.getAccouunt();
		// With no account loaded, the three text views keep whatever their layout defines.
		if (account != null) {
			mTextViewUser.setText(account.getUserAccount());
			// The password comes from the user_pwd preference, which RegisterActivity writes after
			// a successful sign-up; if none is stored it shows as empty.
			mTextViewPaw.setText(SafeSharePreferenceUtils.getString("user_pwd", ""));
			mTextViewdate.setText(account.getExpiceTime());

		}

		TextView btnClose = (TextView) v.findViewById(R.id.dialog_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private void showDialogExit() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("您确定退出？");
		builder.setTitle("温馨提示");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// The logout request is sent only from the confirm button; cancelling just closes
				// the dialog.
				requestLogOut();
			}
		});

		builder.create().show();
	}

	private void requestLogOut() {
		// This progress dialog is closed in logoutCallBack.onFinshed.
		showProgressDialog();
		RequestMapParameter param = new RequestMapParameter();
		IeltsAccount account = IeltsAccount.getAccouunt();
		if (account != null) {
			// userid is added only when an account exists, while the parameter yid always comes
			// from the global cache.
			param.setParams("userid", account.getUserId());
		}
		param.setParams("yid", GlobalCache.getInstance().getYid());
		RequestIelts request = new RequestIelts();
		// The request's own yid is the account's user id, separate from the cached yid in the
		// parameter map.
		request.setYid(IeltsAccount.getAccouunt().getUserId());
		request.setObjId("UserAccountVO");
		request.setData(param);
		HttpManager.getInstance().httpPost(this, "user/logout", request, logoutCallBack);

	}

	/**
	 * Handles the logout reply. A reply that is null or not a Map is ignored without any message.
	 */
	private RequestCallback logoutCallBack = new RequestCallback() {

		@Override
		public void onSuccess(int status, Object data) {
			if (data != null && data instanceof Map<?, ?>) {
				@SuppressWarnings("unchecked")
				Map<String, Object> result = (Map<String, Object>) data;
				// Success needs a code entry equal to HttpConstant.CODE_OK. The stored user id and
				// the login flag are cleared before finish(), so the next screen already sees a
				// logged-out state.
				if (result.containsKey("code") && result.get("code").equals(HttpConstant.CODE_OK)) {
					SafeSharePreferenceUtils.clearDataByKey(MineActivity.this, "ielts_userid");
					GlobalCache.getInstance().setLogin(false);
					finish();
				} else {
					// On any other code the server's msg text is shown; it is cast to String.
					Toast.makeText(MineActivity.this, (String) result.get("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onFinshed(int status, Object data) {
			disMissProgressDialog();
		}
	};
}
