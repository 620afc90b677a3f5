/*
 * Checks SqlHelper on a SQLite database under Robolectric. Each test takes the helper from
 * getinitstanc, writes rows through its insert methods, then reads them back with a raw select and
 * one of the helper's cursor parsers to check stored values, update counts and deletes. Row counts
 * assume each table starts empty, and each test empties the tables it filled before it ends.
 */
package com.solmelix.voiceclassic.db;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.push.MessageBean;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqlHelperTest {
	private SqlHelper h;

	@Before
	public void open() {
		h = SqlHelper.getinitstanc(RuntimeEnvironment.getApplication());
	}

	private List<ContentValues> read(String table) {
		Cursor c = h.rawQuery("select * from " + table, null);
		// Messages and guids have their own parsers; any other name, here Thistory, goes to
		// PriseCusorrhistory.
		List<ContentValues> l = table.equals("Messages") ? h.PriseCusorr(c)
				: table.equals("guids") ? h.PriseguidCusorr(c) : h.PriseCusorrhistory(c);
		open();
		return l;
	}

	/**
	 * Only id and title vary; the id must parse as an integer, as the "abc" case below shows.
	 */
	private static MessageBean msg(String id, String title) {
		MessageBean m = new MessageBean();
		m.id = id;
		m.type = "2";
		m.title = title;
		m.message = "body";
		m.url = "http://a.example/m";
		m.imagepath = "/img.png";
		m.time = "2024-01-02 03:04:05";
		return m;
	}

	private static ContentValues cv(String... kv) {
		ContentValues v = new ContentValues();
		// Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
		// the last key.
		for (int i = 0; i < kv.length; i += 2) {
			v.put(kv[i], kv[i + 1]);
		}
		return v;
	}

	@Test
	public void messagesInsertReadUpdateDelete() {
		Cursor c = h.rawQuery("select name from sqlite_master where type='table' and name in ('Messages','xvideoes','guids','Thistory')", null);
		assertEquals(4, c.getCount());
		c.close();
		assertTrue(h.batchInsert(msg("7", "t1")) > 0);
		List<ContentValues> l = read("Messages");
		assertEquals(1, l.size());
		ContentValues m = l.get(0);
		assertEquals(7, (int) m.getAsInteger("id"));
		assertEquals(2, (int) m.getAsInteger("type"));
		assertEquals("t1", m.getAsString("title"));
		assertEquals("body", m.getAsString("message"));
		assertEquals("http://a.example/m", m.getAsString("url"));
		assertEquals("/img.png", m.getAsString("imagepath"));
		assertEquals("2024-01-02 03:04:05", m.getAsString("time"));

		h.batchInsert(msg("7", "t2"));
		h.batchInsert(msg("8", "t3"));
		// Two rows carry id 7 (titles t1 and t2), so one update touches both and returns 2; an
		// unknown id returns 0.
		assertEquals(2, h.batchUpdate(cv("title", "new"), "7"));
		assertEquals(0, h.batchUpdate(cv("title", "x"), "99"));
		// Deleting by id removes both id-7 rows, leaving only t3.
		h.QuqertMsgDelete("7");
		l = read("Messages");
		assertEquals(1, l.size());
		assertEquals("t3", l.get(0).getAsString("title"));

		// The non-numeric id throws before any row is written, so the count stays at 1.
		assertThrows(NumberFormatException.class, () -> h.batchInsert(msg("abc", "bad")));
		assertEquals(1, read("Messages").size());
		h.batchloadtableDelete("Messages");
		assertTrue(read("Messages").isEmpty());
	}

	@Test
	public void guidsAndHistoryTables() {
		assertTrue(h.baseInsert(cv("id", "3", "type", "1", "title", "g", "imagepath", "/i", "url", "u", "mark", "x", "activity", "A"), "guids") > 0);
		h.baseInsert(cv("id", "4", "type", "1", "title", "h"), "guids");
		assertEquals(1, h.baseUpdate(cv("mark", "y"), "guids", "3"));
		List<ContentValues> g = read("guids");
		assertEquals(2, g.size());
		// Rows come back in insertion order, so index 0 is the row with id 3.
		ContentValues r = g.get(0);
		assertEquals(3, (int) r.getAsInteger("id"));
		assertEquals("y", r.getAsString("mark"));
		assertEquals("A", r.getAsString("activity"));
		h.batchDelete("guids", "3");
		g = read("guids");
		assertEquals(1, g.size());
		assertEquals(4, (int) g.get(0).getAsInteger("id"));
		h.clearTable("guids");
		assertTrue(read("guids").isEmpty());

		h.baseInsert(cv("type", "1", "title", "a", "message", "m", "url", "u1", "mark", "0"), "Thistory");
		h.baseInsert(cv("type", "1", "title", "b", "message", "m", "url", "u2", "mark", "0"), "Thistory");
		// Thistory rows are matched by url rather than id, so "u1" updates one row and "none"
		// updates nothing.
		assertEquals(1, h.SqlisthistoryUpdate("Thistory", cv("mark", "1", "title", "a2"), "u1"));
		assertEquals(0, h.SqlisthistoryUpdate("Thistory", cv("mark", "1"), "none"));
		List<ContentValues> t = read("Thistory");
		assertEquals(2, t.size());
		assertEquals("a2", t.get(0).getAsString("title"));
		assertEquals(1, (int) t.get(0).getAsInteger("mark"));
		assertEquals(0, (int) t.get(1).getAsInteger("mark"));
		h.batchloadtableDelete("Thistory");
		assertTrue(read("Thistory").isEmpty());
	}
}
