/*
 * Grants and announces start-up gifts, each as an alert dialog created through show, which keeps
 * every dialog so destroy can dismiss any still open. The new-player offer starts an SMS payment;
 * on success, the payment goes to the store's new-player pay result. The hourly login gift and the
 * 7-day gift both go through grant, which adds the gold and saves before the dialog appears.
 */
package com.belletra.jsbc.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.store.StoreBuyGold;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zj.sdk.charge.BillingCallback;

/** The gifts shown at start-up. */
public class Gift {
	/**
	 * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
	 */
	static final long LOGIN_GIFT_INTERVAL = 60 * 60 * 1000L;
	static final int LOGIN_GIFT_GOLD = 50000;
	/** The gold of the 7-day gift, times the day's number. */
	static final int DAY_GIFT_GOLD = 20000;

	private final Activity mActivity;
	private final List<Dialog> mDialogs = new ArrayList<Dialog>();

	public Gift(Activity activity) {
		mActivity = activity;
	}

	/** Offers the new-player pack once, while it isn't bought. */
	public void showNewPlayerGift() {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// Returns at once when the offer was already closed once or the pack has been bought.
		if (!info.mNewPlayerGift || info.getBuyNewPlayerGift() > 0) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("新手礼包：200万金币，导弹、地雷、护盾、加速各5个，是否购买？");
		builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Item.sendSMS(Item.SMSTYPE_NEWGIFT, new BillingCallback() {
					@Override
					public void onBillingSuccess(String billingIndex) {
						new StoreBuyGold.NewPlayerGiftPayResult(mActivity).paySuccess(billingIndex);
					}

					@Override
					public void onBillingFail(String billingIndex, int failedCode, String failedDes) {
					}

					@Override
					public void onUserOperCancel(String billingIndex) {
					}
				});
			}
		});
		builder.setNegativeButton("取消", null);
		// Runs on any close of the dialog, buy or cancel, so after the save the offer is not shown
		// again.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				PlayerInfo.getInstance().mNewPlayerGift = false;
				Init.save(mActivity);
			}
		});
		show(builder);
	}

	/** The login gift, 60 minutes after the last one; with no login recorded, records now. */
	public void showNromalGift() {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		long now = new Date().getTime();
		// Zero means no login was ever recorded: that run only stores the time and grants nothing.
		if (info.mLastLoginDate == 0) {
			info.mLastLoginDate = now;
			Init.save(mActivity);
		} else if (now - info.mLastLoginDate >= LOGIN_GIFT_INTERVAL) {
			info.mLastLoginDate = now;
			grant(LOGIN_GIFT_GOLD, "神秘礼物：");
		}
	}

	/** On each of the first seven days played, once a day, that day's gift. */
	public void show7DaysGift() {
		int day = (int) PersisitenceHelper.getSingleton().getUserBehaviorTodayId();
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// Example: on day 3 with last7DaysGift 2, it grants 20000 × 3 = 60000 gold and records 3,
		// so a second call that day grants nothing; from day 8 on there is no gift.
		if (day <= 7 && day > info.last7DaysGift) {
			info.last7DaysGift = day;
			grant(DAY_GIFT_GOLD * day, "第" + day + "天登录礼物：");
		}
	}

	public void destroy() {
		for (Dialog dialog : mDialogs) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Saving here also stores the date or day the caller has just set, so the same gift is not
	 * granted again after a restart.
	 */
	private void grant(int gold, String title) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		info.setMoney(info.getMoney() + gold);
		Init.save(mActivity);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(title + "获得" + gold + "金币");
		builder.setPositiveButton("确定", null);
		show(builder);
	}

	private void show(AlertDialog.Builder builder) {
		Dialog dialog = builder.create();
		mDialogs.add(dialog);
		dialog.show();
	}
}
