/*
 * Robolectric tests pin down three helpers: JsonUtil reading a server reply and falling back on
 * bad input, LogUtils splitting long messages across numbered tags read back through ShadowLog,
 * and MediaPlayerHelper starting and then ending its shared player.
 */
package com.welteria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.util.Log;

import com.welteria.main.entity.GoogsListData;
import com.google.gson.reflect.TypeToken;
import com.welteria.test.TestSupport;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void jsonReadsWhatTheServerSendsAndDefaultsTheRest() throws Exception {
		String reply = "{\"status\":1,\"msg\":null,\"data\":{\"list\":[{\"id2\":\"7\",\"name\":\"张\"}],\"page\":{\"pagenum\":\"3\"}}}";
		assertEquals("1", JsonUtil.getString(reply, "status"));
		// A JSON null, a missing key and text that is not JSON all give an empty string.
		assertEquals("", JsonUtil.getString(reply, "msg"));
		assertEquals("", JsonUtil.getString(reply, "nothing"));
		assertEquals("", JsonUtil.getString("<html>", "status"));
		// Text that is not JSON gives null instead of throwing.
		assertNull(JsonUtil.getJSONObject("<html>"));
		JSONObject data = JsonUtil.getJSONObject(JsonUtil.getJSONObject(reply), "data");
		// pagenum arrives as the string "3", so getInt must convert it to the number.
		assertEquals(3, JsonUtil.getInt(JsonUtil.getJSONObject(data, "page"), "pagenum"));
		List<GoogsListData> list = JsonUtil.convertJsonToList(JsonUtil.getString(data, "list"),
				new TypeToken<List<GoogsListData>>() {
				}.getType());
		assertEquals("7", list.get(0).getId2());
		// Broken JSON gives a null list, not an empty one.
		assertNull(JsonUtil.convertJsonToList("{", new TypeToken<List<GoogsListData>>() {
		}.getType()));
	}

	@Test
	public void longLogsAreSplitIntoPieces() {
		StringBuilder msg = new StringBuilder();
		for (int i = 0; i < 4500; i++)
			msg.append(i % 10);
		LogUtils.LogAllMsg("result", msg.toString());
		// 4500 characters split into 2000 + 2000 + 500, each logged under the tag plus "___" and
		// its index.
		assertEquals(2000, ShadowLog.getLogsForTag("result___0").get(0).msg.length());
		assertEquals(2000, ShadowLog.getLogsForTag("result___1").get(0).msg.length());
		assertEquals(500, ShadowLog.getLogsForTag("result___2").get(0).msg.length());
		LogUtils.LogAllMsg("short", "{}");
		// A message short enough for one piece keeps the bare "___" suffix with no index, and goes
		// out at error level.
		assertEquals("{}", ShadowLog.getLogsForTag("short___").get(0).msg);
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("short___").get(0).type);
	}

	@Test
	public void newDataSoundPlaysAndStops() {
		TestSupport.sound();
		MediaPlayerHelper.playCallReceivedMusic(RuntimeEnvironment.getApplication());
		MediaPlayer player = MediaPlayerHelper.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		MediaPlayerHelper.stopSessionMusic();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// Stopping ends the player, so getInstance must build a new one instead of handing back
		// the ended one.
		assertTrue(MediaPlayerHelper.getInstance(RuntimeEnvironment.getApplication()) != player);
		MediaPlayerHelper.stopSessionMusic();
	}
}
