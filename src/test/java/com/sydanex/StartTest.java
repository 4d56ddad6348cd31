/*
 * Checks a start with no saved login: LoadingActivity, whose application is the IeltsApplication
 * instance, finishes at least 2000 ms after launch, names MainActivity as its next activity and
 * leaves the login flag false.
 */
package com.sydanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sydanex.activity.LoadingActivity;
import com.sydanex.activity.MainActivity;
import com.sydanex.base.IeltsApplication;
import com.sydanex.utils.GlobalCache;

import org.junit.Test;

public class StartTest extends IeltsTestCase {

	@Test
	public void withNoSavedLoginTheSplashOpensMainAfterTwoSeconds() throws Exception {
		long started = System.currentTimeMillis();
		LoadingActivity loading = start(LoadingActivity.class, null);
		assertEquals(loading.getApplication(), IeltsApplication.getInstance());
		waitFor(loading::isFinishing);
		// started is read before start(), so setup time counts toward the 2000 ms.
		assertTrue(System.currentTimeMillis() - started >= 2000);
		assertEquals(MainActivity.class.getName(),
				shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertFalse(GlobalCache.getInstance().isLogin());
	}
}
