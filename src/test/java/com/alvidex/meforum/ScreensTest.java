/*
 * Robolectric tests drive the app's screens with simulated clicks and launch intents. They check
 * which activity or web address each tap opens, what each web view loads, and how each screen
 * finishes. The helpers tap a view and read the next started intent from the activity shadow, then
 * compare either its target class and string extra or its view action and data. start builds a
 * screen from a class and one string extra, so every test works on a fully set up activity.
 */
package com.alvidex.meforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Taps the view and returns the intent that the tap started. */
	private static Intent tap(Activity activity, int id) {
		// performClick runs the listener synchronously, and getNextStartedActivity removes the
		// oldest unread started intent, so each tap must be read exactly once or later reads fall
		// out of step.
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertOpens(Intent intent, Class<?> screen, String extra, String value) {
		// The component is compared by class name, so this only works for explicit intents; an
		// implicit one has no component and throws before the assertion.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getStringExtra(extra));
	}

	private static void assertViews(Intent intent, String address) {
		// Outbound links must use ACTION_VIEW, and the data string must match exactly, including
		// scheme and any trailing slash.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(address, intent.getDataString());
	}

	static <T extends Activity> T start(Class<T> screen, String extra, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
		// setup() runs create, start, resume and visible, so layouts and click listeners exist
		// when the activity is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void dashboardTilesOpenTheirScreens() {
		Main main = Robolectric.setupActivity(Main.class);
		assertOpens(tap(main, R.id.dashboard_forum), ActivityForum.class, "TYPE", "forum");
		assertOpens(tap(main, R.id.dashboard_news), ActivityNews.class, "TYPE", "forum-news");
		assertOpens(tap(main, R.id.dashboard_lecture), ActivityNews.class, "TYPE", "research");
		assertOpens(tap(main, R.id.dashboard_about), WindowLoadPages.class, "URL", "meforum_about.html");
		assertOpens(tap(main, R.id.dashboard_calendar), ActivityCalendar.class, "TYPE", "calendar");
		assertOpens(tap(main, R.id.dashboard_contact), WindowLoadPages.class, "URL", "meforum.html");
	}

	@Test
	public void slideMenuShowsOnOneTapHidesOnTheNextAndOpensItsTargets() {
		Main main = Robolectric.setupActivity(Main.class);
		// Comparing the wrapper's child count before and after a tap tells a shown menu (one extra
		// child) from a hidden one.
		ViewGroup wrap = (ViewGroup) main.findViewById(R.id.slide_menu_wrap);
		int children = wrap.getChildCount();
		main.findViewById(R.id.buttonMenu).performClick();
		assertEquals(children + 1, wrap.getChildCount());

		assertOpens(tap(main, R.id.button1), ActivityForum.class, "TYPE", "forum");
		assertOpens(tap(main, R.id.button2), ActivityNews.class, "TYPE", "forum-news");
		assertOpens(tap(main, R.id.button3), ActivityNews.class, "TYPE", "video");
		assertOpens(tap(main, R.id.button4), ActivityCalendar.class, "TYPE", "calendar");
		// button5 restarts Main itself with type news.
		assertOpens(tap(main, R.id.button5), Main.class, "TYPE", "news");
		assertViews(tap(main, R.id.target_fb), "http://www.facebook.com/pages/Northwind-Assembly/000000000000");
		assertViews(tap(main, R.id.target_tw), "http://twitter.com/northwindassembly");
		assertViews(tap(main, R.id.target_li), "http://www.linkedin.com/company/northwind-assembly");
		assertViews(tap(main, R.id.target_yt), "http://www.youtube.com/northwindassembly");

		main.findViewById(R.id.buttonMenu).performClick();
		assertEquals(children, wrap.getChildCount());
		// findViewById searches only the attached hierarchy, so a null here shows the menu views
		// were removed, not just hidden.
		assertNull(main.findViewById(R.id.button1));
	}

	@Test
	public void localPagesLoadFromTheHtmlFolderOnly() throws IOException {
		for (String page : new String[] { "meforum_about.html", "meforum.html" }) {
			WindowLoadPages window = start(WindowLoadPages.class, "URL", page);
			// getLastLoadedUrl records the URL last passed to loadUrl; allowed names map under the
			// html asset folder.
			assertEquals("file:///android_asset/html/" + page, shadowOf((WebView) window.findViewById(R.id.webkitWebView1)).getLastLoadedUrl());
			// Opening the asset proves the file exists; an IOException fails the test.
			window.getAssets().open("html/" + page).close();
		}
		// Parent traversal, an encoded slash, a backslash, a sibling folder and a missing extra
		// must each leave nothing loaded. The page string is the failure message, so a failure
		// names the input.
		for (String page : new String[] { "../x.html", "..%2Fx.html", "..\\x.html", "../html2/x.html", null }) {
			WindowLoadPages window = start(WindowLoadPages.class, "URL", page);
			assertNull(page, shadowOf((WebView) window.findViewById(R.id.webkitWebView1)).getLastLoadedUrl());
		}
		WindowLoadPages window = start(WindowLoadPages.class, "URL", "meforum.html");
		window.findViewById(R.id.buttonBack).performClick();
		assertTrue(window.isFinishing());
	}

	@Test
	public void storedPageIsShownWithMediaPathsRewrittenOrTheScreenEnds() {
		// The store needs the application context before insert.
		NewsDAO.initialize(RuntimeEnvironment.getApplication());
		Page page = new Page();
		page.setId("1");
		page.setType("program");
		page.setTitle("Program");
		page.setContent("<img src=\"../media/tengis/content/a.jpg\" height=\"20\">");
		NewsDAO.insert(page);
		// The PAGE extra carries the type "program", not the id, so lookup is by type.
		ActivityPageLoad shown = start(ActivityPageLoad.class, "PAGE", "program");
		// The data field holds the HTML body passed to the last loadDataWithBaseURL call.
		String html = shadowOf((WebView) shown.findViewById(R.id.web_detail)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<h1>Program</h1>"));
		// The relative media prefix becomes an absolute host, and height is renamed to hattr.
		assertTrue(html.contains("<img src=\"http://content-host.example/media/tengis/content/a.jpg\" hattr=\"20\">"));

		// No page of type contact was stored, so the screen ends at once and shows the toast.
		ActivityPageLoad missing = start(ActivityPageLoad.class, "PAGE", "contact");
		assertTrue(missing.isFinishing());
		assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutLinksOpenTheirAddressesAndBackReturnsOk() {
		WindowAbout about = Robolectric.setupActivity(WindowAbout.class);
		assertViews(tap(about, R.id.imageLinkMeforum), "http://forum.example/");
		assertViews(tap(about, R.id.imageLinkFb), "http://www.facebook.com/pages/Example-Page/000000000000");
		assertViews(tap(about, R.id.imageLinkTw), "http://twitter.com/exampleaccount");
		assertViews(tap(about, R.id.imageLinkYt), "http://www.youtube.com/exampleaccount");
		assertViews(tap(about, R.id.imageLinkWk), "http://www.linkedin.com/company/example-company");
		assertViews(tap(about, R.id.imageLinkNmma), "http://agency.example");
		about.findViewById(R.id.buttonBack).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(about).getResultCode());
		assertTrue(about.isFinishing());
	}

	@Test
	public void galleryShowsTheFirstImageLargeAndATappedOneInstead() {
		String first = "http://news-portal.example/thumb/?path=a&w=300&h=200";
		String third = "http://news-portal.example/thumb/?path=c&w=90&h=60";
		// Each address is followed by an asterisk, the last one included; three entries are
		// expected, so the trailing separator yields no empty item.
		ImageGallery gallery = start(ImageGallery.class, "LINKS", first + "*http://news-portal.example/thumb/?path=b&w=120&h=80*" + third + "*");
		ImageView large = (ImageView) gallery.findViewById(R.id.Gallery1_image);
		Portal.waitFor(() -> large.getDrawable() != null);
		// The expected width 300 equals the w parameter in the first address.
		assertEquals(300, large.getDrawable().getIntrinsicWidth());

		Gallery strip = (Gallery) gallery.findViewById(R.id.Gallery1);
		assertEquals(3, strip.getAdapter().getCount());
		Drawable before = large.getDrawable();
		// Position 2 picks the third address. The tag is set at once, while the drawable changes
		// later, so the wait compares against the previous drawable reference.
		strip.performItemClick(strip.getAdapter().getView(2, null, strip), 2, 2);
		assertEquals(third, large.getTag());
		Portal.waitFor(() -> large.getDrawable() != before);
		assertEquals(90, large.getDrawable().getIntrinsicWidth());

		gallery.findViewById(R.id.buttonBack).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertTrue(gallery.isFinishing());
	}
}
