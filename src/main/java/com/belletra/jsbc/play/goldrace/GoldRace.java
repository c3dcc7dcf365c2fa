package com.belletra.jsbc.play.goldrace;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belletra.f3d.util.WooUtils;
import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.game.FinishGold;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.selectcar.SelectCar;

/**
 * The gold race screen. The 3D race itself is the engine's and is not part of this project: the
 * track view stands in for it. Each tap on the track is a coin picked up, and a countdown ends
 * the race.
 */
public class GoldRace extends BaseActivity {
	public static int PRIZE_MULIT = 1;
	static final int RACE_SECONDS = 30;
	static final int COIN_GOLD = 100;

	private int mGold;
	private int mSecondsLeft;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mSecondsLeft--;
			updateHud();
			if (mSecondsLeft > 0) {
				mHandler.postDelayed(this, 1000);
			} else {
				GameViewManager.getInstance().showFinishView(GoldRace.this,
						new FinishGold(GoldRace.this, mGold, 0).showFinish());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_race);
		// The finish view's buttons send these messages.
		WooUtils.mainThreadHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 3403: // menu, the car is owned: back to Challenge
					finish();
					return true;
				case 3405: // menu, the car is not owned: choose another
					startActivity(new Intent(getApplicationContext(), SelectCar.class)
							.putExtra("fromChallengeRace", true));
					finish();
					return true;
				case 3406: // next: a new race
					startRace();
					return true;
				default:
					return false;
				}
			}
		});
		startRace();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mTick);
	}

	/** A tap on the track: a coin picked up while the race runs. */
	public void pickCoin(View view) {
		if (mSecondsLeft > 0) {
			mGold += COIN_GOLD;
			updateHud();
		}
	}

	private void startRace() {
		mGold = 0;
		mSecondsLeft = RACE_SECONDS;
		updateHud();
		mHandler.postDelayed(mTick, 1000);
	}

	private void updateHud() {
		((TextView) findViewById(R.id.race_gold)).setText("金币 " + mGold);
		((TextView) findViewById(R.id.race_time)).setText(mSecondsLeft + " 秒");
	}
}
