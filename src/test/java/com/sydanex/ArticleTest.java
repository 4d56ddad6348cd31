/*
 * Robolectric tests for the article screens: the recent-news list, an article with its bookmark
 * and favourite buttons, the favourites list with its delete mode, and the IeltsDialog progress
 * spinner. List counts include the XListView header at position 0, so a count of 6 means the
 * header plus five rows.
 */
package com.sydanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sydanex.activity.CollectionActivity;
import com.sydanex.activity.InformationActivity;
import com.sydanex.activity.MessageDetailActivity;
import com.sydanex.view.IeltsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ArticleTest extends IeltsTestCase {

	@Test
	public void recentUpdatesListTheNewsAndOpenAnArticleWithoutItsButtons() throws Exception {
		logIn("amy", "pw");
		// In the type 2 list, tapping the section title at row 4 starts nothing, while the article
		// at row 3 opens MessageDetailActivity.
		InformationActivity news = start(InformationActivity.class, intent(InformationActivity.class).putExtra("type", "2"));
		ListView rows = (ListView) news.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter().getCount() == 6);
		assertEquals("备考经验", ((TextView) tapRow(rows, 4).findViewById(R.id.textview_title)).getText().toString());
		assertNull(shadowOf(news).getNextStartedActivity());
		assertEquals("机考考点增加", ((TextView) tapRow(rows, 3).findViewById(R.id.textview)).getText().toString());
		MessageDetailActivity article = next(news, MessageDetailActivity.class);
		// News articles open with isnew set, and the detail screen then hides both the favourite
		// and bookmark buttons.
		assertTrue(article.getIntent().getBooleanExtra("isnew", false));
		assertEquals("2", article.getIntent().getStringExtra("type"));
		waitFor(() -> "机考考点增加".equals(text(article, R.id.textview_msgtitle)));
		assertEquals(View.GONE, article.findViewById(R.id.button_right).getVisibility());
		assertEquals(View.GONE, article.findViewById(R.id.button_alignright).getVisibility());
	}

	/**
	 * Opens course article 1001 in category 101 and returns only after its title has loaded.
	 */
	private MessageDetailActivity courseArticle() throws InterruptedException {
		MessageDetailActivity article = start(MessageDetailActivity.class, intent(MessageDetailActivity.class)
				.putExtra("type", "1").putExtra("flid", "101").putExtra("newid", "1001"));
		waitFor(() -> "Listening Section 1".equals(text(article, R.id.textview_msgtitle)));
		return article;
	}

	@Test
	public void anArticleShowsItsBodyKeepsABookmarkAndIsAddedToFavouritesOnce() throws Exception {
		logIn("bob", "pw");
		MessageDetailActivity article = courseArticle();
		assertEquals(View.VISIBLE, article.findViewById(R.id.line).getVisibility());
		WebView web = (WebView) article.findViewById(R.id.webview);
		assertEquals("<p>Section 1 is a conversation about everyday life.</p>",
				shadowOf(web).getLastLoadDataWithBaseURL().data);

		// Scrolling to 120 and adding a bookmark stores that offset, so a second copy of the same
		// article must scroll its WebView back to 120 after loading.
		web.scrollTo(0, 120);
		click(article, R.id.button_alignright);
		waitForToast("书签添加成功");
		WebView again = (WebView) courseArticle().findViewById(R.id.webview);
		waitFor(() -> again.getScrollY() == 120);

		// Adding the same article twice gives the success toast first and the already-favourited
		// toast second.
		click(article, R.id.button_right);
		waitForToast("文章收藏成功");
		click(article, R.id.button_right);
		waitForToast("该文章已收藏");
	}

	/**
	 * Seeds a favourite directly on the stub server, without going through the UI.
	 */
	private void addFavourite(String userid, String newid, String flid) {
		server.call("collect/_add", JSON.parseObject("{\"data\":{\"userid\":\"" + userid + "\",\"newsid\":\""
				+ newid + "\",\"flid\":\"" + flid + "\"}}"), null);
	}

	@Test
	public void favouritesOpenAndInDeleteModeAreRemoved() throws Exception {
		String userid = logIn("cat", "pw");
		addFavourite(userid, "1001", "101");
		addFavourite(userid, "2001", "20");
		addFavourite(userid, "2002", "20");
		// Three favourites in two categories give five rows: a title for category 101, its one
		// article, a second title and its two articles. Outside delete mode the delete icon is
		// hidden and a tap opens the article with its flid and newid.
		CollectionActivity favourites = start(CollectionActivity.class, null);
		Dialog spinner = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) favourites.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter().getCount() == 6);
		assertFalse(spinner.isShowing());
		assertEquals("听力基础", ((TextView) row(rows, 1).findViewById(R.id.textview_title)).getText().toString());
		assertEquals(View.GONE, row(rows, 2).findViewById(R.id.imageView_delete).getVisibility());
		tapRow(rows, 2);
		Intent open = shadowOf(favourites).getNextStartedActivity();
		assertEquals("101", open.getStringExtra("flid"));
		assertEquals("1001", open.getStringExtra("newid"));

		View edit = favourites.findViewById(R.id.button_right);
		// The right button toggles delete mode: its background switches between the complete and
		// edit drawables, and the row delete icons show and hide with it.
		click(favourites, R.id.button_right);
		assertEquals(R.drawable.button_bg_complete, shadowOf(edit.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.imageView_delete).getVisibility());
		click(favourites, R.id.button_right);
		assertEquals(R.drawable.button_bg_edit, shadowOf(edit.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, row(rows, 2).findViewById(R.id.imageView_delete).getVisibility());

		// In delete mode a tap removes the favourite instead of opening it. Removing 1001 also
		// drops its now empty title, which leaves the header, one title and two rows, a count of
		// 4.
		click(favourites, R.id.button_right);
		tapRow(rows, 2);
		waitForToast("取消收藏成功");
		waitFor(() -> rows.getAdapter().getCount() == 4);
		assertNull(shadowOf(favourites).getNextStartedActivity());
		assertEquals("考试日期公布", ((TextView) row(rows, 2).findViewById(R.id.textview)).getText().toString());
		// Deleting favourite id 4 directly on the server makes the tap on row 3 fail with the
		// not-found toast, and the spinner must still close. Removing the last remaining favourite
		// empties the list, which shows the error layout and leaves only the header.
		server.call("collect/del", JSON.parseObject("{\"data\":{\"userid\":\"" + userid + "\",\"id\":\"4\"}}"), null);
		tapRow(rows, 3);
		waitForToast("该收藏不存在");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tapRow(rows, 2);
		waitFor(() -> favourites.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, rows.getVisibility());
		assertEquals(1, rows.getCount());
	}

	@Test
	public void theSpinnerIgnoresBackCallsItsCloseListenerAndIsReplacedBySecondShow() {
		// The progress dialog ignores back, its close button calls the listener passed in, and a
		// second showProgressDialog replaces the first instead of stacking on it.
		Activity activity = start(InformationActivity.class, intent(InformationActivity.class));
		IeltsDialog dialogs = IeltsDialog.getInstance(activity);
		boolean[] closed = { false };
		dialogs.showProgressDialog(activity, v -> closed[0] = true);
		Dialog first = ShadowDialog.getLatestDialog();
		first.onBackPressed();
		assertTrue(first.isShowing());
		first.findViewById(R.id.btnClose).performClick();
		assertTrue(closed[0]);

		dialogs.showProgressDialog(activity);
		Dialog second = ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		dialogs.dismissProgressDialog();
		assertFalse(second.isShowing());
	}
}
