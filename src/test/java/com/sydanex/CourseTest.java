/*
 * Robolectric tests for the home screen and course screens: the banner pager and its dots, the
 * login gate on the home tiles, leaving with back, the course category list, a course's article
 * list with keyword search, and the error layout for empty results. Row positions count the
 * XListView header as 0.
 */
package com.sydanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sydanex.activity.ClassDetialActivity;
import com.sydanex.activity.ClassListActivity;
import com.sydanex.activity.CollectionActivity;
import com.sydanex.activity.InformationActivity;
import com.sydanex.activity.LoginActivity;
import com.sydanex.activity.MainActivity;
import com.sydanex.activity.MessageDetailActivity;
import com.sydanex.activity.MineActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

public class CourseTest extends IeltsTestCase {

	/**
	 * Returns the resource behind the i-th dot image, so a test can tell the selected dot from the
	 * unselected ones.
	 */
	private static int dotResource(LinearLayout dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeShowsTheBannersWithTheirDotsAndMovesOnEveryFiveSeconds() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// Waits for three banners and the loaded title, then for the first page's image to be a
		// bitmap 96 pixels wide.
		waitFor(() -> pager.getAdapter().getCount() == 3 && "嗨考雅思".equals(text(main, R.id.textview_title)));
		waitFor(() -> {
			if (pager.getChildCount() == 0) {
				return false;
			}
			ImageView image = (ImageView) pager.getChildAt(0).findViewById(R.id.index_view_banner_item);
			return image.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96;
		});
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.layout_index);
		// The current page reaching 1 without any swipe shows the timed advance; there is one dot
		// per banner, and only the current page's dot uses the selected drawable.
		waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.img_dot_unselected, dotResource(dots, 0));
		assertEquals(R.drawable.img_dot_selected, dotResource(dots, 1));
		main.finish();
	}

	@Test
	public void tilesOpenLoginUntilLoggedInThenTheirScreens() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		// While logged out, all four tiles open LoginActivity. After logIn, the class and message
		// tiles pass types 1 and 2, and the other two tiles open their own screens.
		int[] tiles = { R.id.layout_class, R.id.layout_msg, R.id.layout_mine, R.id.layout_collection };
		for (int tile : tiles) {
			click(main, tile);
			next(main, LoginActivity.class);
		}
		logIn("amy", "pw");
		waitFor(() -> "嗨考雅思".equals(text(main, R.id.textview_title)));
		click(main, R.id.layout_class);
		assertEquals("1", next(main, ClassListActivity.class).getIntent().getStringExtra("type"));
		click(main, R.id.layout_msg);
		assertEquals("2", next(main, InformationActivity.class).getIntent().getStringExtra("type"));
		click(main, R.id.layout_mine);
		next(main, MineActivity.class);
		click(main, R.id.layout_collection);
		next(main, CollectionActivity.class);
		main.finish();
	}

	@Test
	public void aTypeListWithOnlyTheCoursesStillOpensThem() throws Exception {
		// The stub's type list is cut down to its first entry; with that list the message tile
		// opens nothing, while the class tile still opens the course list.
		replaceServer(new ApiServer() {
			@Override
			public JSONObject call(String function, JSONObject request, String imageUrl) {
				JSONObject reply = super.call(function, request, imageUrl);
				if (function.equals("type/list")) {
					reply.put("data", reply.getJSONArray("data").subList(0, 1));
				}
				return reply;
			}
		});
		logIn("amy", "pw");
		MainActivity main = start(MainActivity.class, null);
		waitFor(() -> "嗨考雅思".equals(text(main, R.id.textview_title)));
		click(main, R.id.layout_msg);
		assertNull(shadowOf(main).getNextStartedActivity());
		click(main, R.id.layout_class);
		next(main, ClassListActivity.class);
		main.finish();
	}

	@Test
	public void backTwiceWithinTwoSecondsGoesHome() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		// The first back press only shows the exit tip; a second one right after it starts the
		// home screen with ACTION_MAIN and CATEGORY_HOME.
		String tip = RuntimeEnvironment.getApplication().getString(R.string.app_exit_tip);
		main.onBackPressed();
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		main.onBackPressed();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		main.finish();
	}

	private ClassListActivity courses(String type) {
		return start(ClassListActivity.class, intent(ClassListActivity.class).putExtra("type", type));
	}

	@Test
	public void coursesListTheCategoriesAndOpenOnlyAnOpenedCourse() throws Exception {
		String userid = logIn("bob", "pw");
		// Only category 102 is opened for this user, so 101 stays locked.
		server.openCourse(userid, "102");
		ClassListActivity list = courses("1");
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Seven entries, the header plus six rows; row 1 is a section title that starts nothing
		// when tapped.
		waitFor(() -> rows.getAdapter().getCount() == 7);
		assertEquals("听力", ((TextView) tapRow(rows, 1).findViewById(R.id.textview_title)).getText().toString());
		assertNull(shadowOf(list).getNextStartedActivity());

		// Tapping the locked course shows the no-permission dialog instead of opening it. Either
		// button closes it, and the loop taps the row again so each button is tried on a new
		// dialog.
		View locked = tapRow(rows, 2);
		assertEquals("听力基础", ((TextView) locked.findViewById(R.id.textview)).getText().toString());
		assertNull(shadowOf(list).getNextStartedActivity());
		for (int button : new int[] { R.id.positiveButton, R.id.negativeButton }) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("您尚未开通权限，如需开通请联系客服QQ:12345678",
					((TextView) dialog.findViewById(R.id.message)).getText().toString());
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
			tapRow(rows, 2);
		}

		// The opened course at row 3 starts ClassDetialActivity with its type, name and flid.
		tapRow(rows, 3);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ClassDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("type"));
		assertEquals("听力提高", detail.getStringExtra("name"));
		assertEquals("102", detail.getStringExtra("flid"));
	}

	@Test
	public void anEmptyCourseListShowsTheErrorLayout() throws Exception {
		logIn("cat", "pw");
		// Type 9 gives no categories, so the error layout takes the list's place.
		ClassListActivity list = courses("9");
		waitFor(() -> list.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.listview).getVisibility());
	}

	private ClassDetialActivity articles(String flid) {
		return start(ClassDetialActivity.class, intent(ClassDetialActivity.class).putExtra("type", "1").putExtra("name", "听力基础").putExtra("flid", flid));
	}

	@Test
	public void courseArticlesAreGroupedByLevelAndSearchable() throws Exception {
		logIn("dan", "pw");
		ClassDetialActivity detail = articles("101");
		ListView rows = (ListView) detail.findViewById(R.id.listview);
		// The header plus six rows: level titles at rows 1 and 5, each followed by its articles.
		// That is why the view id checked switches between the title and item fields.
		waitFor(() -> rows.getAdapter().getCount() == 7);
		assertEquals("听力基础", text(detail, R.id.textview_title));
		String[] expected = { "初级", "Listening Section 1", "Numbers and dates", "Map labelling", "中级",
				"Listening Section 3" };
		for (int i = 0; i < expected.length; i++) {
			View row = row(rows, i + 1);
			int id = i == 0 || i == 4 ? R.id.textview_title : R.id.textview;
			assertEquals(expected[i], ((TextView) row.findViewById(id)).getText().toString());
		}
		// Title rows 1 and 5 start nothing, so the only activity started is the article at row 3,
		// id 1002, and nothing else is queued after it.
		tapRow(rows, 1);
		tapRow(rows, 5);
		tapRow(rows, 3);
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1002", open.getStringExtra("newid"));
		assertEquals("101", open.getStringExtra("flid"));
		assertEquals("1", open.getStringExtra("type"));
		assertNull(shadowOf(detail).getNextStartedActivity());

		// Search lives in a popup; an empty keyword is refused with a toast.
		click(detail, R.id.button_right);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.button_seach).performClick();
		assertEquals("请输入关键字搜索", ShadowToast.getTextOfLatestToast());
		EditText word = (EditText) popup.getContentView().findViewById(R.id.edit_content);
		// Matching ignores case: SECTION keeps both level titles and the two Section articles,
		// which is the header plus four rows. The red span in Listening Section 3 starts after the
		// ten characters of Listening and a space, and ends at 10 + 7 = 17.
		word.setText("SECTION");
		popup.getContentView().findViewById(R.id.button_seach).performClick();
		assertFalse(popup.isShowing());
		assertEquals(5, rows.getAdapter().getCount());
		Spanned title = (Spanned) ((TextView) tapRow(rows, 4).findViewById(R.id.textview)).getText();
		assertEquals("Listening Section 3", title.toString());
		ForegroundColorSpan red = null;
		for (ForegroundColorSpan span : title.getSpans(0, title.length(), ForegroundColorSpan.class)) {
			red = span.getForegroundColor() == Color.RED ? span : red;
		}
		assertEquals(10, title.getSpanStart(red));
		assertEquals(17, title.getSpanEnd(red));
		assertEquals("1003", shadowOf(detail).getNextStartedActivity().getStringExtra("newid"));

		// Clearing the keyword brings back all seven entries without pressing search again.
		word.setText("");
		assertEquals(7, rows.getAdapter().getCount());
	}

	@Test
	public void aCourseWithNoArticlesShowsTheErrorLayout() throws Exception {
		logIn("eve", "pw");
		// Category 999 has no articles, so the error layout takes the list's place.
		ClassDetialActivity detail = articles("999");
		waitFor(() -> detail.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.listview).getVisibility());
	}
}
