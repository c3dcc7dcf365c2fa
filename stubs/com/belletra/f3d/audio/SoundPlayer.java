package com.belletra.f3d.audio;

/**
 * Stand-in for the engine's sound-effect player: it plays no sound, it only keeps its state
 * (enabled, the last sound played). While disabled, playSound() does nothing.
 */
public class SoundPlayer {
	private static SoundPlayer sInstance;
	private boolean mEnabled = true;
	private int mLastSound = 0;

	public static SoundPlayer getSingleton() {
		if (sInstance == null) {
			sInstance = new SoundPlayer();
		}
		return sInstance;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	/** The resource id of the last sound played, 0 after stopAllSound(). */
	public int getLastSound() {
		return mLastSound;
	}

	public void playSound(int resId) {
		playSound(resId, false);
	}

	public void playSound(int resId, boolean loop) {
		if (mEnabled) {
			mLastSound = resId;
		}
	}

	public void stopAllSound() {
		mLastSound = 0;
	}

	public void enableSound() {
		mEnabled = true;
	}

	public void disableSound() {
		mEnabled = false;
	}
}
