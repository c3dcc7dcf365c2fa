/*
 * Screen-switching helpers that set Init.DontPauseBGMusic before starting the next game screen, so
 * the current screen's pause leaves the music playing. showGoldNotEnoughDialog asks whether to buy
 * gold and opens the gold store on confirm; cancel just closes it.
 */
package com.belletra.jsbc.view2d.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.store.StoreBuyGold;

public class NavigatorUtil {
	/** Where the store's back button leads. */
	public enum NavigativeActivity {
		/**
		 * Challenge passes this value to the gold store as the back extra.
		 */
		FINISH_TO_SELECT_MAP
	}

	public static void goToStore(Activity activity) {
		Init.DontPauseBGMusic = true;
		Util.startActivity(activity, StoreBuyGold.class);
	}

	/** Opens Challenge, where the races start. */
	public static void goToSelectMapFromFinish(Activity activity) {
		Init.DontPauseBGMusic = true;
		Util.startActivity(activity, Challenge.class);
	}

	public static void showGoldNotEnoughDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("金币不足！是否购买金币?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				goToStore(activity);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
}
