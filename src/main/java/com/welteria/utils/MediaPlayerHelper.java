/*
 * Keeps one MediaPlayer for the bundled newdatatoast sound in a static field. getInstance creates
 * it on first use under the class lock, playCallReceivedMusic starts it, and stopSessionMusic
 * pauses, stops and releases it and clears the field, so the next call creates a new player.
 */
package com.welteria.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.welteria.main.R;

public class MediaPlayerHelper {

	private static MediaPlayer mMediaPlaer = null;

	public synchronized static MediaPlayer getInstance(Context context) {
		if (mMediaPlaer == null) {
			mMediaPlaer = MediaPlayer.create(context, R.raw.newdatatoast);
		}
		return mMediaPlaer;
	}

	public static void playCallReceivedMusic(Context context) {
		mMediaPlaer = getInstance(context);
		mMediaPlaer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
		mMediaPlaer.start();
	}

	public static void stopSessionMusic() {
		if (mMediaPlaer != null) {
			try {
				mMediaPlaer.pause();
				mMediaPlaer.stop();
				mMediaPlaer.release();
				mMediaPlaer = null;
			} catch (Exception e) {
				Log.i("media-stop", "er");
			}
		}
	}

}
