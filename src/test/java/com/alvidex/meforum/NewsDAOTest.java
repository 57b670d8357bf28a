/*
 * Checks NewsDAO's storage rules on a database initialized before each test. Posts are kept once
 * per id and read per type with the newest date first. A repeated forum is stored once and looked
 * up by its parent.
 */
package com.alvidex.meforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDAOTest {

	@Before
	public void open() {
		NewsDAO.initialize(RuntimeEnvironment.getApplication());
	}

	private static Post post(String id, String type, String title, String date) {
		Post post = new Post();
		post.setId(id);
		post.setType(type);
		post.setTitle(title);
		post.setDate(date);
		return post;
	}

	@Test
	public void postsAreKeptOncePerIdAndReadNewestFirstPerType() {
		assertTrue(NewsDAO.isTableEmpty("video"));
		NewsDAO.insert(post("1", "video", "old", "2025-01-02 10:00:00"));
		NewsDAO.insert(post("2", "video", "new", "2026-03-01 10:00:00"));
		// The same id again with a later date and a new title: readAll still returns the first
		// copy titled "old", so a repeated id keeps what was stored first.
		NewsDAO.insert(post("1", "video", "again", "2027-01-01 10:00:00"));
		NewsDAO.insert(post("3", "research", "other", "2026-05-01 10:00:00"));

		assertFalse(NewsDAO.isTableEmpty("video"));
		assertTrue(NewsDAO.isTableEmpty("forum-news"));
		// Only the two video posts come back, newest date first, so "new" comes before "old".
		List<Post> posts = NewsDAO.readAll("video");
		assertEquals(2, posts.size());
		assertEquals("new", posts.get(0).getTitle());
		assertEquals("old", posts.get(1).getTitle());
	}

	@Test
	public void forumsAreStoredPerParent() {
		ForumTest.store("101", "f101", "Эрчим хүч", "forum-2013");
		ForumTest.store("101", "f101", "Эрчим хүч", "forum-2013");
		assertFalse(NewsDAO.isTableEmptyForum("forum-2013"));
		assertTrue(NewsDAO.isTableEmptyForum("forum"));
		assertEquals(1, NewsDAO.readAllForum("forum-2013").size());
	}
}
