/*
 * Shows a text-input dialog for gift codes; on confirm, the trimmed text goes to exchange and its
 * result appears as a short toast. exchange rejects an empty code, a code not in the gift_codes
 * string array, or a code already in the player's usedGiftCodes. Otherwise it adds CODE_GIFT_GOLD
 * to the money and saves through Init.
 */
package com.belletra.jsbc.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.belletra.game.car.online.R;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.util.Arrays;

/** The gift-code dialog: each listed code (R.array.gift_codes) grants its gift once. */
public class Exchange {
	static final int CODE_GIFT_GOLD = 200000;
	private final Activity mActivity;

	public Exchange(Activity activity) {
		mActivity = activity;
	}

	public void show() {
		final EditText input = new EditText(mActivity);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("礼包兑换");
		builder.setView(input);
		builder.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String message = exchange(input.getText().toString().trim());
				Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/** Grants the code's gift once; returns what the player is told. */
	private String exchange(String code) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		if (code.isEmpty()) {
			return "请输入兑换码";
		}
		if (!Arrays.asList(mActivity.getResources().getStringArray(R.array.gift_codes)).contains(code)) {
			return "兑换码无效";
		}
		// add returns false for a repeat, and the code is recorded before the gold is added, so
		// the following save stores both together.
		if (!info.usedGiftCodes.add(code)) {
			return "兑换码已使用";
		}
		info.setMoney(info.getMoney() + CODE_GIFT_GOLD);
		Init.save(mActivity);
		return "兑换成功，获得" + CODE_GIFT_GOLD / 10000 + "万金币";
	}
}
