package com.belletra.jsbc.main;

import android.app.Activity;
import android.os.Bundle;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.jsbc.view2d.init2d.Init;

/**
 * Every screen's base: loads the saved player once per process and plays the 2D music while a
 * screen of the game is in front.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Init.load(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityShare.playBGMusic2D();
	}

	/** The music goes on only while the game moves to another of its screens. */
	@Override
	protected void onPause() {
		super.onPause();
		if (!Init.DontPauseBGMusic) {
			AudioPlayer.getSingleton().stop();
		}
		Init.DontPauseBGMusic = false;
	}
}
