/*
 * Checks how the app starts: ActivityMain starts SplashScreen, empties the stored video posts and
 * builds five tabs, each with its own label, screen, TYPE extra and title. Each tab's screen is
 * then started directly and waited on until its list or pager is filled. Two more tests check that
 * the splash closes on the first press and closes by itself after five seconds.
 */
package com.alvidex.meforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launchStartsSplashDropsStoredNewsAndBuildsFiveTabs() {
		NewsDAO.initialize(RuntimeEnvironment.getApplication());
		Post post = new Post();
		post.setId("old");
		post.setType("video");
		NewsDAO.insert(post);

		ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
		Intent splash = shadowOf(main).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
		// NewsDAO is initialized again with the activity as its context before the check; the
		// video post inserted before launch must be gone.
		NewsDAO.initialize(main);
		assertTrue(NewsDAO.isTableEmpty("video"));

		String[] labels = { "Чуулган", "Мэдээ", "Медиа", "Календарь", "Бусад" };
		// The four arrays are read side by side, so index i gives one tab's label, screen, TYPE
		// and expected title; the second and third tabs both use ActivityNews with different
		// types.
		Class<?>[] screens = { ActivityForum.class, ActivityNews.class, ActivityNews.class, ActivityCalendar.class, Main.class };
		String[] types = { "forum", "forum-news", "video", "calendar", "news" };
		String[] titles = { "Чуулган", "Мэдээлэл", "Видео мэдээ", "Календарь", "Northwind Assembly" };
		ShadowTabHost host = shadowOf(main.getTabHost());
		for (int i = 0; i < labels.length; i++) {
			TabHost.TabSpec spec = host.getSpecByTag(labels[i]);
			assertEquals(labels[i], ((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.title)).getText().toString());
			Intent intent = shadowOf(spec).getContentAsIntent();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(types[i], intent.getStringExtra("TYPE"));

			// The TabHost stand-in starts no tab, so each tab's intent is started here.
			Activity tab = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			assertEquals(titles[i], text(tab, R.id.top_title));
			// News tabs are ready once their list has an adapter, forum and calendar tabs once
			// their pager has one; the last tab's screen is not waited on.
			if (tab instanceof ActivityNews) {
				ListView list = (ListView) tab.findViewById(R.id.list_news);
				Portal.waitFor(() -> list.getAdapter() != null);
			} else if (!(tab instanceof Main)) {
				ViewPager pager = (ViewPager) tab.findViewById(tab instanceof ActivityForum ? R.id.viewpager_forum : R.id.viewpager_calendar);
				Portal.waitFor(() -> pager.getAdapter() != null);
			}
		}
	}

	@Test
	public void splashClosesOnTheFirstPressOnly() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// A move event leaves the splash open; only a press down closes it.
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
		assertFalse(splash.isFinishing());
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashClosesByItselfAfterFiveSeconds() throws InterruptedException {
		long start = System.currentTimeMillis();
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// Polls in 50 ms steps for up to ten seconds, then checks that at least five seconds
		// passed, so the splash must neither stay open nor close early.
		while (!splash.isFinishing() && System.currentTimeMillis() - start < 10000)
			Thread.sleep(50);
		assertTrue(splash.isFinishing());
		assertTrue(System.currentTimeMillis() - start >= 5000);
	}
}
