/*
 * Checks ActivityNews against the portal's answers. A first fetch stores posts and lists them with
 * thumbnails, the stored thumbnail, category and author follow fixed rules, and stored posts show
 * without a fetch. Load more appends pages until an empty one, refresh refetches or only warns
 * without a network, and a tap opens WindowNewsDetail with the post as HTML. The open helper is
 * also used by the forum and calendar tests.
 */
package com.alvidex.meforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * The thumbnail URL expected for posts with no usable image of their own; storePost reuses it.
	 */
	private static final String DEFAULT_THUMB = "http://news-portal.example/static/sites/portal/default/images/.7576933556202577798_200_x_145.jpg";

	/**
	 * Starts a screen with the given TYPE extra through ScreensTest.start.
	 */
	static <T extends android.app.Activity> T open(Class<T> screen, String type) {
		return ScreensTest.start(screen, "TYPE", type);
	}

	private static ListView fetched(ActivityNews activity) {
		ListView list = (ListView) activity.findViewById(R.id.list_news);
		// The list has no adapter until its posts are loaded, so this waits, running the main
		// looper, until one is set.
		Portal.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, String> row(ListView list, int position) {
		return (HashMap<String, String>) list.getAdapter().getItem(position);
	}

	private static void storePost(String type) {
		NewsDAO.initialize(RuntimeEnvironment.getApplication());
		Post post = new Post();
		post.setId("s1");
		post.setType(type);
		post.setTitle("Stored title");
		post.setDate("2026-12-01 10:00:00");
		post.setAuthor("Stored author");
		post.setThumb(DEFAULT_THUMB);
		post.setContent("<p>Stored content</p>");
		post.setDescs("Stored content");
		NewsDAO.insert(post);
	}

	@Test
	public void firstOpenFetchesStoresAndListsWithThumbnails() {
		ActivityNews activity = open(ActivityNews.class, "forum-news");
		assertEquals("Мэдээлэл", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		ListView list = fetched(activity);
		// Thirty posts plus one extra counted row, with post 32, the newest, first.
		assertEquals(30 + 1, list.getAdapter().getCount());
		assertEquals("Мэдээ 32", row(list, 0).get("title"));

		// Row 3 is post 29, the first with a portal image path; its thumb is expected 240 wide,
		// the width asked for in its stored thumb URL.
		View rowView = list.getAdapter().getView(3, null, list);
		assertEquals("Мэдээ 29", ((TextView) rowView.findViewById(R.id.textViewTitle)).getText().toString());
		ImageView thumb = (ImageView) rowView.findViewById(R.id.thumb);
		// ImageLoader sets the bitmap through a post to the main looper, which waitFor runs.
		Portal.waitFor(() -> thumb.getDrawable() != null);
		assertEquals(240, thumb.getDrawable().getIntrinsicWidth());
		ImageView noImage = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.thumb);
		Portal.waitFor(() -> noImage.getDrawable() != null);
		// Row 0, post 32, has no image, so the default thumb is loaded and is expected 200 wide.
		assertEquals(200, noImage.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void fetchedPostsAreStoredByTheThumbCategoryAndAuthorRules() {
		fetched(open(ActivityNews.class, "forum-news"));
		List<Post> posts = NewsDAO.readAll("forum-news");
		assertEquals(30, posts.size());
		// newest first: 32 has no img, 31 a short src, 30 a src outside the portal, 29 a portal path
		assertEquals(DEFAULT_THUMB, posts.get(0).getThumb());
		assertEquals("admin", posts.get(0).getAuthor());
		assertEquals(DEFAULT_THUMB, posts.get(1).getThumb());
		// Post 30's image lies outside the portal and gets a sizing URL with width 240 and height
		// 200; post 29 gets the portal's sizing URL with its media path.
		assertEquals("http://forum.example/thumb/?path=x&w=240&h=200", posts.get(2).getThumb());
		assertEquals("Мэдээ", posts.get(2).getCat());
		Post portal = posts.get(3);
		assertEquals("http://news-portal.example/thumb/?__secret__=YOUR_API_SECRET&path=/media/portal/content/n29.jpg&w=240&h=200", portal.getThumb());
		assertEquals("Мэдээ, Чуулган", portal.getCat());
		assertEquals("Сэтгүүлч 29", portal.getAuthor());
		assertEquals("Мэдээний товч 29.", portal.getDescs());
	}

	@Test
	public void storedPostsAreShownWithoutARequest() {
		// Stored research posts show at once: the rows are read with no wait, and no progress
		// dialog is shown.
		storePost("research");
		ActivityNews activity = open(ActivityNews.class, "research");
		assertEquals("Лекц тайлан", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.list_news);
		assertEquals("Stored title", row(list, 0).get("title"));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void loadMoreAppendsTheNextPostsUntilAnEmptyPage() {
		ActivityNews activity = open(ActivityNews.class, "forum-news");
		ListView list = fetched(activity);
		Button load = (Button) activity.findViewById(R.id.load_more);
		load.performClick();
		// The next page adds two posts: 30 + 2 posts plus the extra row makes 33.
		Portal.waitFor(() -> list.getAdapter().getCount() > 31);
		assertEquals(32 + 1, list.getAdapter().getCount());
		assertEquals("Мэдээ 2", row(list, 30).get("title"));
		assertEquals(260, row(list, 30).get("descs").length());
		assertEquals("Мэдээ 1", row(list, 31).get("title"));
		// Posts from the extra page are stored too, so the table holds all 32.
		assertEquals(32, NewsDAO.readAll("forum-news").size());

		load.performClick();
		// The following page is empty, so the button is disabled and relabelled, and the row count
		// stays at 33.
		Portal.waitFor(() -> !load.isEnabled());
		assertEquals("Дууссан", load.getText().toString());
		assertEquals(32 + 1, list.getAdapter().getCount());
	}

	@Test
	public void refreshReloadsOrOnlyWarnsWithoutNetwork() {
		storePost("video");
		ActivityNews activity = open(ActivityNews.class, "video");
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, the refresh menu item is handled (clickMenuItem returns true)
		// but only shows the toast, and no dialog opens.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertTrue(shadowOf(activity).clickMenuItem(R.id.news_refresh));
		assertEquals("Интернэтээ шалгана уу!!!", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		shadowOf(activity).clickMenuItem(R.id.news_refresh);
		ListView list = (ListView) activity.findViewById(R.id.list_news);
		// The wait ends when the list counts three posts plus the extra row after the refetch.
		Portal.waitFor(() -> list.getAdapter().getCount() == 3 + 1);
		assertEquals("Видео 2", row(list, 1).get("title"));
	}

	@Test
	public void tappingAPostOpensItsDetail() {
		storePost("forum-news");
		ActivityNews activity = open(ActivityNews.class, "forum-news");
		ListView list = (ListView) activity.findViewById(R.id.list_news);
		// Tapping row 0 starts WindowNewsDetail with the post's fields as extras; the test builds
		// that screen from the recorded intent.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(WindowNewsDetail.class.getName(), detail.getComponent().getClassName());

		WindowNewsDetail window = Robolectric.buildActivity(WindowNewsDetail.class, detail).setup().get();
		ShadowWebView web = shadowOf((android.webkit.WebView) window.findViewById(R.id.web_detail));
		// The last HTML handed to the WebView must hold each field, with the content kept as
		// markup.
		String html = web.getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("Stored title"));
		assertTrue(html.contains("2026-12-01 10:00:00"));
		assertTrue(html.contains("Stored author"));
		assertTrue(html.contains("<p>Stored content</p>"));
		// The back image finishes the screen.
		window.findViewById(R.id.buttonBack).performClick();
		assertTrue(window.isFinishing());
	}
}
