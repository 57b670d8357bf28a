/*
 * Checks ActivityCalendar under Robolectric. A first open fetches entries and shows each on its
 * own pager page, entries already in NewsDAO appear without a fetch, and the refresh menu item
 * either refetches or only shows a toast when there is no network. Helpers find a pager page by
 * its title text and read one slot's TextView.
 */
package com.alvidex.meforum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * Slot view ids in order from one to twelve, so the text joined in the first test lists the
	 * slots by position.
	 */
	private static final int[] SLOTS = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
			R.id.seven, R.id.eight, R.id.nine, R.id.ten, R.id.eleven, R.id.twelve };

	/**
	 * Returns null until a page with that title has been built, which lets waitFor poll on it.
	 */
	private static View page(ViewPager pager, String title) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (title.equals(text(page, R.id.calendar_title)))
				return page;
		}
		return null;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Puts one entry into the database before the activity opens; only slot three is set, so the
	 * other slots stay empty.
	 */
	private static void storeEntry() {
		NewsDAO.initialize(RuntimeEnvironment.getApplication());
		Calendar stored = new Calendar();
		stored.setId("s1");
		stored.setTitle("Stored year");
		stored.setThree("March");
		NewsDAO.insert(stored);
	}

	@Test
	public void firstOpenFetchesEntriesAndShowsTheirTwelveSlots() {
		ActivityCalendar activity = NewsTest.open(ActivityCalendar.class, "calendar");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_calendar);
		// Both pages are awaited because the entries arrive through loopj callbacks, which waitFor
		// runs by idling the main looper.
		Portal.waitFor(() -> page(pager, "2026 оны календарь") != null && page(pager, "2025 оны календарь") != null);
		assertEquals(2, NewsDAO.readAllCal().size());

		View full = page(pager, "2026 оны календарь");
		assertEquals("Нэгдүгээр сар: чуулган", text(full, R.id.one));
		assertEquals("Арван хоёрдугаар сар: чуулган", text(full, R.id.twelve));
		// the older entry has codes 1, 12 and 13 only: the other slots stay empty and 13 is ignored
		View partial = page(pager, "2025 оны календарь");
		StringBuilder slots = new StringBuilder();
		for (int slot : SLOTS)
			slots.append(text(partial, slot)).append('|');
		// One bar after the first text and one after each of the ten empty slots give eleven bars
		// in a row before the twelfth slot's text and its trailing bar.
		assertEquals("Нээлт|||||||||||Хаалт|", slots.toString());
	}

	@Test
	public void storedEntriesAreShownWithoutARequest() {
		storeEntry();
		ActivityCalendar activity = NewsTest.open(ActivityCalendar.class, "calendar");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_calendar);
		// One page and no wait: stored entries are shown as soon as the activity opens, with no
		// fetch.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("March", text(page(pager, "Stored year"), R.id.three));
	}

	@Test
	public void refreshRefetchesTheEntriesOrOnlyWarnsWithoutNetwork() {
		storeEntry();
		ActivityCalendar activity = NewsTest.open(ActivityCalendar.class, "calendar");
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();

		// With no active network, refresh only shows the toast and leaves the stored entry in
		// place.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(R.id.news_refresh);
		assertEquals("Интернэтээ шалгана уу!!!", ShadowToast.getTextOfLatestToast());
		assertEquals("Stored year", NewsDAO.readAllCal().get(0).getTitle());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		shadowOf(activity).clickMenuItem(R.id.news_refresh);
		// Once the network is back, the refetch drops the stored entry: two entries remain, and
		// the first now has a fetched title.
		Portal.waitFor(() -> NewsDAO.readAllCal().size() == 2);
		assertEquals("2026 оны календарь", NewsDAO.readAllCal().get(0).getTitle());
	}
}
