/*
 * Runs the store screen, where the player spends in-game gold on cups, fuel and item bundles, or
 * starts SMS billing through Item.sendSMS to buy gold or a starter gift. onCreate sets the click
 * handlers, redraws the gold and cup counters, opens the page held in the static sTargetPage and
 * shows the starter-gift panels only while the gift counter is zero. Each purchase changes the
 * shared PlayerInfo singleton, persists it with Init.save and redraws the counters through
 * updateMoney or updateCup. Billing callbacks act only on success; their cancel and failure
 * handlers are empty.
 */
package com.belletra.jsbc.view2d.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.PayItem;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.dialog.MyDialog3Button;
import com.belletra.jsbc.view2d.dialog.MyDialog3ButtonText;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.init2d.ShopItem;
import com.belletra.jsbc.view2d.skill.TasksAndTools;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.report.Report;

import zj.sdk.charge.BillingCallback;

/**
 * 购买金钱界面
 */
public class StoreBuyGold extends BaseActivity implements View.OnClickListener {
	/**
	 * Fixed contents of the starter gift, added by NewPlayerGiftPayResult on each successful
	 * payment whatever the PayItem's buyNum is.
	 */
	private static class NewPlayerGift {
		static int money = 2000000;
		static int missle = 5;
		static int mine = 5;
		static int speedup = 5;
		static int defence = 5;

	}

	/**
	 * Public and static, so it needs only a Context to credit the gift and save it; it does not
	 * refresh any view itself.
	 */
	public static class NewPlayerGiftPayResult extends PayResult {
		private Context mContext;

		public NewPlayerGiftPayResult(Context context) {
			mContext = context;
		}

		@Override
		public void paySuccess(String paymentID) {
			// The gift counter rises by the PayItem's buyNum, so any count above zero makes
			// onCreate hide both gift panels.
			int num = Item.getInstance().getPayItem(Item.NEW_PLAYER_GIFT).buyNum;
			PlayerInfo.getInstance().setBuyNewPlayerGift(
					PlayerInfo.getInstance().getBuyNewPlayerGift() + num);
			PlayerInfo.getInstance().setMoney(
					PlayerInfo.getInstance().getMoney() + NewPlayerGift.money);
			PlayerInfo.getInstance().setItemMissile(
					PlayerInfo.getInstance().getItemMissile()
							+ NewPlayerGift.missle);
			PlayerInfo.getInstance().setItemMine(
					PlayerInfo.getInstance().getItemMine() + NewPlayerGift.mine);
			PlayerInfo.getInstance().setItemDefense(
					PlayerInfo.getInstance().getItemDefense()
							+ NewPlayerGift.defence);
			PlayerInfo.getInstance().setItemSpeedUp(
					PlayerInfo.getInstance().getItemSpeedUp()
							+ NewPlayerGift.speedup);
			Init.save(mContext);
			GivenForPay.getSingleton().handlePaySuccess(paymentID);
		}
	}

	/**
	 * Reads the cup count from the CUP PayItem when constructed, so the amount credited is fixed
	 * at that moment.
	 */
	private class BuyCupResult extends PayResult {
		private int giveCup = 0;

		public BuyCupResult() {
			PayItem payItem = Item.getInstance().getPayItem(Item.CUP);
			giveCup = payItem.buyNum;
		}

		@Override
		public void paySuccess(String paymentID) {
			PlayerInfo.getInstance().setCup(
					PlayerInfo.getInstance().getCup() + giveCup);
			Init.save(getApplicationContext());
			// Only the counter refresh and Toast are posted to the decor view so they run on the
			// UI thread; the cup credit and save happen on the calling thread.
			StoreBuyGold.this.getWindow().getDecorView().post(new Runnable() {

				@Override
				public void run() {
					updateCup();
					Toast.makeText(StoreBuyGold.this, "计费成功", Toast.LENGTH_SHORT)
							.show();
				}
			});
			GivenForPay.getSingleton().handlePaySuccess(paymentID);
		}
	}

	/**
	 * The gold credited comes from the giveGold of the PayItem for the given type, read once in
	 * the constructor.
	 */
	private class MultiPayResult extends PayResult {
		private int giveGold = 0;

		public MultiPayResult(int type) {
			PayItem info = Item.getInstance().getPayItem(type);
			giveGold = info.giveGold;
		}

		@Override
		public void paySuccess(String paymentID) {
			PlayerInfo.getInstance().setMoney(
					PlayerInfo.getInstance().getMoney() + giveGold);
			Init.save(getApplicationContext());
			StoreBuyGold.this.getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					updateMoney();
					Toast.makeText(StoreBuyGold.this, "计费成功", Toast.LENGTH_SHORT)
							.show();
				}
			});
			GivenForPay.getSingleton().handlePaySuccess(paymentID);
		}
	}

	/**
	 * Each row pairs a button view id with an Item gold type; setHandler registers listeners from
	 * column 0, and buyGold matches the clicked id against column 0 and reads column 1.
	 */
	private static final int[][] buttonIds = {
			{ R.id.store_buy_gold_1, Item.GOLD_2 },
			{ R.id.store_buy_gold_2, Item.GOLD_4 },
			{ R.id.store_buy_gold_3, Item.GOLD_6 }, };
	/**
	 * Page order matters: index 0 gets the gold label and every other index the items label, in
	 * both showPage and switchPage.
	 */
	private static final int[] pageIds = { R.id.store_page_0,
			R.id.store_page_1, };
	/**
	 * Static so a caller can set it before starting this activity; onCreate consumes it and resets
	 * it to 0, so later launches open the first page.
	 */
	private static int sTargetPage = 0;

	public static void setTargetPage(int pageIdx) {
		sTargetPage = pageIdx;
	}

	private MyDialog3ButtonText mBuyDialog;

	/**
	 * Opens the buy dialog for every shop item whose name equals the view's tag; showBuyDialog
	 * ignores repeat calls while its dialog is showing.
	 */
	public void buyItem(View v) {
		for (int i = 0; i < Init.ALL_SHOP_ITEMS.size(); ++i) {
			ShopItem shopItem = Init.ALL_SHOP_ITEMS.get(i);
			if (shopItem.getName().equals(v.getTag())) {
				showBuyDialog(i);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// When the intent extra "back" is FINISH_TO_SELECT_MAP, the map selection screen is opened
		// before this activity finishes; any other id falls through to buyGold, which ignores ids
		// not in buttonIds.
		if (v.getId() == R.id.back) {
			if (getIntent().getSerializableExtra("back")
					== NavigatorUtil.NavigativeActivity.FINISH_TO_SELECT_MAP) {
				NavigatorUtil.goToSelectMapFromFinish(this);
			}
			finish();
		} else if (v.getId() == R.id.store_buy_cup_bg) {
			buyCup();
		} else if (v.getId() == R.id.store_buy_youtong_bg) {
			buyOil();
		} else {
			buyGold(v);
		}
	}

	/**
	 * An out-of-range index leaves page visibility untouched but still sets the label: showPage(5)
	 * keeps the current page and shows the items label.
	 */
	public void showPage(int pageIdx) {
		if (pageIdx >= 0 && pageIdx < pageIds.length) {
			for (int i = 0; i < pageIds.length; ++i) {
				View curPage = findViewById(pageIds[i]);
				if (i == pageIdx) {
					curPage.setVisibility(View.VISIBLE);
				} else {
					curPage.setVisibility(View.INVISIBLE);
				}
			}
		}
		// 显示不同的label
		if (pageIdx == 0) {
			findViewById(R.id.store_label).setBackgroundResource(
					R.drawable.store_label_gold);
		} else {
			findViewById(R.id.store_label).setBackgroundResource(
					R.drawable.store_label_items);
		}
	}

	public void store(View v) {

	}

	/**
	 * Hides the first visible page and shows the next, wrapping from the last back to 0; with two
	 * pages, 0 goes to 1 with the items label and 1 goes back to 0 with the gold label. Nothing
	 * changes if no page is visible.
	 */
	public void switchPage(View v) {
		View curPage;
		for (int i = 0; i < pageIds.length; ++i) {
			curPage = findViewById(pageIds[i]);
			if (curPage.getVisibility() == View.VISIBLE) {
				curPage.setVisibility(View.INVISIBLE);
				if (i < pageIds.length - 1) {
					findViewById(pageIds[i + 1])
							.setVisibility(View.VISIBLE);
					// 显示道具页的label
					findViewById(R.id.store_label).setBackgroundResource(
							R.drawable.store_label_items);
				} else {
					findViewById(pageIds[0]).setVisibility(View.VISIBLE);
					findViewById(R.id.store_label).setBackgroundResource(
							R.drawable.store_label_gold);
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_buy_gold);

		setHandler();
		// 显示所需信息
		updateMoney();
		updateCup();
		hide();
		reportClickStore();

		// This range check also stops showPage from changing the label: without it, a value such
		// as -1 would switch the label to items.
		if (sTargetPage >= 0 && sTargetPage < pageIds.length) {
			showPage(sTargetPage);
		}
		sTargetPage = 0;

		final View layoutNewPlayerGift = findViewById(R.id.layoutNewPlayerGift);
		// The click listener is attached only when the panel is shown; both panels start the same
		// gift purchase.
		if (PlayerInfo.getInstance().getBuyNewPlayerGift() > 0) {
			layoutNewPlayerGift.setVisibility(View.INVISIBLE);
		} else {
			layoutNewPlayerGift.setVisibility(View.VISIBLE);
			final View btnNewPlayerGift = findViewById(R.id.store_buy_new_player_gift);
			btnNewPlayerGift.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					buyNewPlayerGift();
				}
			});
		}
		
		final View layoutNewPlayerGift_1 = findViewById(R.id.layoutNewPlayerGift_1);
		if (PlayerInfo.getInstance().getBuyNewPlayerGift() > 0) {
			layoutNewPlayerGift_1.setVisibility(View.INVISIBLE);
		} else {
			layoutNewPlayerGift_1.setVisibility(View.VISIBLE);
			final View btnNewPlayerGift_1 = findViewById(R.id.store_buy_new_player_gift_1);
			btnNewPlayerGift_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					buyNewPlayerGift();
				}
			});
		}

	}

	/**
	 * With enough gold, the CUP price is deducted and buyNum cups are added. Otherwise
	 * SMSTYPE_GOLD2 billing starts, and on success gold is set to the balance read before billing
	 * plus 7180000, with no cups added: a balance of 500000 becomes 7680000.
	 */
	private void buyCup() {
		final int tmoney = PlayerInfo.getInstance().getMoney();
		PayItem cup = Item.getInstance().getPayItem(Item.CUP);
		if (tmoney >= cup.priceGold) {
			PlayerInfo.getInstance()
					.setMoney(tmoney - cup.priceGold);
			PlayerInfo.getInstance().setCup(
					PlayerInfo.getInstance().getCup() + cup.buyNum);
			updateCup();
			updateMoney();
			Init.save(getApplicationContext());
		} else {
			BillingCallback billingcallback = new BillingCallback() {

				@Override
				public void onUserOperCancel(String billingIndex) {
					
				}
				
				@Override
				public void onBillingSuccess(String billingIndex) {
					PlayerInfo.getInstance()
					.setMoney(tmoney + 7180000);
					updateMoney();
					Init.save(getApplicationContext());
				}
				
				@Override
				public void onBillingFail(String billingIndex, int failedCode,
						String failedDes) {
					
				}
			};
			Item.sendSMS(Item.SMSTYPE_GOLD2, billingcallback);
		}
	}

	/**
	 * Maps the clicked button to its gold type, then to an SMS fee type (GOLD_2 to SMSTYPE_GOLD1,
	 * GOLD_4 to SMSTYPE_GOLD2, GOLD_6 to SMSTYPE_GOLD3; otherwise 0), and returns after the first
	 * match.
	 */
	private void buyGold(View v) {
		for (int i = 0; i < buttonIds.length; ++i) {
			if (v.getId() == buttonIds[i][0]) {
				final int type = buttonIds[i][1];
				
				int FeeType = 0;
				switch (type) {
				case Item.GOLD_2:
					FeeType = Item.SMSTYPE_GOLD1;
					break;
				case Item.GOLD_4:
					FeeType = Item.SMSTYPE_GOLD2;
					break;
				case Item.GOLD_6:
					FeeType = Item.SMSTYPE_GOLD3;
					break;
				default:
					break;
				}
				
				BillingCallback billingcallback = new BillingCallback() {

					@Override
					public void onUserOperCancel(String billingIndex) {
						
					}
					
					@Override
					public void onBillingSuccess(String billingIndex) {
						// The amount depends on the gold type, not on the PayItem: 1280000,
						// 7180000 or 15880000, and 0 for any other type.
						int addM = 0;
						switch (type) {
						case Item.GOLD_2:
							addM = 1280000;
							break;
						case Item.GOLD_4:
							addM = 7180000;
							break;
						case Item.GOLD_6:
							addM = 15880000;
							break;
						default:
							break;
						}
						// The balance is read when billing succeeds, so gold earned or spent while
						// the SMS was pending is kept.
						int tmoney = PlayerInfo.getInstance().getMoney();
						PlayerInfo.getInstance().setMoney(tmoney + addM);
						updateMoney();
						Init.save(getApplicationContext());
					}
					
					@Override
					public void onBillingFail(String billingIndex, int failedCode,
							String failedDes) {
						
					}
				};
				Item.sendSMS(FeeType, billingcallback);
				return;
			}
		}
	}

	/**
	 * On success the gift is credited through NewPlayerGiftPayResult, then the UI thread redraws
	 * gold, sets the gift counter to 1, saves again and hides both gift panels.
	 */
	private void buyNewPlayerGift() {
		BillingCallback billingcallback = new BillingCallback() {

			@Override
			public void onUserOperCancel(String billingIndex) {
				
			}
			
			@Override
			public void onBillingSuccess(String billingIndex) {
				new NewPlayerGiftPayResult(StoreBuyGold.this).paySuccess(billingIndex);
				getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						updateMoney();
						
						PlayerInfo.getInstance()
						.setBuyNewPlayerGift(1);
						Init.save(StoreBuyGold.this);
						findViewById(R.id.layoutNewPlayerGift).setVisibility(View.INVISIBLE);
						findViewById(R.id.layoutNewPlayerGift_1).setVisibility(View.INVISIBLE);
					}
				});
			}
			
			@Override
			public void onBillingFail(String billingIndex, int failedCode, String failedDes) {
				
			}
		};
		Item.sendSMS(Item.SMSTYPE_NEWGIFT, billingcallback);
	}
	
	private void buyOil() {
		// 99 is the fuel cap: at or above it only a notice dialog is shown and no gold changes.
		if (PlayerInfo.getInstance().getOil() >= 99) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("油箱太多啦，先用掉在说吧。");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			final int tmoney = PlayerInfo.getInstance().getMoney();
			PayItem oil = Item.getInstance().getPayItem(Item.OIL);
			if (tmoney >= oil.priceGold) {
				PlayerInfo.getInstance().setMoney(tmoney - oil.priceGold);
				int num = oil.buyNum;
				// The new count is clamped to 99: with 97 fuel and a buyNum of 5 the result is 99,
				// and the gold is still fully charged.
				PlayerInfo.getInstance().setOil(
						Math.min(99, PlayerInfo.getInstance().getOil() + num));
				Init.save(this);
				// Called after the fuel is saved so the Challenge fuel timer is reset.
				Challenge.clearOliTime(this);
				Toast.makeText(this, "购买成功！", Toast.LENGTH_SHORT).show();
			} else {
				// Same fallback as buyCup: billing success sets gold to the balance read before
				// billing plus 7180000, and no fuel is added.
				BillingCallback billingcallback = new BillingCallback() {

					@Override
					public void onUserOperCancel(String billingIndex) {
						
					}
					
					@Override
					public void onBillingSuccess(String billingIndex) {
						PlayerInfo.getInstance()
						.setMoney(tmoney + 7180000);
						updateMoney();
						Init.save(getApplicationContext());
					}
					
					@Override
					public void onBillingFail(String billingIndex, int failedCode,
							String failedDes) {
						
					}
				};
				Item.sendSMS(Item.SMSTYPE_GOLD2, billingcallback);
			}
		}
	}

	/**
	 * These two views come from the shared layout and are removed from this screen with GONE, so
	 * they take no space.
	 */
	private void hide() {
		findViewById(R.id.next).setVisibility(View.GONE);
		findViewById(R.id.obtain_gold).setVisibility(View.GONE);
	}

	/**
	  * 上报用户点击商店按钮
	  */
	private void reportClickStore(){
		String eventId = "用户点击商店按钮";
		Report.event.onEvent(this, eventId, null);
	}
	
	/**
	 * Registers this activity for the cup, gold, fuel and back views, the only ids onClick
	 * handles; the gift buttons get their own listeners in onCreate.
	 */
	private void setHandler() {
		View viewCup = findViewById(R.id.store_buy_cup_bg);
		viewCup.setOnClickListener(this);

		for (int i = 0; i < buttonIds.length; ++i) {
			findViewById(buttonIds[i][0]).setOnClickListener(this);
		}

		View viewOil = findViewById(R.id.store_buy_youtong_bg);
		viewOil.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(this);

	}

	/**
	 * A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
	 */
	private void showBuyDialog(final int itemIdx) {
		if (mBuyDialog == null || !mBuyDialog.isShowing()) {
			mBuyDialog = new MyDialog3ButtonText(this);
			mBuyDialog.setOnClickListener(MyDialog3Button.Button.RIGHT,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShopItem item = Init.ALL_SHOP_ITEMS.get(itemIdx); // 当前需要判断的商品
							PlayerInfo.Info info = PlayerInfo.getInstance();
							// With enough gold, every item count in the bundle is added and the
							// cost deducted; TasksAndTools flags 0 to 3 are set for missile, mine,
							// defense and speed-up when the bundle has any of them, and the big
							// item sets no flag.
							if (info.getMoney() >= item.getCostGold()) {
								info.setItemMissile(info.getItemMissile()
										+ item.getMissle());
								info.setItemMine(info.getItemMine()
										+ item.getMine());
								info.setItemDefense(info.getItemDefense()
										+ item.getDefense());
								info.setItemSpeedUp(info.getItemSpeedUp()
										+ item.getSpeedup());
								info.setItemBig(info.getItemBig()
										+ item.getBig());
								
								info.setMoney(info.getMoney()
										- item.getCostGold());
								Toast.makeText(StoreBuyGold.this, "购买成功！",
										Toast.LENGTH_SHORT).show();
								Init.save(StoreBuyGold.this);
								updateMoney();
								if (item.getMissle() > 0) {
									TasksAndTools
											.setNewItemPurchased(0);
								}
								if (item.getMine()>0) {
									TasksAndTools
											.setNewItemPurchased(1);
								}
								if (item.getDefense()>0) {
									TasksAndTools
											.setNewItemPurchased(2);
								}
								if (item.getSpeedup()>0) {
									TasksAndTools
											.setNewItemPurchased(3);
								}
								mBuyDialog.dismiss();
							} else {
										// Without enough gold the item name picks the SMS fee
										// type: lingxian uses GOLD1, leibao GOLD2, jidou and pili
										// GOLD3, and any other name 0. curFee is a final copy so
										// the callback can read it.
										final int curFee;
										int feeType = 0;
										String name = item.getName();
										if (name.equals("lingxian")) {
											feeType = Item.SMSTYPE_GOLD1;
											curFee = Item.SMSTYPE_GOLD1;
										} else if (name.equals("leibao")) {
											feeType = Item.SMSTYPE_GOLD2;
											curFee = Item.SMSTYPE_GOLD2;
										} else if (name.equals("jidou")) {
											feeType = Item.SMSTYPE_GOLD3;
											curFee = Item.SMSTYPE_GOLD3;
										} else if (name.equals("pili")) {
											feeType = Item.SMSTYPE_GOLD3;
											curFee = Item.SMSTYPE_GOLD3;
										} else
										{
											curFee = feeType;
										}
										BillingCallback billingcallback = new BillingCallback() {

											@Override
											public void onUserOperCancel(String billingIndex) {
												
											}
											
											@Override
											public void onBillingSuccess(String billingIndex) {
												int getMoney = 0;
												// Success adds 1280000, 7180000 or 15880000 gold for
												// the three fee types and 0 for any other; the
												// bundle itself is not granted.
												switch (curFee) {
												case Item.SMSTYPE_GOLD1:
													getMoney = 1280000;
													break;
												case Item.SMSTYPE_GOLD2:
													getMoney = 7180000;
													break;
												case Item.SMSTYPE_GOLD3:
													getMoney = 15880000;
													break;
												default:
													break;
												}
												PlayerInfo.Info info = PlayerInfo
														.getInstance();
												info.setMoney(info.getMoney()
														+ getMoney);
												Init.save(StoreBuyGold.this);
												updateMoney();
											}
											
											@Override
											public void onBillingFail(String billingIndex, int failedCode,
													String failedDes) {
												
											}
										};
										Item.sendSMS(feeType, billingcallback);
							}
						}
					});
			// Integer division by 10000: a cost of 150000 shows as 15.
			mBuyDialog.setText("购买需要"
					+ (Init.ALL_SHOP_ITEMS.get(itemIdx).getCostGold() / 10000)
					+ "万金币，是否购买？");
			((ImageView) mBuyDialog
					.findViewById(R.id.dialog_right_button))
					.setImageResource(R.drawable.buy_btn);
			mBuyDialog.show();
		}
	}

	/**
	 * Confirming switches to page 0, the gold page; cancelling only closes the dialog.
	 */
	private void showGoldNotEnoughDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("金币不足！是否购买金币?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						showPage(0);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void updateCup() {
		// Util.showNum draws the current cup count into this layout, replacing whatever it showed
		// before.
		ViewGroup layout = (LinearLayout) findViewById(R.id.cup);
		Util.showNum(layout, getApplicationContext(), PlayerInfo
				.getInstance().getCup(), 1, null);
	}

	private void updateMoney() {
		LinearLayout layout_money = (LinearLayout) findViewById(R.id.money);
		Util.showNum(layout_money, getApplicationContext(),
				PlayerInfo.getInstance().getMoney(), 1, null);
	}

}
