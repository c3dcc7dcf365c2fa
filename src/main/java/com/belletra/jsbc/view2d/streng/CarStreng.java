/*
 * Shows the enhancement screen for the car at the "index" extra: its stat bars, name, picture and
 * price, plus the player's money, cups and gift button. Pressing next does one of three things. It
 * bills the enhancement through Item.sendSMS when the car has no gold price, asks for confirmation
 * and spends gold when the player has enough, or bills a gold top-up whose size depends on the car
 * index. A successful enhancement adds index to PlayerInfo's streng collection, saves through
 * Init.save and leaves through back. onCreate must run first, because it sets index and the shared
 * blink animation that setBar attaches.
 */
package com.belletra.jsbc.view2d.streng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.game.car.online.R;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.dialog.MyDialog3Button;
import com.belletra.jsbc.view2d.dialog.MyDialog3ButtonText;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;

import zj.sdk.charge.BillingCallback;

public class CarStreng extends BaseActivity {
	/**
	 * A fade from 0 to 1 over 1000 ms that restarts forever; setBar puts this one instance on the
	 * last two filled cells of every bar.
	 */
	private AlphaAnimation animation;
	/**
	 * Kept so that showBuyEnhanceDialog builds a new dialog only when none is showing, so repeated
	 * taps on next do not stack dialogs.
	 */
	private MyDialog3ButtonText mBuyEnhanceDialog;
	/**
	 * Position of the car in Init.ALL_CAR, taken from the "index" extra and used for every price,
	 * stat and billing lookup.
	 */
	private int index;
	/**
	 * Set from the "type" extra in onCreate; at most one of the two flags is true.
	 */
	private boolean mFromNormalRace = false;
	private boolean mFromChallengeRace = false;

	/**
	 * Rounds to the nearest pixel instead of truncating: 3 dip at density 1.5 gives 4.5 + 0.5 =
	 * 5.0, so 5 rather than 4; -3 gives -4.5 - 0.5 = -5.0, so -5.
	 */
	static public int convertdipTopx(Context context, int dipvalue) {
		// 获取当前手机的像素密度
		float scale = context.getResources().getDisplayMetrics().density;
		//添加根据小数位四舍五入的操作，否则转换像素值的时候都是舍去小数，容易出现误差
		return (int) (dipvalue * scale + (dipvalue >= 0 ? 1 : -1) * 0.5f);
	}

	/**
	 * Closes this screen, then reopens SelectCar only when the screen came from a race; only the
	 * challenge case passes "from"="streng" and the challenge flag, and the normal case starts
	 * SelectCar with no extras.
	 */
	public void back(View view) {
		finish();
		if (mFromChallengeRace || mFromNormalRace) {
			Intent intent = new Intent(getApplicationContext(), SelectCar.class);
			if (mFromChallengeRace) {
				intent.putExtra("from", "streng");
				intent.putExtra("fromChallengeRace", mFromChallengeRace);
			}
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Routes the system back key through back so it reopens SelectCar the same way the
		// on-screen button does.
		back(null);
	}

	public void store(View view) {
		Intent intent = new Intent(getApplicationContext(), StoreBuyGold.class);
		startActivity(intent);
	}

	public void next(View view) {
		// The enhance price is kept in units of ten thousand gold, matching the dialog text; a
		// price of 3 needs 30000 gold.
		int iNeedMoney = Init.ALL_CAR.get(index).getEnhancePrice() * 10000;
		// A price of zero or less means the enhancement can only be bought through billing, not
		// with gold.
		if (iNeedMoney <= 0) {//不能进行金币购买
			pay();
		} else {
			// Captured as final so the billing callback can add the bought gold to this balance.
			final int money = PlayerInfo.getInstance().getMoney();
			if (money >= iNeedMoney) {
				showBuyEnhanceDialog(index);
			} else {
				// Not enough gold: the car index picks the gold pack, with 0–1 giving GOLD1, 2–3
				// giving GOLD2, and 4 or any other index giving GOLD3. A successful purchase only
				// adds money, refreshes the display and saves; the player must press next again to
				// enhance.
				int type = 0;
				switch (index){
				case 0:
					type = Item.SMSTYPE_GOLD1;
					break;
				case 1:
					type = Item.SMSTYPE_GOLD1;
					break;
				case 2:
					type = Item.SMSTYPE_GOLD2;
					break;
				case 3:
					type = Item.SMSTYPE_GOLD2;
					break;
				case 4:
					type = Item.SMSTYPE_GOLD3;
					break;
				case 5:
					type = Item.SMSTYPE_GOLD3;
					break;

				default:
					type = Item.SMSTYPE_GOLD3;
					break;
				}
				final int curFee = type;
				BillingCallback billingcallback = new BillingCallback() {

					@Override
					public void onUserOperCancel(String billingIndex) {
						// 短信计费失败(   用户操作 取消)
					}

					@Override
					public void onBillingSuccess(String billingIndex) {
						// 短信计费成功
						PlayerInfo.getInstance().setMoney(money + Item.getMoney(curFee));
						updateMoney();
						Init.save(CarStreng.this);
					}

					@Override
					public void onBillingFail(String billingIndex, int failedCode, String failedDes) {
						// 短信计费失败(   短信计费失败 )
					}
				};
				Item.sendSMS(curFee, billingcallback);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enhance_car);
		findViewById(R.id.next).setBackgroundResource(R.drawable.finish_streng);
		Bundle bundle = this.getIntent().getExtras();
		// The extras must be present, because getInt is called on the bundle directly.
		index = bundle.getInt("index");
		animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		LinearLayout bar1 = (LinearLayout) findViewById(R.id.streng_bar1);
		LinearLayout bar2 = (LinearLayout) findViewById(R.id.streng_bar2);
		LinearLayout bar3 = (LinearLayout) findViewById(R.id.streng_bar3);
		LinearLayout bar4 = (LinearLayout) findViewById(R.id.streng_bar4);
		LinearLayout bar5 = (LinearLayout) findViewById(R.id.streng_bar5);
		LinearLayout bar6 = (LinearLayout) findViewById(R.id.streng_bar6);
		// Each bar shows the stat plus 2, capped at 10 cells; a stat of 5 gives 7 cells and a stat
		// of 9 gives 10.
		setBar(bar1, Math.min(Init.ALL_CAR.get(index).getMax_speed() + 2, 10));
		setBar(bar2, Math.min(Init.ALL_CAR.get(index).getAcceleration() + 2, 10));
		setBar(bar3, Math.min(Init.ALL_CAR.get(index).getControl() + 2, 10));
		setBar(bar4, Math.min(Init.ALL_CAR.get(index).getMax_speed() + 2, 10));
		setBar(bar5, Math.min(Init.ALL_CAR.get(index).getAcceleration() + 2, 10));
		setBar(bar6, Math.min(Init.ALL_CAR.get(index).getControl() + 2, 10));
		ImageView name = (ImageView) findViewById(R.id.streng_name);
		name.setBackgroundResource(Init.ALL_CAR.get(index).getName());
		ImageView car = (ImageView) findViewById(R.id.streng_car_img);
		car.setBackgroundResource(Init.ALL_CAR.get(index).getImg());
		updateMoney();
		updateCup();
		updateNewPlayerGift();
		// Both flags are cleared before "type" is read, so a missing value or any value other than
		// "challenge" or "normal" leaves both false and back only closes the screen.
		mFromChallengeRace = false;
		mFromNormalRace = false;
		String type = bundle.getString("type");
		if (type != null) {
			if (type.equals("challenge")) {
				mFromChallengeRace = true;
			} else if (type.equals("normal")) {
				mFromNormalRace = true;
			}
		}
		ImageView attributeIcon = (ImageView) findViewById(R.id.select_car_attribute_icon);
		TextView attributeDesc = (TextView) findViewById(R.id.select_car_attribute_desc);
		TextView attributeHint = (TextView) findViewById(R.id.select_car_attribute_hint);
		Util.updateSpaecialCarAttribute(attributeIcon, attributeDesc, attributeHint, index);
		updatePrice(index);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateMoney();
		updateCup();
		updateNewPlayerGift();
	}

	private void enchance() {
		// The car is recorded and saved first. Sound, toast and back are then posted to the decor
		// view, so they run on the UI thread whichever thread calls enchance, including the
		// billing callback in pay.
		PlayerInfo.getInstance().streng.add(index);
		Init.save(getApplicationContext());
		getWindow().getDecorView().post(new Runnable() {
			public void run() {
				SoundPlayer.getSingleton().playSound(R.raw.strengh_success, false);
				Toast.makeText(CarStreng.this, "改装成功！", Toast.LENGTH_SHORT).show();
				back(null);
			}
		});
	}

	/**
	 * 
	 * 弹出购买改装的对话框
	 * 
	 * @param carIndex
	 */
	private void showBuyEnhanceDialog(final int carIndex) {
		// Only the RIGHT button is wired; it dismisses the dialog before buying so it cannot be
		// pressed twice.
		if (mBuyEnhanceDialog == null || (!mBuyEnhanceDialog.isShowing())){
			mBuyEnhanceDialog = new MyDialog3ButtonText(this);
			mBuyEnhanceDialog.setOnClickListener(MyDialog3Button.Button.RIGHT, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mBuyEnhanceDialog.dismiss();
					buyEnhanceWithGold(carIndex);
				}
			});
			int enhancePrice = Init.ALL_CAR.get(index).getEnhancePrice();
			mBuyEnhanceDialog.setText("改装需要" + enhancePrice + "万金币，是否改装？");
			mBuyEnhanceDialog.show();
		}
	}

	private void showNotEnoughGoldDialog(int carIndex) {
		NavigatorUtil.showGoldNotEnoughDialog(this);
	}

	/**
	 * 用金币购买改装
	 * 
	 * @param carIndex
	 */
	private void buyEnhanceWithGold(int carIndex) {
		// Checks the balance again at click time, because money may have changed while the dialog
		// was open.
		int iNeedMoney = Init.ALL_CAR.get(carIndex).getEnhancePrice() * 10000;
		int tmoney = PlayerInfo.getInstance().getMoney();
		if (tmoney >= iNeedMoney) {
			iNeedMoney = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID).getEnhancePrice() * 10000;
			PlayerInfo.getInstance().setMoney(PlayerInfo.getInstance().getMoney() - iNeedMoney);
			updateMoney();
			// This save runs before enchance, which adds the streng entry and saves again.
			Init.save(CarStreng.this);
			enchance();
		}
	}

	private void updatePrice(int num) {
		ImageView label_0 = (ImageView) findViewById(R.id.enhance_car_price_label_0);
		ImageView label_1 = (ImageView) findViewById(R.id.enhance_car_price_label_1);
		LinearLayout ll = (LinearLayout) findViewById(R.id.enhance_car_price);
		int iPriceGold = Init.ALL_CAR.get(num).getEnhancePrice();
		int iPriceRmb = Init.ALL_CAR.get(num).getEnhanceRmb();
		// A gold price shows both labels and the number through Util.showNum. A price only in rmb
		// hides the price row. With both at zero, the views stay as the layout defines them.
		if (iPriceGold > 0) {
			label_0.setBackgroundResource(R.drawable.select_car_gaizhuang);
			label_0.setVisibility(View.VISIBLE);
			label_1.setBackgroundResource(R.drawable.select_car_wan_money);
			label_1.setVisibility(View.VISIBLE);
			ll.setVisibility(View.VISIBLE);
			Util.showNum(ll, getApplicationContext(), iPriceGold, 2, null);
		} else if (iPriceRmb > 0) {
			label_0.setVisibility(View.INVISIBLE);
			label_1.setVisibility(View.INVISIBLE);
			ll.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps car index 0–7 to its enhancement billing type; an index of 8 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int getTypeByIndex(int index) {
		int[] types = { Item.CAR_1_ENHANCE, Item.CAR_2_ENHANCE, Item.CAR_3_ENHANCE,//
				Item.CAR_4_ENHANCE, Item.CAR_5_ENHANCE, Item.CAR_6_ENHANCE,//
				Item.CAR_7_ENHANCE, Item.CAR_8_ENHANCE//
		};
		return types[index];
	}

	private void pay() {
		int type = getTypeByIndex(index);
		// Only a successful bill enhances the car; cancel and failure leave the screen unchanged.
		Item.sendSMS(type, new BillingCallback() {

			@Override
			public void onUserOperCancel(String billingIndex) {
				// 短信计费失败(   用户操作 取消)
			}

			@Override
			public void onBillingSuccess(String billingIndex) {
				// 短信计费成功
				enchance();
			}

			@Override
			public void onBillingFail(String billingIndex, int failedCode, String failedDes) {
				// 短信计费失败(   短信计费失败 )
			}
		});
	}

	/**
	 * Every call clears all six background rows and refills each with ten empty cells, so they
	 * always end with ten cells. It then appends num filled cells to layout, which is not cleared,
	 * so each bar should be filled only once. With num 7, cells 0–4 use top1 and cells 5–6 use
	 * blinking top2. With num 1, the one cell is a blinking top2. With num 0, nothing is added.
	 */
	private void setBar(LinearLayout layout, int num) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The negative right margin, scaled by the screen's horizontal factor, makes neighbouring
		// cells overlap; the last cell in a row is added without it.
		lp.rightMargin = (int) (-12 * ViewMeasureUtils.getScaleX(this));
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.streng_bar_bg1);
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.streng_bar_bg2);
		LinearLayout ll3 = (LinearLayout) findViewById(R.id.streng_bar_bg3);
		LinearLayout ll4 = (LinearLayout) findViewById(R.id.streng_bar_bg4);
		LinearLayout ll5 = (LinearLayout) findViewById(R.id.streng_bar_bg5);
		LinearLayout ll6 = (LinearLayout) findViewById(R.id.streng_bar_bg6);
		ll1.removeAllViews();
		ll2.removeAllViews();
		ll3.removeAllViews();
		ll4.removeAllViews();
		ll5.removeAllViews();
		ll6.removeAllViews();
		for (int i = 0; i < 10; i++) {
			ImageView iv = new ImageView2(getApplicationContext());
			iv.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView iv2 = new ImageView2(getApplicationContext());
			iv2.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView iv3 = new ImageView2(getApplicationContext());
			iv3.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView iv4 = new ImageView2(getApplicationContext());
			iv4.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView iv5 = new ImageView2(getApplicationContext());
			iv5.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView iv6 = new ImageView2(getApplicationContext());
			iv6.setBackgroundResource(R.drawable.custom_progress_bottom);
			if (i == 9) {
				ll1.addView(iv);
				ll2.addView(iv2);
				ll3.addView(iv3);
				ll4.addView(iv4);
				ll5.addView(iv5);
				ll6.addView(iv6);
			} else {
				ll1.addView(iv, lp);
				ll2.addView(iv2, lp);
				ll3.addView(iv3, lp);
				ll4.addView(iv4, lp);
				ll5.addView(iv5, lp);
				ll6.addView(iv6, lp);
			}
		}
		for (int i = 0; i < num; i++) {
			ImageView iv = new ImageView2(getApplicationContext());
			iv.setBackgroundResource(R.drawable.custom_progress_top1);
			if (i == num - 1) {
				ImageView iv1 = new ImageView2(getApplicationContext());
				iv1.setBackgroundResource(R.drawable.custom_progress_top2);
				iv1.setAnimation(animation);
				layout.addView(iv1);
			} else if (i == num - 2) {
				ImageView iv2 = new ImageView2(getApplicationContext());
				iv2.setBackgroundResource(R.drawable.custom_progress_top2);
				iv2.setAnimation(animation);
				layout.addView(iv2, lp);
			} else {
				layout.addView(iv, lp);
			}
		}
	}

	private void updateCup() {
		LinearLayout moneyLayout = (LinearLayout) findViewById(R.id.cup);
		Util.showNum(moneyLayout, getApplicationContext(), PlayerInfo.getInstance().getCup(), 1, null);
	}

	private void updateMoney() {
		LinearLayout moneyLayout = (LinearLayout) findViewById(R.id.money);
		Util.showNum(moneyLayout, getApplicationContext(), PlayerInfo.getInstance().getMoney(), 1, null);
	}

	private void updateNewPlayerGift() {
		View BuyNewPlayerGift = findViewById(R.id.obtain_gold);
		// A value above zero means the gift was already bought, so the button shows the gold
		// image; either image opens the store.
		if (PlayerInfo.getInstance().getBuyNewPlayerGift() > 0) {
			BuyNewPlayerGift.setBackgroundResource(R.drawable.obtain_gold);
		} else {
			BuyNewPlayerGift.setBackgroundResource(R.drawable.obtain_new_player_gift);
		}
		BuyNewPlayerGift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigatorUtil.goToStore(CarStreng.this);
			}

		});
	}
}
