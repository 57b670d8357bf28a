/*
 * Checks ActivityForum. A first open fetches categories into a pager with one page per category,
 * and each page lists the child forums stored under that category. Tapping a child opens
 * ActivityNews with the child's id as TYPE. Stored categories show without a fetch, and refresh
 * refetches or only warns when there is no network. The store helper is shared with NewsDAOTest.
 */
package com.alvidex.meforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	/** The page of the pager whose caption is the given one, once its list is filled. */
	private static ListView page(ViewPager pager, String caption) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page header shows the category caption in upper case, so the second test looks
			// for "STORED CATEGORY" for a category stored as "Stored category".
			if (caption.equals(((TextView) page.findViewById(R.id.forum_year)).getText().toString()))
				return (ListView) page.findViewById(R.id.forum_list);
		}
		return null;
	}

	private static ListView filledPage(ViewPager pager, String caption) {
		// A page counts as ready only once its list has an adapter, which is set after its child
		// forums have been loaded.
		Portal.waitFor(() -> page(pager, caption) != null && page(pager, caption).getAdapter() != null);
		return page(pager, caption);
	}

	@SuppressWarnings("unchecked")
	private static String caption(ListView list, int position) {
		// List rows are maps, and the "caption" key holds the child forum's name.
		return ((HashMap<String, String>) list.getAdapter().getItem(position)).get("caption");
	}

	private static Intent tap(ActivityForum activity, ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// The click needs the row view, its position and its id; the started intent is read back
		// from the shadow, because Robolectric only records it.
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Package-private so that NewsDAOTest can store forums too; parent is the value the forum is
	 * listed under, "forum" for top-level categories.
	 */
	static void store(String id, String code, String caption, String parent) {
		Forum forum = new Forum();
		forum.setId(id);
		forum.setCode(code);
		forum.setCaption(caption);
		forum.setParent(parent);
		NewsDAO.insertForum(forum);
	}

	@Test
	public void firstOpenFetchesCategoriesAndEachPageListsItsOwnChildForums() {
		ActivityForum activity = NewsTest.open(ActivityForum.class, "forum");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_forum);
		Portal.waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		List<Forum> categories = NewsDAO.readAllForum("forum");
		assertEquals(2, categories.size());
		// Fetched categories are stored with the parent "forum", the same value as the TYPE the
		// screen was opened with.
		assertEquals("forum", categories.get(0).getParent());
		assertEquals("2013-04-01 09:00:00", categories.get(0).getDate());

		ListView first = filledPage(pager, "ЧУУЛГАН 2013");
		ListView second = filledPage(pager, "ЧУУЛГАН 2014");
		assertEquals(2, first.getAdapter().getCount());
		assertEquals("Эрчим хүч", caption(first, 0));
		assertEquals(1, second.getAdapter().getCount());
		assertEquals("Дэд бүтэц", caption(second, 0));
		assertEquals("2014-04-02 09:00:00", NewsDAO.readAllForum("forum-2014").get(0).getDate());

		Intent child = tap(activity, first, 0);
		assertEquals(ActivityNews.class.getName(), child.getComponent().getClassName());
		// TYPE carries the child forum's id, and ActivityNews uses it as the list it fetches and
		// shows.
		assertEquals("101", child.getStringExtra("TYPE"));
		ActivityNews news = Robolectric.buildActivity(ActivityNews.class, child).setup().get();
		ListView posts = (ListView) news.findViewById(R.id.list_news);
		Portal.waitFor(() -> posts.getAdapter() != null);
		// One row more than the two posts is counted, just as NewsTest counts 30 + 1 rows for
		// thirty posts.
		assertEquals(2 + 1, posts.getAdapter().getCount());
		assertEquals("Эрчим хүч 2", ((HashMap<?, ?>) posts.getAdapter().getItem(0)).get("title"));
	}

	@Test
	public void storedForumsAreShownWithoutARequestAndTheirChildrenOpen() {
		NewsDAO.initialize(RuntimeEnvironment.getApplication());
		store("31", "stored-cat", "Stored category", "forum");
		store("301", "stored-child", "Stored child", "stored-cat");
		ActivityForum activity = NewsTest.open(ActivityForum.class, "forum");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_forum);
		// Only the stored category exists, and its page is there at once with no progress dialog,
		// as the empty dialog list confirms.
		assertEquals(1, pager.getAdapter().getCount());
		ListView list = filledPage(pager, "STORED CATEGORY");
		assertEquals("Stored child", caption(list, 0));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// The stored child has id 301 and code stored-child, and the intent passes 301, so TYPE
		// comes from the id and not from the code.
		assertEquals("301", tap(activity, list, 0).getStringExtra("TYPE"));
	}

	@Test
	public void refreshRefetchesTheCategoriesOrOnlyWarnsWithoutNetwork() {
		NewsDAO.initialize(RuntimeEnvironment.getApplication());
		store("31", "stored-cat", "Stored category", "forum");
		ActivityForum activity = NewsTest.open(ActivityForum.class, "forum");
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();

		// Without an active network, refresh only shows the toast and the stored category stays.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(R.id.news_refresh);
		assertEquals("Интернэтээ шалгана уу!!!", ShadowToast.getTextOfLatestToast());
		assertEquals("Stored category", NewsDAO.readAllForum("forum").get(0).getCaption());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		shadowOf(activity).clickMenuItem(R.id.news_refresh);
		Portal.waitFor(() -> NewsDAO.readAllForum("forum").size() == 2);
		// The fetched categories replace the stored one: two remain, and the first caption is a
		// fetched one.
		assertEquals("Чуулган 2013", NewsDAO.readAllForum("forum").get(0).getCaption());
	}
}
