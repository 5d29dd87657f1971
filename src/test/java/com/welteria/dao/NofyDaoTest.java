/*
 * Exercises NofyDao against the Robolectric application's database, using notifications built by
 * NofyParser. NofyParser returns null for text that is not JSON or that has no itemid. Each test
 * inserts parsed rows, then looks one up by type to get its row id. Update, querycount and delete
 * all work through that id, so query has to run after the insert.
 */
package com.welteria.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welteria.MyJpush.NofyParser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NofyDaoTest {

	@Test
	public void storesParsedNotificationsAndListsNewestFirst() {
		NofyDao dao = new NofyDao(RuntimeEnvironment.getApplication());
		NofyBeen goods = NofyParser.jsonParser("{\"type\":\"goods\",\"itemid\":\"17\"}");
		goods.setContent("新货源");
		goods.setCount("1");
		goods.setDate("2026-12-01 08:00:00");
		dao.insert(goods);
		NofyBeen msg = NofyParser.jsonParser("{\"type\":\"msg\",\"itemid\":\"3\"}");
		msg.setCount("1");
		msg.setDate("2026-12-02 08:00:00");
		dao.insert(msg);

		// query gives the row id stored for a type, and -1 once no row of that type is left, as
		// checked after the delete.
		long id = dao.query("goods");
		dao.update(id, "2", "2026-12-03 09:00:00", "又有新货源");
		assertEquals("2", dao.querycount(id));
		ArrayList<NofyBeen> all = dao.queryall();
		assertEquals(2, all.size());
		// The goods row is first although it was inserted first: the update moved its date past
		// the msg row's, and queryall lists the newest date first.
		assertEquals("又有新货源", all.get(0).getContent());
		assertEquals("17", all.get(0).getItemid());
		assertEquals("msg", all.get(1).getType());

		assertEquals(1, dao.delete(id));
		assertEquals(-1, dao.query("goods"));
		assertEquals(1, dao.queryall().size());
	}

	@Test
	public void badNotificationsAndPartialUpdates() {
		assertNull(NofyParser.jsonParser("not json"));
		assertNull(NofyParser.jsonParser("{\"type\":\"goods\"}"));

		NofyDao dao = new NofyDao(RuntimeEnvironment.getApplication());
		NofyBeen b = NofyParser.jsonParser("{\"type\":\"car\",\"itemid\":\"5\"}");
		b.setContent("车源");
		b.setCount("1");
		b.setDate("2026-12-01 08:00:00");
		dao.insert(b);
		long id = dao.query("car");
		// Null date and content leave those columns as they were, so only the count changes.
		dao.update(id, "4", null, null);
		NofyBeen row = dao.queryall().get(0);
		assertEquals("4", row.getCount());
		assertEquals("车源", row.getContent());
		assertEquals("2026-12-01 08:00:00", row.getDate());
		// An id that matches no row deletes nothing and returns 0 rather than failing.
		assertEquals(0, dao.delete(id + 100));
	}
}
