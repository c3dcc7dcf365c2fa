/*
 * Builds the gold-race finish screen and pays out its reward. The constructor inflates the layout,
 * multiplies the race gold by GoldRace.PRIZE_MULIT and shows it as digit images, wires the menu
 * and next buttons, and then credits any gold above the recorded amount to the player. After a
 * credit it saves, reports the reward and opens a modal purchase dialog whose confirm button
 * starts a billing request through buyItem. showFinish hands the prepared view to the caller and
 * records a ranking.
 */
package com.belletra.jsbc.view2d.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belletra.f3d.util.WooUtils;
import com.belletra.game.car.online.R;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.PayItem;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.report.Report;

import java.lang.reflect.Field;

import zj.sdk.charge.BillingCallback;

public class FinishGold {

	private Activity mActivity;
	private View mFinishLayout;
	private long mlastGoldNum;

	/**
	 * init() must run before addGold(), because updateGoldNum() multiplies mlastGoldNum in place.
	 * For example, lastNum 100 with multiplier 2 and lastRecordNum 150 credits 50.
	 */
	public FinishGold(Activity mActivity,long lastNum , long lastRecordNum) {
		super();
		this.mActivity = mActivity;
		this.mlastGoldNum = lastNum;
		init();
		addGold(lastRecordNum);
	}

	public View showFinish() {
		// Each call records the ranking again, so showing the screen twice records twice.
		PlayerInfo.recordRacking(1);
		return mFinishLayout;
	}
	
	
	/**
	 * Only a positive gap is credited. An equal value does nothing, and a smaller one throws. The
	 * sum is cast to int before it is stored.
	 */
	private void addGold(long lastRecordNum) {
		if (lastRecordNum != mlastGoldNum) {
			if (mlastGoldNum  > lastRecordNum) {
				PlayerInfo.getInstance().setMoney(
							(int) (PlayerInfo.getInstance().getMoney() + mlastGoldNum - lastRecordNum));
				Init.save(mActivity);
				Report.pay.onReward(mlastGoldNum, "黄金赛奖励");
				feeDialog();
			} else {
				throw new RuntimeException("gold num is error! LastRecordNum = "
						+ lastRecordNum + ",  mGoldNum ="
						+ mlastGoldNum);
			}
		}
	}
	private void init() {
		mFinishLayout = ((LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.finish_gold, null);
		updateGoldNum();
		initBottomButton();
		updateBeiShu();
	}
	
	
	/**
	 * Which handler message the menu sends depends on whether the player owns the current car,
	 * checked at click time. The next button's presence is checked only once, when the screen is
	 * built.
	 */
	private void initBottomButton() {
		View menu = mFinishLayout
				.findViewById(R.id.gold_finish_menu);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.hasCar(PlayerInfo.getInstance().CAR_ID)) {
					
					
					WooUtils.mainThreadHandler
							.sendEmptyMessage(3403);
				} else {
					WooUtils.mainThreadHandler
							.sendEmptyMessage(3405);
				}
			}
		});

		View next = mFinishLayout
				.findViewById(R.id.gold_finish_next);
		if (Util.hasCar(PlayerInfo.getInstance().CAR_ID)) {
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GameViewManager.getInstance().clearFinishView();
					WooUtils.mainThreadHandler
							.sendEmptyMessage(3406);
				}
			});
		} else {
			// INVISIBLE keeps the button's space, so the menu button does not shift.
			next.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A multiplier of 1 hides both the "x" label and its digits with GONE, which frees their
	 * space. The digits are still filled in either way.
	 */
	private void updateBeiShu() {
		ViewGroup beishu = (ViewGroup) mFinishLayout
				.findViewById(R.id.gold_beishu);
		if (GoldRace.PRIZE_MULIT == 1) {
			View view = mFinishLayout
					.findViewById(R.id.finish_gold_x_text);
			view.setVisibility(View.GONE);
			beishu.setVisibility(View.GONE);
		} else {
			View view = mFinishLayout
					.findViewById(R.id.finish_gold_x_text);
			view.setVisibility(View.VISIBLE);
			beishu.setVisibility(View.VISIBLE);
		}
		Util.showNum(beishu, mActivity,
				GoldRace.PRIZE_MULIT,
				51, null);
	}

	private void updateGoldNum() {
		ViewGroup goldNumLayout = (ViewGroup) mFinishLayout.findViewById(R.id.gold_finish_gold_num);
		// The field is changed in place, so a second call would apply the multiplier twice.
		this.mlastGoldNum *= GoldRace.PRIZE_MULIT;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The negative left margin pulls each digit over its neighbour.
		lp.setMargins(-10, 0, 0, 0);
		Util.showNum(goldNumLayout, mActivity,
				this.mlastGoldNum, 50,
				lp);
	}
	
	/** 付费提示对话框 **/
	private AlertDialog mFeeDialog;
	
	@SuppressLint("NewApi")
	private void feeDialog() {
		// A new dialog is built only when none is currently showing. show() comes before
		// getWindow().setContentView(), so the custom layout replaces the window's content after
		// it is displayed.
		if (mFeeDialog == null || !mFeeDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.fullscreen_dialog);
			mFeeDialog = builder.create();
			mFeeDialog.setCanceledOnTouchOutside(false);
			mFeeDialog.setCancelable(false);
			mFeeDialog.show();
			Window window = mFeeDialog.getWindow();
			window.setContentView(R.layout.dialog_pay_pop);
			ImageButton positiveButton = (ImageButton) window.findViewById(R.id.store_positiveButton);
			ImageButton negativeButton = (ImageButton) window.findViewById(R.id.store_negativeButton);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 取消操作 即不做任何处理，隐藏
					setFeeDialogCanClose(true);
				}
			});
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 确定
					setFeeDialogCanClose(true);
					buyItem(Item.GOLD_3);
				}
			});
		}
	}

	/**
	 * This writes the dialog superclass's mShowing field by reflection. Any exception is printed
	 * and dismiss() still runs.
	 */
	private void setFeeDialogCanClose(boolean canClose) {
		if (mFeeDialog != null) {
			try {
				// 通过反射设置父类的 mShowing 字段
				Field field = mFeeDialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(mFeeDialog, canClose);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mFeeDialog.dismiss();
		}
	}

	public void buyItem(int type) {
		int pKey = 0;
		// Types GOLD_3, GOLD_2 and GOLD_1 map to SMSTYPE_GOLD3, GOLD2 and GOLD1. Any other type leaves
		// the key at 0.
		switch (type) {
		case Item.GOLD_3:
			pKey = Item.SMSTYPE_GOLD3;
			break;
		case Item.GOLD_2:
			pKey = Item.SMSTYPE_GOLD2;
			break;
		case Item.GOLD_1:
			pKey = Item.SMSTYPE_GOLD1;
			break;

		default:
			break;
		}

		// Cancel and failure leave the player unchanged. Only success adds the pay item's giveGold
		// to the money.
		BillingCallback bc = new BillingCallback() {

			@Override
			public void onUserOperCancel(String billingIndex) {
			}

			@Override
			public void onBillingSuccess(String billingIndex) {

				// The item is looked up by the original type, not by pKey.
				PayItem info = Item.getInstance().getPayItem(type);
				PlayerInfo.getInstance().setMoney(
						PlayerInfo.getInstance().getMoney() + info.giveGold);

				
				mActivity.getWindow().getDecorView().post(new Runnable() {

					@Override
					public void run() {
					}
				});
				
			}

			@Override
			public void onBillingFail(String billingIndex, int failedCode, String failedDes) {
			}
		};
		// The result arrives later through bc, not as a return value.
		Item.sendSMS(pKey, bc);

	}

}
