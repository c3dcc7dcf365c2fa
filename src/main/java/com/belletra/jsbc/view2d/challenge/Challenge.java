/*
 * The challenge screen shows the oil count and spends one oil to open the gold race, or offers the
 * gold store when none is left. Oil refills with time: recoverOil adds one for each full
 * OIL_INTERVAL since oilTime, up to OIL_FREE_MAX, and saves. It runs on each resume and before
 * each race. Each move to another game screen sets Init.DontPauseBGMusic first, so the music keeps
 * playing.
 */
package com.belletra.jsbc.view2d.challenge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;

import java.util.Date;

/** Where the races start. Free oil comes back one every ten minutes up to OIL_FREE_MAX. */
public class Challenge extends BaseActivity {
	static final int OIL_FREE_MAX = 5;
	static final long OIL_INTERVAL = 10 * 60 * 1000L;

	/** Restarts the count of the free oil. */
	public static void clearOliTime(Context context) {
		PlayerInfo.getInstance().oilTime = new Date().getTime();
		Init.save(context);
	}

	static void recoverOil(Context context) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		long now = new Date().getTime();
		// Example: 25 minutes since oilTime with 2 oil gives count 2, so oil becomes 4 and oilTime
		// moves on 20 minutes, keeping the 5 spare minutes toward the next refill.
		long count = (now - info.oilTime) / OIL_INTERVAL;
		// At or above the cap, the clock restarts from now, so time spent full earns nothing
		// later.
		if (info.getOil() >= OIL_FREE_MAX) {
			info.oilTime = now;
		} else if (count > 0) {
			info.setOil((int) Math.min(OIL_FREE_MAX, info.getOil() + count));
			info.oilTime += count * OIL_INTERVAL;
		}
		Init.save(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.challenge);
	}

	@Override
	protected void onResume() {
		super.onResume();
		recoverOil(this);
		((TextView) findViewById(R.id.challenge_oil)).setText("油箱 " + PlayerInfo.getInstance().getOil());
	}

	@Override
	public void onBackPressed() {
		// Goes back to the main screen by starting it, with the music kept on.
		Init.DontPauseBGMusic = true;
		Util.startActivity(this, MainActivity.class);
		finish();
	}

	public void goldRace(View view) {
		recoverOil(this);
		PlayerInfo.Info info = PlayerInfo.getInstance();
		if (info.getOil() > 0) {
			info.setOil(info.getOil() - 1);
			Init.save(this);
			Init.DontPauseBGMusic = true;
			Util.startActivity(this, GoldRace.class);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("油箱用完了！是否去商城购买?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Init.DontPauseBGMusic = true;
				startActivity(new Intent(getApplicationContext(), StoreBuyGold.class).putExtra("back",
						NavigatorUtil.NavigativeActivity.FINISH_TO_SELECT_MAP));
				finish();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	public void selectCar(View view) {
		Init.DontPauseBGMusic = true;
		startActivity(new Intent(getApplicationContext(), SelectCar.class).putExtra("fromChallengeRace", true));
	}
}
