/*
 * Shows the help layout as a game screen, with the player load and music handling of BaseActivity.
 */
package com.belletra.jsbc.view2d.help;

import android.os.Bundle;

import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.BaseActivity;

public class Help extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
