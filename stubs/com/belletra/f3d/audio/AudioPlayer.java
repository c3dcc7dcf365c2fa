package com.belletra.f3d.audio;

/**
 * Stand-in for the engine's music player: it plays no sound, it only keeps its state (enabled,
 * the track playing). While disabled, play() does nothing.
 */
public class AudioPlayer {
	private static AudioPlayer sInstance;
	private boolean mEnabled = true;
	private int mTrack = 0;

	public static AudioPlayer getSingleton() {
		if (sInstance == null) {
			sInstance = new AudioPlayer();
		}
		return sInstance;
	}

	/** The resource id of the track playing, 0 when none. */
	public int getPlaying() {
		return mTrack;
	}

	public void play(int resId) {
		if (mEnabled) {
			mTrack = resId;
		}
	}

	public void stop() {
		mTrack = 0;
	}

	public void enable() {
		mEnabled = true;
	}

	public void disable() {
		mEnabled = false;
	}

	public void destory() {
		stop();
	}
}
