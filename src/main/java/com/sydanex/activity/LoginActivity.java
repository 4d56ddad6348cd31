/*
 * Signs a user in and optionally remembers the account and password. On start the two input fields
 * are filled from saved preferences. The login button checks that both fields are filled, then
 * posts them with the cached yid to "user/login". If the response map's code equals
 * HttpConstant.CODE_OK, the callback saves or clears the stored credentials according to the
 * checkbox, marks the session logged in through GlobalCache, copies the "data" map into the
 * IeltsAccount singleton and closes the screen. Registration is opened for a result, and a
 * RESULT_OK return closes this screen too.
 */
package com.sydanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.Map;

public class LoginActivity extends BaseActivity {

	private EditText mEditTextAccount, mEditTextPassWord;
	private RelativeLayout mLayoutHand;
	private ImageView mImageViewLeft, mImageViewRight;
	private CheckBox mCheckBox;

	/**
	 * nextCheck fills these from the inputs just before the request is sent, and the success
	 * callback later saves these same values.
	 */
	private String account, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.activity_login);
		setTitle("登录");
		initViews();
	}

	private void initViews() {
		mCheckBox = (CheckBox) findViewById(R.id.save_password);
		mEditTextAccount = (EditText) findViewById(R.id.edit_account);
		mEditTextPassWord = (EditText) findViewById(R.id.edit_password);

		findViewById(R.id.button_login).setOnClickListener(this);
		findViewById(R.id.button_register).setOnClickListener(this);

		mLayoutHand = (RelativeLayout) findViewById(R.id.layout_hand);
		mImageViewLeft = (ImageView) findViewById(R.id.imageview_left);
		mImageViewRight = (ImageView) findViewById(R.id.imageview_right);

		mEditTextAccount.setOnFocusChangeListener(focusChangeListener);
		mEditTextPassWord.setOnFocusChangeListener(focusChangeListener);
		// The empty-string defaults mean a first launch shows blank fields rather than null text.
		account = SafeSharePreferenceUtils.getString("user_account", "");
		password = SafeSharePreferenceUtils.getString("user_pwd", "");

		mEditTextAccount.setText(account);
		mEditTextPassWord.setText(password);
	}

	/**
	 * For the account field it shows the hand layout and hides the side images, and for the
	 * password field it does the reverse. Losing focus changes nothing, so the last arrangement
	 * stays.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (v == mEditTextAccount) {
					mLayoutHand.setVisibility(View.VISIBLE);
					mImageViewLeft.setVisibility(View.INVISIBLE);
					mImageViewRight.setVisibility(View.INVISIBLE);
				} else if (v == mEditTextPassWord) {
					mLayoutHand.setVisibility(View.GONE);
					mImageViewLeft.setVisibility(View.VISIBLE);
					mImageViewRight.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_login:
			// The request is sent only when both fields are non-empty.
			if (nextCheck())
				requestLogin();
			break;
		// 注册
		case R.id.button_register:
			// onActivityResult matches request code 1001, so a completed registration also closes
			// this login screen.
			startActivityForResult(new Intent(LoginActivity.this,
					RegisterActivity.class), 1001);
			break;

		default:
			break;
		}
	}

	/**
	 * 登录校验
	 */
	private boolean nextCheck() {
		// Checks the account first, then the password, and shows a toast only for the first empty
		// field. For example, if both are empty, only the account prompt appears and false is
		// returned.
		boolean tag = false;
		account = mEditTextAccount.getText().toString();
		password = mEditTextPassWord.getText().toString();

		if (TextUtils.isEmpty(account)) {
			Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else {
			tag = true;
		}

		return tag;
	}

	/**
	 * 登录接口
	 */
	private void requestLogin() {
		showProgressDialog();
		RequestMapParameter param = new RequestMapParameter();
		param.setParams("user_account", account);
		param.setParams("pwd", password);
		param.setParams("yid", GlobalCache.getInstance().getYid());

		RequestIelts request = new RequestIelts();
		request.setObjId("UserAccountVO");
		request.setData(param);

		HttpManager.getInstance().httpPost(this, "user/login", request,
				loginCallBack);
	}

	private RequestCallback loginCallBack = new RequestCallback() {

		@Override
		public void onSuccess(int what, Object obj) {
			if (null != obj && obj instanceof Map<?, ?>) {
				Map<String, Object> map = (Map<String, Object>) obj;
				// A missing code, or any other code, falls through to showing the server's msg
				// text.
				if (map.containsKey("code") && map.get("code").equals(HttpConstant.CODE_OK)) {
                    if(mCheckBox.isChecked()){
                        SafeSharePreferenceUtils.saveString("user_account", account);
                        SafeSharePreferenceUtils.saveString("user_pwd", password);
                    }else{
                        // Unchecking the box removes any previously saved credentials on the next
                        // successful login.
                        SafeSharePreferenceUtils.clearDataByKey(LoginActivity.this,"user_account","user_pwd");
                    }
					GlobalCache.getInstance().setLogin(true);
					Map<String, Object> accInfo = (Map<String, Object>) map.get("data");
					// A missing data map still counts as a successful login; only the account
					// details are skipped.
					if (accInfo != null)
						IeltsAccount.getAccouunt().setAccountInfo(accInfo);
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
					// Closing returns the user to whichever screen launched login.
					finish();
				} else {
					Toast.makeText(LoginActivity.this,
							(String) map.get("msg"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFinshed(int what, Object obj) {
			// 关闭加载进度条
			disMissProgressDialog();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a registration that did not return RESULT_OK, leaves the
		// login screen open.
		if(requestCode == 1001 && resultCode == RESULT_OK){
			finish();
		}
	}
}
