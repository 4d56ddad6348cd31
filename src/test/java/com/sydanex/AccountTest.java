/*
 * Robolectric tests that drive the account screens against the apistub ApiServer: registration,
 * login, restoring a saved login in LoadingActivity, the account info dialog, logging out and
 * failing network calls. Each test checks the toasts and whether the screen finishes, along with
 * the login state left in GlobalCache, IeltsAccount and SafeSharePreferenceUtils.
 */
package com.sydanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydanex.activity.LoadingActivity;
import com.sydanex.activity.LoginActivity;
import com.sydanex.activity.MainActivity;
import com.sydanex.activity.MineActivity;
import com.sydanex.activity.RegisterActivity;
import com.sydanex.http.HttpManager;
import com.sydanex.http.RequestCallback;
import com.sydanex.http.request.RequestIelts;
import com.sydanex.model.IeltsAccount;
import com.sydanex.utils.GlobalCache;
import com.sydanex.utils.SafeSharePreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

public class AccountTest extends IeltsTestCase {

	/** The screen that MainActivity's "mine" tile opens. */
	private static <T extends Activity> T mineTile(Class<T> type) {
		// A fresh MainActivity is started on every call. Its mine tile opens LoginActivity while
		// logged out and MineActivity once logged in, so callers pass the type that matches their
		// login state.
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.layout_mine);
		return next(main, type);
	}

	private LoginActivity loginScreen() {
		return mineTile(LoginActivity.class);
	}

	@Test
	public void registerChecksTheFormThenLogsInAndClosesLogin() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.button_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		// Each row holds the account, the password, the repeated password and the expected toast.
		// Each row fills one more field than the one before, so the form's checks fire in order
		// and end with pw1 not matching pw2.
		String[][] steps = { { "", "", "", "请输入账号" }, { "amy", "", "", "请输入密码" },
				{ "amy", "pw1", "", "请再次输入密码" }, { "amy", "pw1", "pw2", "两次输入密码不一致" } };
		for (String[] step : steps) {
			setText(register, R.id.edit_account, step[0]);
			setText(register, R.id.edit_password, step[1]);
			setText(register, R.id.edit_password2, step[2]);
			click(register, R.id.button_ok);
			waitForToast(step[3]);
		}
		// Only the repeat field changes; amy and pw1 are still in the form from the last row, so
		// every check now passes.
		setText(register, R.id.edit_password2, "pw1");
		click(register, R.id.button_ok);
		waitForToast("注册成功");
		// A good registration finishes with RESULT_OK and also logs the user in, both in memory
		// and in the saved account and password.
		assertTrue(register.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertTrue(GlobalCache.getInstance().isLogin());
		assertEquals("amy", IeltsAccount.getAccouunt().getUserAccount());
		assertEquals("amy", SafeSharePreferenceUtils.getString("user_account", ""));
		assertEquals("pw1", SafeSharePreferenceUtils.getString("user_pwd", ""));
		// Handing that RESULT_OK back to LoginActivity must finish it too, so the user is not left
		// on the login form after registering.
		shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());

		// Registering amy a second time is refused with the already-registered toast, and the form
		// stays open.
		RegisterActivity again = start(RegisterActivity.class, null);
		setText(again, R.id.edit_account, "amy");
		setText(again, R.id.edit_password, "x");
		setText(again, R.id.edit_password2, "x");
		click(again, R.id.button_ok);
		waitForToast("该账号已被注册");
		assertFalse(again.isFinishing());
	}

	@Test
	public void loginChecksTheFormAndThePasswordAndRemembersItWhenAsked() throws Exception {
		registerOnServer("bob", "secret");
		LoginActivity login = loginScreen();
		click(login, R.id.button_login);
		waitForToast("请输入账号");
		setText(login, R.id.edit_account, "bob");
		click(login, R.id.button_login);
		waitForToast("请输入密码");
		setText(login, R.id.edit_password, "wrong");
		click(login, R.id.button_login);
		waitForToast("账号或密码错误");
		assertFalse(GlobalCache.getInstance().isLogin());

		// With the right password and save-password ticked, this login should keep the credentials
		// for the next LoginActivity.
		setText(login, R.id.edit_password, "secret");
		((CheckBox) login.findViewById(R.id.save_password)).setChecked(true);
		click(login, R.id.button_login);
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		assertTrue(GlobalCache.getInstance().isLogin());
		assertEquals("bob", IeltsAccount.getAccouunt().getUserAccount());
		String userId = IeltsAccount.getAccouunt().getUserId();
		assertEquals("1", userId);
		assertEquals(userId, SafeSharePreferenceUtils.getString("ielts_userid", ""));
		// The raw preferences file is read without going through SafeSharePreferenceUtils, to show
		// the password is not kept as plain text.
		String stored = RuntimeEnvironment.getApplication()
				.getSharedPreferences("ielts_preferences", Context.MODE_PRIVATE).getString("user_pwd", "");
		assertNotEquals("secret", stored);

		// A new LoginActivity starts with both saved fields filled in and can log in with them as
		// they are. The last line expects a later LoginActivity to show an empty account field.
		LoginActivity filled = start(LoginActivity.class, null);
		assertEquals("bob", text(filled, R.id.edit_account));
		assertEquals("secret", text(filled, R.id.edit_password));
		click(filled, R.id.button_login);
		waitFor(filled::isFinishing);
		assertEquals("", text(start(LoginActivity.class, null), R.id.edit_account));
	}

	@Test
	public void aSavedLoginStaysWhileTheServerHoldsIt() throws Exception {
		registerOnServer("cat", "pw");
		// Only the saved user id is seeded, as an earlier login would leave it. From that id,
		// LoadingActivity must restore the full account and then go on to MainActivity.
		SafeSharePreferenceUtils.saveString("ielts_userid", "1");
		LoadingActivity loading = start(LoadingActivity.class, null);
		waitFor(loading::isFinishing);
		assertEquals(MainActivity.class.getName(),
				shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertTrue(GlobalCache.getInstance().isLogin());
		assertEquals("cat", IeltsAccount.getAccouunt().getUserAccount());

		// The local flag is cleared and the session is ended directly on the stub, so the next
		// start still reaches MainActivity but must leave the user logged out.
		GlobalCache.getInstance().setLogin(false);
		server.call("user/logout", JSON.parseObject("{\"data\":{\"userid\":\"1\"}}"), null);
		LoadingActivity after = start(LoadingActivity.class, null);
		waitFor(after::isFinishing);
		next(after, MainActivity.class);
		assertFalse(GlobalCache.getInstance().isLogin());
	}

	/**
	 * Logs in as dan with pw9 so the mine tile opens MineActivity; the info test compares the
	 * dialog against these values.
	 */
	private MineActivity mineScreen() throws Exception {
		logIn("dan", "pw9");
		return mineTile(MineActivity.class);
	}

	@Test
	public void myInfoShowsTheAccountAndCloses() throws Exception {
		MineActivity mine = mineScreen();
		click(mine, R.id.button_mine);
		// The info dialog shows account, password and expiry time. The expiry must match
		// IeltsAccount's and use a four-digit year with a two-digit month and day.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("dan", ((TextView) dialog.findViewById(R.id.textview_useraccout)).getText().toString());
		assertEquals("pw9", ((TextView) dialog.findViewById(R.id.textview_psw)).getText().toString());
		assertEquals(IeltsAccount.getAccouunt().getExpiceTime(),
				((TextView) dialog.findViewById(R.id.textview_time)).getText().toString());
		assertTrue(IeltsAccount.getAccouunt().getExpiceTime().matches("\\d{4}-\\d{2}-\\d{2}"));
		dialog.findViewById(R.id.dialog_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void logOutAsksFirstThenEndsTheLogin() throws Exception {
		MineActivity mine = mineScreen();
		// Exit asks first; the negative button closes the question and leaves the screen open and
		// the user logged in.
		click(mine, R.id.button_exit);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您确定退出？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
		ask.findViewById(R.id.negativeButton).performClick();
		assertFalse(ask.isShowing());
		assertFalse(mine.isFinishing());
		assertTrue(GlobalCache.getInstance().isLogin());

		click(mine, R.id.button_exit);
		// Confirming ends the login: the screen finishes, the flag and the saved user id are
		// cleared, and the server's own checklogin reply for id 1 is compared with the expected
		// code.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(mine::isFinishing);
		assertFalse(GlobalCache.getInstance().isLogin());
		assertEquals("", SafeSharePreferenceUtils.getString("ielts_userid", ""));
		assertEquals("9001", server.call("user/checklogin",
				JSON.parseObject("{\"data\":{\"userid\":\"1\"}}"), null).getString("code"));
	}

	@Test
	public void aFailingNetworkToastsAndClosesTheSpinner() throws Exception {
		registerOnServer("eve", "pw");
		LoginActivity login = loginScreen();
		setText(login, R.id.edit_account, "eve");
		setText(login, R.id.edit_password, "pw");
		// The current network info is kept for restoring later; with no active network, the login
		// must stop at the no-network toast.
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(login, R.id.button_login);
		waitForToast("当前网络不可用,请检查网络连接");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		shadowOf(cm).setActiveNetworkInfo(network);
		// A server that answers every call with an empty JSON object gives replies with no code or
		// data, and the login spinner must still close.
		replaceServer(new ApiServer() {
			@Override
			public JSONObject call(String function, JSONObject request, String imageUrl) {
				return new JSONObject();
			}
		});
		click(login, R.id.button_login);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A one-element array lets the anonymous callback set a flag, and the test waits until
		// onFinshed has run for a plain httpGet against the same empty replies.
		boolean[] finished = { false };
		HttpManager.getInstance().httpGet(login, "type/list", new RequestIelts(), new RequestCallback() {
			@Override
			public void onSuccess(int code, Object response) {
			}

			@Override
			public void onFinshed(int code, Object response) {
				finished[0] = true;
			}
		});
		waitFor(() -> finished[0]);

		// With the server stopped, the request fails outright, which must give the load-failure
		// toast, close the spinner and leave the user logged out.
		server.stop();
		click(login, R.id.button_login);
		waitForToast("数据加载失败，请稍候再试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(GlobalCache.getInstance().isLogin());
	}
}
