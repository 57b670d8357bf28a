/*
 * A static data-access layer over one SQLite database file holding four all-text tables: news
 * posts, forums, calendar rows and pages. initialize must run first. It opens or creates the file,
 * stores the handle in a shared static field that the other methods read, and creates any missing
 * tables. Each insert method first counts rows with the same id inside its own transaction and
 * skips the row if one exists, so repeated loads add no duplicates. Read methods map cursor
 * columns by name onto new model objects, and delete methods empty or drop whole tables.
 */
package com.alvidex.meforum;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class NewsDAO {

	/**
	 * Set only by initialize; until then it is null, and any query, insert or delete here throws a
	 * NullPointerException.
	 */
	private static SQLiteDatabase db;

	public static void initialize(Context context) {
		// CREATE_IF_NECESSARY makes the file on first run; the null factory means the default
		// cursor type is used.
		db = context.openOrCreateDatabase("meforum.db",
				SQLiteDatabase.CREATE_IF_NECESSARY, null);
		// Running initialize again is harmless because every CREATE below uses IF NOT EXISTS, so
		// existing tables and rows are kept.
		createTable(db);
	}

	private static void createTable(SQLiteDatabase db) {
		try {
			// All four CREATE statements commit together; if any execSQL throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back every statement in
			// the batch.
			db.beginTransaction();
			// Every column, date included, is TEXT, so ORDER BY date later compares strings
			// character by character: "9" sorts after "10".
			String newsTable = "CREATE TABLE IF NOT EXISTS news (id TEXT,"
					+ "type TEXT," + "title TEXT," + "date TEXT,"
					+ "author TEXT," + "thumb TEXT," + "content TEXT,"
					+ "links TEXT," + "descs TEXT," + "category TEXT);";

			String forumTable = "CREATE TABLE IF NOT EXISTS forum (id TEXT,"
					+ "code TEXT," + "caption TEXT," + "date TEXT,"
					+ "parent TEXT," + "count TEXT);";

			// Twelve numbered text columns sit between id and date/title; insert(Calendar) binds
			// its fifteen values in this same column order.
			String calendartable = "CREATE TABLE IF NOT EXISTS calendar (id TEXT,"
					+ "one TEXT,"
					+ "two TEXT,"
					+ "three TEXT,"
					+ "four TEXT,"
					+ "five TEXT,"
					+ "six TEXT,"
					+ "seven TEXT,"
					+ "eight TEXT,"
					+ "nine TEXT,"
					+ "ten TEXT,"
					+ "eleven TEXT,"
					+ "twelve TEXT," + "date TEXT," + "title TEXT);";

			String pageTable = "CREATE TABLE IF NOT EXISTS page (id TEXT,"
					+ "title TEXT," + "content TEXT," + "type TEXT);";
			db.execSQL(newsTable);
			db.execSQL(forumTable);
			db.execSQL(pageTable);
			db.execSQL(calendartable);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/*--- checking tables for preloaded data
	 * check if a table is empty
	 * @param type category string to use to find table*/
	public static boolean isTableEmpty(String type) {
		Cursor c = null;
		int iCount = 0;
		try {
			// count(*) always yields exactly one row, so moveToFirst succeeds and getInt reads 0
			// even when no news row has this type.
			String sql = "SELECT count(*) FROM news WHERE type=?";
			// A null type becomes the text "null" through String.valueOf, so it matches rows whose
			// type is that word, never SQL NULL.
			c = db.rawQuery(sql, new String[] { String.valueOf(type) });
			// With no alias the result column is literally named "count(*)", which is the name
			// looked up here.
			int columnIndex = c.getColumnIndex("count(*)");
			c.moveToFirst();
			iCount = c.getInt(columnIndex);
			if (iCount > 0) {
				return false;
			} else {
				return true;
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	/*---check if any pages exist*/

	public static boolean isTableEmptyPage() {
		Cursor c = null;
		int iCount = 0;
		try {
			// Counts pages of every type; one stored page of any type makes this return false.
			String sql = "SELECT count(*) FROM page";
			c = db.rawQuery(sql, null);
			int columnIndex = c.getColumnIndex("count(*)");
			c.moveToFirst();
			iCount = c.getInt(columnIndex);

			if (iCount > 0) {
				return false;
			} else {
				return true;
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}

	}

	/**
	 * Returns true when no page has this id, meaning the id is free; insert(Page) inserts only on
	 * true.
	 */
	public static boolean checkInsertPage(String id) {
		Cursor c = null;
		int iCount = 0;
		try {
			String sql = "SELECT count(*) FROM page WHERE id=?";
			c = db.rawQuery(sql, new String[] { String.valueOf(id) });
			int columnIndex = c.getColumnIndex("count(*)");
			c.moveToFirst();
			iCount = c.getInt(columnIndex);
			if (iCount > 0) {
				return false;
			} else {
				return true;
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	/*---check if a forum exists
	 * @param type parent id to look for to determin if forum is empty*/

	public static boolean isTableEmptyForum(String type) {
		Cursor c = null;
		int iCount = 0;
		try {
			// Emptiness is per parent: true when no forum row carries this parent value, even if
			// other parents have children.
			String sql = "SELECT count(*) FROM forum WHERE parent=?";
			c = db.rawQuery(sql, new String[] { String.valueOf(type) });
			int columnIndex = c.getColumnIndex("count(*)");
			c.moveToFirst();
			iCount = c.getInt(columnIndex);

			if (iCount > 0) {
				return false;
			} else {
				return true;
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}

	}
	/*---check if a calendar exists*/

	public static boolean isTableEmptyCalendar() {
		Cursor c = null;
		int iCount = 0;
		try {
			// Counts the whole calendar table with no filter.
			String sql = "SELECT count(*) FROM calendar";
			c = db.rawQuery(sql, null);
			int columnIndex = c.getColumnIndex("count(*)");
			c.moveToFirst();
			iCount = c.getInt(columnIndex);
			if (iCount > 0) {
				return false;
			} else {
				return true;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
	/*--- check if record exist, this is to prevent duplication
	 * @param id of the post to look for*/

	public static boolean checkInsert(String id) {
		Cursor c = null;
		int iCount = 0;
		try {
			// Returns false as soon as one or more news rows share the id, so insert(Post) skips
			// the new post.
			String sql = "SELECT count(*) FROM news WHERE id=?";
			c = db.rawQuery(sql, new String[] { String.valueOf(id) });
			int columnIndex = c.getColumnIndex("count(*)");
			c.moveToFirst();
			iCount = c.getInt(columnIndex);
			if (iCount > 0) {
				return false;
			} else {
				return true;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static boolean checkInsertForum(String id) {
		Cursor c = null;
		int iCount = 0;
		try {
			// Same free-id test as checkInsert, applied to the forum table for insertForum.
			String sql = "SELECT count(*) FROM forum WHERE id=?";
			c = db.rawQuery(sql, new String[] { String.valueOf(id) });
			int columnIndex = c.getColumnIndex("count(*)");
			c.moveToFirst();
			iCount = c.getInt(columnIndex);
			if (iCount > 0) {
				return false;
			} else {
				return true;
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static boolean checkInsertCalendar(String id) {
		Cursor c = null;
		int iCount = 0;
		try {
			// Same free-id test for the calendar table, used by insert(Calendar).
			String sql = "SELECT count(*) FROM calendar WHERE id=?";
			c = db.rawQuery(sql, new String[] { String.valueOf(id) });
			int columnIndex = c.getColumnIndex("count(*)");
			c.moveToFirst();
			iCount = c.getInt(columnIndex);
			if (iCount > 0) {
				return false;
			} else {
				return true;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/*---INSERT methods
	 * database inserts page
	 * @param c page object */
	public static void insert(Page c) {

		try {
			// The id check and the insert run inside one transaction on the same connection, so
			// the count and the write happen as one unit.
			db.beginTransaction();
			if (checkInsertPage(c.getId())) {
				String sql = "INSERT INTO page "
						+ " (id, type, title, content) VALUES (?,?,?,?);";
				// Values bind by position to the column list in the SQL, not to the table's
				// declared order (id, title, content, type).
				db.execSQL(sql, new Object[] { c.getId(), c.getType(),
						c.getTitle(), c.getContent() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/*---database inserts post
	 * @param c post object */

	public static void insert(Post c) {

		try {
			db.beginTransaction();
			// On a duplicate id nothing is written, yet the transaction still commits, so callers
			// see no error.
			if (checkInsert(c.getId())) {
				String sql = "INSERT INTO news "
						+ " (id, type, title, date, author, thumb, content, links, descs, category) VALUES (?,?,?,?,?,?,?,?,?,?);";
				// Ten values fill the ten named columns in order; getCat goes into category.
				db.execSQL(
						sql,
						new Object[] { c.getId(), c.getType(), c.getTitle(),
								c.getDate(), c.getAuthor(), c.getThumb(),
								c.getContent(), c.getLinks(), c.getDescs(),
								c.getCat() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/*---database inserts forum
	 * @param forum forum object */
	public static void insertForum(Forum forum) {

		try {
			db.beginTransaction();
			if (checkInsertForum(forum.getId())) {
				String sql = "INSERT INTO forum "
						+ " (id, code, caption, date, parent, count) VALUES (?,?,?,?,?,?);";
				// Six values bind in the same order as the column list: id, code, caption, date,
				// parent, count.
				db.execSQL(sql, new Object[] { forum.getId(), forum.getCode(),
						forum.getCaption(), forum.getDate(),
						forum.getParent(), forum.getCount() });
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}
	/*---database inserts calendar
	 * @param c calendar object */

	public static void insert(Calendar c) {

		try {
			db.beginTransaction();
			if (checkInsertCalendar(c.getId())) {
				String sql = "INSERT INTO calendar "
						+ " (id, one, two, three, four, five, six, seven, eight, nine, ten, eleven, "
						+ "twelve, date, title) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				// Fifteen placeholders, one per column; a missing or extra getter would make
				// execSQL throw on the count mismatch.
				db.execSQL(
						sql,
						new Object[] { 
								c.getId(), c.getOne(), c.getTwo(), c.getThree(),
								c.getFour(), c.getFive(), c.getSix(),
								    c.getSeven(), c.getEight(), c.getNine(),
								c.getTen(), c.getEleven(),c.getTwelve(), c.getDate(),
								c.getTitle()});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/* database query methods
	 * reading all posts from news Table
	 * @param newscat category of the posts to read*/
	public static List<Post> readAll(String newscat) {

		Cursor c = null;
		try {
			List<Post> news = new ArrayList<Post>();
			// Newest first only holds when the stored date strings sort lexically in date order.
			String qry = "SELECT * FROM news WHERE type=?"
					+ " ORDER BY date DESC";
			c = db.rawQuery(qry, new String[] { String.valueOf(newscat) });
			int ln = c.getCount();
			// Without this guard the do-while would read a row before any check; an empty match
			// instead returns an empty list, never null.
			if (ln > 0) {
				int idIndex = c.getColumnIndex("id");
				int typeIndex = c.getColumnIndex("type");
				int titleIndex = c.getColumnIndex("title");
				int dateIndex = c.getColumnIndex("date");
				int authorIndex = c.getColumnIndex("author");
				int thumbIndex = c.getColumnIndex("thumb");
				int contentIndex = c.getColumnIndex("content");
				int linkIndex = c.getColumnIndex("links");
				int descIndex = c.getColumnIndex("descs");
				int catIndex = c.getColumnIndex("category");
				c.moveToFirst();
				// The body runs before isAfterLast is tested, so with three rows it runs three
				// times and stops after moveToNext passes the last row.
				do {
					Post post = new Post();
					post.setId(c.getString(idIndex));
					post.setType(c.getString(typeIndex));
					post.setTitle(c.getString(titleIndex));
					post.setLinks(c.getString(linkIndex));
					post.setDate(c.getString(dateIndex));
					post.setContent(c.getString(contentIndex));
					post.setAuthor(c.getString(authorIndex));
					post.setThumb(c.getString(thumbIndex));
					post.setDescs(c.getString(descIndex));
					post.setCat(c.getString(catIndex));

					news.add(post);
					c.moveToNext();
				} while (!c.isAfterLast());
			}
			return news;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/* database query method
	 * Reading one page from Page table
	 * @param pg page type to read*/
	public static Page getPage(String pg) {
		Cursor c = null;
		// Made before the query, so when no page has this type the caller gets a Page with no
		// fields set rather than null.
		Page page = new Page();
		try {
			String qry = "SELECT * FROM page WHERE type=?"
					+ " LIMIT 0,1";
			c = db.rawQuery(qry, new String[] { String.valueOf(pg) });
			int ln = c.getCount();
			if (ln > 0) {
				int idIndex = c.getColumnIndex("id");
				int titleIndex = c.getColumnIndex("title");
				int contentIndex = c.getColumnIndex("content");
				int typeIndex = c.getColumnIndex("type");
				c.moveToFirst();
				do {
					page.setId(c.getString(idIndex));
					page.setType(c.getString(typeIndex));
					page.setTitle(c.getString(titleIndex));
					page.setContent(c.getString(contentIndex));
					c.moveToNext();
				} while (!c.isAfterLast());
			}
			return page;
		} finally {
			if (c != null) {
				c.close();
			}
		}

	}

	/* database query method
	 * Reading all Forum in Forum Table
	 * @param fm parent forum id*/
	public static List<Forum> readAllForum(String fm) {
		Cursor c = null;
		try {
			List<Forum> forums = new ArrayList<Forum>();
			// No ORDER BY here, so forums come back in whatever order SQLite yields them.
			String qry = "SELECT * FROM forum WHERE parent=?";
			c = db.rawQuery(qry, new String[] { String.valueOf(fm) });
			int ln = c.getCount();
			if (ln > 0) {
				int idIndex = c.getColumnIndex("id");
				int codeIndex = c.getColumnIndex("code");
				int captionIndex = c.getColumnIndex("caption");
				int dateIndex = c.getColumnIndex("date");
				int parentIndex = c.getColumnIndex("parent");
				int countIndex = c.getColumnIndex("count");

				c.moveToFirst();
				do {
					Forum forum = new Forum();
					forum.setId(c.getString(idIndex));
					forum.setCode(c.getString(codeIndex));
					forum.setCaption(c.getString(captionIndex));
					forum.setDate(c.getString(dateIndex));
					forum.setParent(c.getString(parentIndex));
					forum.setCount(c.getString(countIndex));
					forums.add(forum);
					c.moveToNext();
				} while (!c.isAfterLast());
			}
			return forums;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/* database query method
	 * Reading all celandar Table*/
	public static List<Calendar> readAllCal() {
		Cursor c = null;
		try {
			List<Calendar> calendars = new ArrayList<Calendar>();
			// Rows sort by the date text descending, with the same string-ordering rule as
			// readAll.
			String qry = "SELECT * FROM calendar ORDER BY date DESC";
			c = db.rawQuery(qry, null);
			int ln = c.getCount();
			if (ln > 0) {
				int idIndex = c.getColumnIndex("id");
				int dateIndex = c.getColumnIndex("date");
				int titleIndex = c.getColumnIndex("title");
				// codeIndex1 through codeIndex12 map to columns one through twelve and feed setOne
				// through setTwelve below.
				int codeIndex1 = c.getColumnIndex("one");
				int codeIndex2 = c.getColumnIndex("two");
				int codeIndex3 = c.getColumnIndex("three");
				int codeIndex4 = c.getColumnIndex("four");
				int codeIndex5 = c.getColumnIndex("five");
				int codeIndex6 = c.getColumnIndex("six");
				int codeIndex7 = c.getColumnIndex("seven");
				int codeIndex8 = c.getColumnIndex("eight");
				int codeIndex9 = c.getColumnIndex("nine");
				int codeIndex10 = c.getColumnIndex("ten");
				int codeIndex11 = c.getColumnIndex("eleven");
				int codeIndex12 = c.getColumnIndex("twelve");

				c.moveToFirst();
				do {
					Calendar calendar = new Calendar();
					calendar.setId(c.getString(idIndex));
					calendar.setDate(c.getString(dateIndex));
					calendar.setTitle(c.getString(titleIndex));

					calendar.setOne(c.getString(codeIndex1));
					calendar.setTwo(c.getString(codeIndex2));
					calendar.setThree(c.getString(codeIndex3));
					calendar.setFour(c.getString(codeIndex4));
					calendar.setFive(c.getString(codeIndex5));
					calendar.setSix(c.getString(codeIndex6));
					calendar.setSeven(c.getString(codeIndex7));
					calendar.setEight(c.getString(codeIndex8));
					calendar.setNine(c.getString(codeIndex9));
					calendar.setTen(c.getString(codeIndex10));
					calendar.setEleven(c.getString(codeIndex11));
					calendar.setTwelve(c.getString(codeIndex12));

					calendars.add(calendar);
					c.moveToNext();
				} while (!c.isAfterLast());
			}
			return calendars;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/*---database clears pages table*/
	public static void deletePages() {
		try {
			db.beginTransaction();
			// Removes every row but keeps the table, so later inserts work without calling
			// initialize again.
			db.execSQL("DELETE FROM page");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/*---database clears forum table*/
	public static void deleteForum() {
		try {
			db.beginTransaction();
			// Clears forums under every parent, not just one branch.
			db.execSQL("DELETE FROM forum");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/*---database clears calendar table*/
	public static void deleteCalendar() {
		try {
			db.beginTransaction();
			// Clears the whole calendar table in one statement.
			db.execSQL("DELETE FROM calendar");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/*---database clears news table*/
	public static void deleteAll() {
		try {
			db.beginTransaction();
			// Only the news table is emptied; page, forum and calendar rows stay.
			db.execSQL("DELETE FROM news");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/*---database drops news table*/
	public static void deleteTable() {
		try {
			db.beginTransaction();
			// After the drop, any news query or insert throws until initialize runs again and
			// createTable recreates the table.
			db.execSQL("DROP TABLE IF EXISTS news;");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

}
