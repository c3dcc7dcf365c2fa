/*
 * Plays the 2D background track on the shared audio player, but only while the player's sound
 * setting is on.
 */
package com.belletra.jsbc.main;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.game.car.online.R;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

public class ActivityShare {
	public static void playBGMusic2D() {
		if (PlayerInfo.getInstance().isVoiceEnable) {
			AudioPlayer.getSingleton().play(R.raw.bg_music_2d);
		}
	}
}
