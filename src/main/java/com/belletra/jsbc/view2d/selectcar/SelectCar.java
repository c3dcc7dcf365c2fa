/*
 * Shows the name and picture of the car at PlayerInfo's CAR_ID and lets the player step through
 * every car in Init.ALL_CAR, saving the choice at each step. Enhance opens CarStreng for the
 * current car and finishes. It passes whether this screen was opened from the challenge race.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Car;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.streng.CarStreng;

/** Shows the chosen car; previous and next choose another. */
public class SelectCar extends BaseActivity {
	private boolean mFromChallengeRace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car);
		mFromChallengeRace = getIntent().getBooleanExtra("fromChallengeRace", false);
		showCar();
	}

	public void previous(View view) {
		changeCar(-1);
	}

	public void next(View view) {
		changeCar(1);
	}

	public void enhance(View view) {
		Init.DontPauseBGMusic = true;
		startActivity(new Intent(getApplicationContext(), CarStreng.class)
				.putExtra("index", PlayerInfo.getInstance().CAR_ID)
				.putExtra("type", mFromChallengeRace ? "challenge" : "normal"));
		finish();
	}

	private void changeCar(int step) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// Adding the list size before the modulo keeps the index non-negative: from 0 with step -1
		// and 8 cars, (0 - 1 + 8) % 8 = 7, the last car.
		info.CAR_ID = (info.CAR_ID + step + Init.ALL_CAR.size()) % Init.ALL_CAR.size();
		Init.save(this);
		showCar();
	}

	private void showCar() {
		Car car = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID);
		findViewById(R.id.select_car_name).setBackgroundResource(car.getName());
		findViewById(R.id.select_car_img).setBackgroundResource(car.getImg());
	}
}
