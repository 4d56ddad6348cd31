package com.sydanex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sydanex.activity.LoginActivity;
import com.sydanex.model.IeltsAccount;
import com.sydanex.utils.GlobalCache;
import com.sydanex.view.IeltsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Starts the API stand-in for each test and points the app at it through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class IeltsTestCase {

	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// start(0) takes a free port, and its number is known only from the return value.
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
		GlobalCache.getInstance().setLogin(false);
		IeltsAccount.getAccouunt().setUserId(null);
	}

	@After
	public void stopServer() {
		IeltsDialog.getInstance(RuntimeEnvironment.getApplication()).dismissProgressDialog();
		server.stop();
	}

	/** Stops the stand-in and starts the given one in its place. */
	protected void replaceServer(ApiServer replacement) throws Exception {
		server.stop();
		server = replacement;
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
	}

	protected void registerOnServer(String account, String pwd) {
		// Calls the server in-process without HTTP and ignores the reply; pwd is also sent as
		// pwd2, so the two-password match check of user/register passes.
		server.call("user/register", JSON.parseObject("{\"data\":{\"user_account\":\"" + account
				+ "\",\"pwd\":\"" + pwd + "\",\"pwd2\":\"" + pwd + "\"}}"), null);
	}

	/** Registers an account on the server and logs it in through LoginActivity; returns its user id. */
	protected String logIn(String account, String pwd) throws InterruptedException {
		registerOnServer(account, pwd);
		LoginActivity login = start(LoginActivity.class, null);
		setText(login, R.id.edit_account, account);
		setText(login, R.id.edit_password, pwd);
		((CheckBox) login.findViewById(R.id.save_password)).setChecked(true);
		click(login, R.id.button_login);
		// If the login never succeeds the activity doesn't finish, and waitFor fails with a
		// timeout after 10 s.
		waitFor(login::isFinishing);
		return IeltsAccount.getAccouunt().getUserId();
	}

	/** Runs the main looper until the condition holds, for up to 10 seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round advances the main looper by 20 ms and runs what is due, then sleeps 20 ms
			// of real time so other threads such as network calls can progress; a post delayed by
			// 2000 ms is reached after about 100 rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	protected static void waitForToast(String text) throws InterruptedException {
		// Only the latest toast counts: a matching toast followed by any other toast never
		// satisfies this.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
				: Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** Starts the activity that the given one asked for last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// The intent is taken off Robolectric's record, so a second call sees a different one or
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
		}
		return start(type, intent);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The view of list row `position` (0 is the header row). */
	protected static View row(ListView list, int position) {
		// Measuring and laying out the list makes it create row views within a 480 by 8000 area; a
		// row outside that area has no child view and yields null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 8000);
		// getChildAt counts visible children, so the first visible position is subtracted; with 2
		// rows scrolled off, position 5 is child 3.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps list row `position` and returns its view. */
	protected static View tapRow(ListView list, int position) {
		View row = row(list, position);
		// The id passed to the item click listener is 0, not the adapter's item id.
		list.performItemClick(row, position, 0);
		return row;
	}
}
