/*
 * Shows a check box for the sound setting. Toggling it stores the setting, switches the audio and
 * sound players through Init.applyVoice, starts the 2D music when sound is now on, and saves.
 */
package com.belletra.jsbc.view2d.set;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.ActivityShare;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/** The settings screen: the sound switch. */
public class Set extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		((CheckBox) findViewById(R.id.set_voice)).setChecked(PlayerInfo.getInstance().isVoiceEnable);
	}

	public void voice(View view) {
		PlayerInfo.getInstance().isVoiceEnable = ((CheckBox) view).isChecked();
		Init.applyVoice();
		ActivityShare.playBGMusic2D();
		Init.save(this);
	}
}
