/*
 * Registers a new account from a name and a password typed twice. On each tap of OK an analytics
 * event is logged. nextCheck then copies the three inputs into fields and validates them, and only
 * after that does requestRegister post those same field values to user/register. On an OK code,
 * registerCallBack marks the global cache logged in, loads any returned data into IeltsAccount and
 * saves account and password to preferences, where MineActivity reads the password. It then
 * finishes with RESULT_OK.
 */
package com.sydanex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class RegisterActivity extends BaseActivity {
	private EditText mEditTextAccount;
	private EditText mEditTextPassWord;
	private EditText mEditTextPassWord2;
	/**
	 * These are copies of the inputs taken by nextCheck; requestRegister and the success callback
	 * read them, not the EditTexts, so nextCheck must run first.
	 */
	private String acaount;
	private String password;
	private String password2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.activity_register);
		setTitle("注册");
		initViews();
	}

	private void initViews() {
		mEditTextAccount = (EditText) findViewById(R.id.edit_account);
		mEditTextPassWord = (EditText) findViewById(R.id.edit_password);
		mEditTextPassWord2 = (EditText) findViewById(R.id.edit_password2);
		findViewById(R.id.button_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_ok:
			// The event is logged before validation, so taps that fail the checks are counted too.
			MobclickAgent.onEvent(this, "ielts_register");
			if (nextCheck()) {
				requestRegister();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: empty account,
	 * empty password, empty repeat, mismatch. No trimming is done, so an account of only spaces
	 * passes. The comparison is case-sensitive: "abc" and "abc" pass, while "abc" and "Abc" fail
	 * at the last check.
	 */
	private boolean nextCheck() {
		acaount = mEditTextAccount.getText().toString();
		password = mEditTextPassWord.getText().toString();
		password2 = mEditTextPassWord2.getText().toString();
		if (TextUtils.isEmpty(acaount)) {
			Toast.makeText(RegisterActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(password2)) {
			Toast.makeText(RegisterActivity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!password.equals(password2)) {
			Toast.makeText(RegisterActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void requestRegister() {
		// Both password fields, from_id android and the cached yid are sent; unlike logout, the
		// request itself gets no yid.
		showProgressDialog();
		RequestMapParameter param = new RequestMapParameter();
		param.setParams("user_account", acaount);
		param.setParams("pwd", password);
		param.setParams("pwd2", password2);
		param.setParams("from_id", "android");
		param.setParams("yid", GlobalCache.getInstance().getYid());
		RequestIelts request = new RequestIelts();
		request.setObjId("UserAccountVO");
		request.setData(param);
		HttpManager.getInstance().httpPost(this, "user/register", request, registerCallBack);
	}

	private RequestCallback registerCallBack = new RequestCallback() {

		@Override
		public void onSuccess(int status, Object data) {
			if (data != null && data instanceof Map<?, ?>) {
				@SuppressWarnings("unchecked")
				Map<String, Object> result = (Map<String, Object>) data;
				// An OK code sets the login flag before reading data.
				if (result.containsKey("code") && result.get("code").equals(HttpConstant.CODE_OK)) {
					GlobalCache.getInstance().setLogin(true);
					@SuppressWarnings("unchecked")
					Map<String, Object> accInfo = (Map<String, Object>) result.get("data");
					// If the reply has no data map, the user is still marked logged in and the
					// credentials are still saved.
					if (accInfo != null) {
						IeltsAccount.getAccouunt().setAccountInfo(accInfo);
					}
					SafeSharePreferenceUtils.saveString("user_account", acaount);
					SafeSharePreferenceUtils.saveString("user_pwd", password);
					Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
					// RESULT_OK tells the starting activity that registration succeeded; any other
					// exit leaves the default result.
					RegisterActivity.this.setResult(RESULT_OK);
					RegisterActivity.this.finish();
				} else {
					Toast.makeText(RegisterActivity.this, (String) result.get("msg"), Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null or non-Map reply gets a generic failure toast.
				Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFinshed(int status, Object data) {
			disMissProgressDialog();
		}
	};

}
