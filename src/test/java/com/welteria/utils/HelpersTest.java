package com.welteria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welteria.main.R;
import com.welteria.main.entity.GoogsListData;
import com.google.gson.reflect.TypeToken;
import com.welteria.test.TestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
	public void signatureSortsKeysAndWrapsThemInTheKey() {
		Map<String, String> map = new HashMap<>();
		map.put("userid", "ph_guest");
		map.put("push_android_id", "");
		map.put("macaddress", "");
		map.put("regmode", "0");
		map.put("session", "");
		map.put("timestamp", "2026-08-01 12:00:00");
		map.put("appkey", "YOUR_APP_KEY");
		assertEquals("acab227837aa7d8307685a393f416608", StringToSgin.GetSign2(null, map));
	}

	@Test
	public void jsonReadsWhatTheServerSendsAndDefaultsTheRest() throws Exception {
		String reply = "{\"status\":1,\"msg\":null,\"data\":{\"list\":[{\"id2\":\"7\",\"name\":\"张\"}],\"page\":{\"pagenum\":\"3\"}}}";
		assertEquals("1", JsonUtil.getString(reply, "status"));
		assertEquals("", JsonUtil.getString(reply, "msg"));
		assertEquals("", JsonUtil.getString(reply, "nothing"));
		assertEquals("", JsonUtil.getString("<html>", "status"));
		assertNull(JsonUtil.getJSONObject("<html>"));
		JSONObject data = JsonUtil.getJSONObject(JsonUtil.getJSONObject(reply), "data");
		assertEquals(3, JsonUtil.getInt(JsonUtil.getJSONObject(data, "page"), "pagenum"));
		List<GoogsListData> list = JsonUtil.convertJsonToList(JsonUtil.getString(data, "list"),
				new TypeToken<List<GoogsListData>>() {
				}.getType());
		assertEquals("7", list.get(0).getId2());
		assertNull(JsonUtil.convertJsonToList("{", new TypeToken<List<GoogsListData>>() {
		}.getType()));
	}

	@Test
	public void payCodesAndUserTypesHaveTheirLabels() {
		assertEquals("网站充值", Params.getPayType("F"));
		assertEquals("积分购买", Params.getPayType("J"));
		assertEquals("X", Params.getPayType("X"));
		assertEquals("", Params.getPayType(""));
		assertEquals("已支付", Params.getPayStatus("2"));
		assertEquals("未支付", Params.getPayStatus("1"));
		assertEquals("", Params.getPayStatus(null));
		UserSort sort = new UserSort();
		assertEquals("物流企业", sort.SetUserType("0"));
		assertEquals("车主", sort.SetUserType("3"));
		assertEquals("个人", sort.SetUserType("5"));
		assertEquals("一般企业", sort.SetUserType("9"));
	}

	@Test
	public void longLogsAreSplitIntoPieces() {
		StringBuilder msg = new StringBuilder();
		for (int i = 0; i < 4500; i++)
			msg.append(i % 10);
		LogUtils.LogAllMsg("result", msg.toString());
		assertEquals(2000, ShadowLog.getLogsForTag("result___0").get(0).msg.length());
		assertEquals(2000, ShadowLog.getLogsForTag("result___1").get(0).msg.length());
		assertEquals(500, ShadowLog.getLogsForTag("result___2").get(0).msg.length());
		LogUtils.LogAllMsg("short", "{}");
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
		assertTrue(MediaPlayerHelper.getInstance(RuntimeEnvironment.getApplication()) != player);
		MediaPlayerHelper.stopSessionMusic();
	}

	@Test
	public void imagesWithoutAddressShowThePlaceholderOnlyWhenAsked() {
		assertTrue(ImageLoader.getInstance().isInited());
		ImageView shown = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().displayImage("", shown, ImageLoaderConfig.initDisplayOptions(true));
		assertEquals(R.drawable.image_photo_default, shadowOf(shown.getDrawable()).getCreatedFromResId());
		ImageView bare = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader.getInstance().displayImage("", bare, ImageLoaderConfig.initDisplayOptions(false));
		assertNull(bare.getDrawable());
	}
}
