/*
 * Robolectric tests of the gold store screen. A shadow of FeeInterface records the key of each
 * charge sent through sendSMS and then runs the real method, so tests can see which pack was asked
 * for and, after payNextForTest, see it paid. Each test opens the store from a new main menu with
 * a set amount of gold, then checks the page shown, the digit-image counters, what a purchase
 * costs and what is saved. When the player cannot afford a purchase, the store is expected to send
 * a gold pack charge instead.
 */
package com.belletra.jsbc;

import static com.belletra.game.car.online.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.app.*;
import android.view.View;
import android.widget.TextView;

import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.skill.TasksAndTools;
import com.belletra.jsbc.view2d.store.StoreBuyGold;

import java.util.*;

import org.junit.Test;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import zj.sdk.charge.BillingCallback;
import zj.sdk.charge.FeeInterface;

/**
 * instrumentedPackages adds FeeInterface's package to Robolectric's instrumentation so the Sms
 * shadow can apply to it.
 */
@Config(shadows = StoreTest.Sms.class, instrumentedPackages = "zj.sdk.charge")
public class StoreTest extends GameTest {
	/** Notes each charge's key; the billing stand-in still answers it. */
	@Implements(FeeInterface.class)
	public static class Sms {
		/**
		 * Holds the last key sent; it is static, so tests set it to null before checks that need a
		 * fresh value.
		 */
		static String key;

		@Implementation
		public static void sendSMS(String k, BillingCallback c) {
			key = k;
			// Shadow.directlyOn calls the real sendSMS, so the charge goes ahead just as it would
			// without the shadow.
			Shadow.directlyOn(FeeInterface.class, "sendSMS", from(String.class, k),
					from(BillingCallback.class, c));
		}
	}

	/**
	 * Kept so reopen can open the store again from the same main menu.
	 */
	private MainActivity main;

	private StoreBuyGold open(int money) {
		main = startMain();
		player().setMoney(money);
		Sms.key = null;
		return reopen();
	}

	private StoreBuyGold reopen() {
		byText(main, "商城").performClick();
		return next(main, StoreBuyGold.class);
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Checks that only the expected page is visible and that the label matches it: the gold label
	 * for page 0, the items label for page 1.
	 */
	private static void page(Activity s, int n) {
		assertEquals(n == 0, shown(s, store_page_0));
		assertEquals(n == 1, shown(s, store_page_1));
		assertEquals(n == 0 ? R.drawable.store_label_gold : R.drawable.store_label_items,
				shadowOf(s.findViewById(store_label).getBackground()).getCreatedFromResId());
	}

	/**
	 * Counts the visible new-player pack layouts: 2 before the pack is bought and 0 after.
	 */
	private static int packs(Activity s) {
		return (shown(s, layoutNewPlayerGift) ? 1 : 0) + (shown(s, layoutNewPlayerGift_1) ? 1 : 0);
	}

	/**
	 * Saved item counts in the order missile, mine, defense, speed-up, big.
	 */
	private static int[] items() throws Exception {
		var p = saved();
		return new int[] { p.getItemMissile(), p.getItemMine(), p.getItemDefense(),
				p.getItemSpeedUp(), p.getItemBig() };
	}

	/**
	 * Shop items are found by view tag, and tapping one opens a confirm dialog.
	 */
	private static Dialog shopItem(Activity s, String tag) {
		s.getWindow().getDecorView().findViewWithTag(tag).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void clickIn(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	@Test
	public void openShowsNumbersPageAndPack() {
		var s = open(1234567);
		assertEquals("1234567", digits(s, money));
		page(s, 0);
		assertEquals(2, packs(s));
		assertTrue(ShadowLog.getLogsForTag("Report").stream().anyMatch(l -> l.msg.contains("点击商店")));
	}

	@Test
	public void goldPacksSendCodeAndAddGoldWhenPaid() throws Exception {
		var s = open(1000);
		int[] ids = { store_buy_gold_1, store_buy_gold_2, store_buy_gold_3 };
		int[] gold = { 1280000, 7180000, 15880000 };
		// An unpaid click only sends gold1, gold2 or gold3; after payNextForTest the next click
		// adds that pack's amount, and the amount is saved.
		for (int i = 0; i < 3; ++i) {
			int before = player().getMoney();
			click(s, ids[i]);
			assertEquals("gold" + (i + 1), Sms.key);
			assertEquals(before, player().getMoney());
			FeeInterface.payNextForTest();
			click(s, ids[i]);
			assertEquals(before + gold[i], saved().getMoney());
		}
	}

	@Test
	public void cupBuysWithGold() throws Exception {
		var s = open(500000);
		// 10 cups cost 200000 gold, so 500000 drops to 300000.
		click(s, store_buy_cup_bg);
		assertEquals(10, saved().getCup());
		assertEquals(300000, saved().getMoney());
		assertEquals("10", digits(s, cup));
	}

	@Test
	public void oilBuysWithGold() throws Exception {
		var s = open(500000);
		player().oilTime = 0;
		// 10 oil cost 50000, and buying sets oilTime so the recovery clock starts again.
		click(s, store_buy_youtong_bg);
		assertEquals(10, saved().getOil());
		assertEquals(450000, saved().getMoney());
		assertTrue(saved().oilTime > 0);
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newPlayerPackGrantsWhenPaid() throws Exception {
		var s = open(1000);
		// Both pack buttons send "newgift"; when paid, the pack gives 2000000 gold and five each
		// of missile, mine, defense and speed-up, and both pack layouts are hidden.
		click(s, store_buy_new_player_gift);
		assertEquals("newgift", Sms.key);
		assertEquals(1000, player().getMoney());
		FeeInterface.payNextForTest();
		click(s, store_buy_new_player_gift_1);
		var p = saved();
		assertEquals(2001000, p.getMoney());
		assertArrayEquals(new int[] { 5, 5, 5, 5, 0 }, items());
		assertTrue(p.getBuyNewPlayerGift() > 0);
		assertEquals(0, packs(s));
	}

	@Test
	public void shopItemDialogBuysWithGold() throws Exception {
		var s = open(1000000);
		// Clears the static new-item marks so that only this purchase sets them.
		boolean[] marks = getStaticField(TasksAndTools.class, "sNewItems");
		Arrays.fill(marks, false);
		Dialog d = shopItem(s, "jidou");
		// "jidou" costs 400000 and adds five missiles and five defenses, marking slots 0 and 2 as
		// new.
		assertEquals("购买需要40万金币，是否购买？", ((TextView) d.findViewById(dialog_text)).getText().toString());
		clickIn(d, dialog_right_button);
		assertFalse(d.isShowing());
		assertArrayEquals(new int[] { 5, 0, 5, 0, 0 }, items());
		assertEquals(600000, saved().getMoney());
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new boolean[] { true, false, true, false }, marks);
	}

	@Test
	public void switchPageFlipsPagesAndBackCloses() {
		var s = open(0);
		byText(s, "切换").performClick();
		page(s, 1);
		byText(s, "切换").performClick();
		page(s, 0);
		// Back from a store opened by the menu finishes it and starts no other screen.
		click(s, back);
		assertTrue(s.isFinishing());
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void backGoesToChallengeFromOilOffer() {
		main = startMain();
		byText(main, "开始游戏").performClick();
		Challenge c = next(main, Challenge.class);
		player().setOil(0);
		player().oilTime = System.currentTimeMillis();
		byText(c, "黄金赛").performClick();
		// Confirming the empty-tank dialog opens the store from Challenge, and back from the store
		// returns to Challenge.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		StoreBuyGold s = next(c, StoreBuyGold.class);
		click(s, back);
		next(s, Challenge.class);
	}

	@Test
	public void targetPageAndBoughtPackOnOpen() {
		// setTargetPage is static and applies to the next open only, as the reopen that follows
		// shows page 0.
		StoreBuyGold.setTargetPage(1);
		var s = open(0);
		page(s, 1);
		player().setBuyNewPlayerGift(1);
		s = reopen();
		page(s, 0);
		assertEquals(0, packs(s));
	}

	@Test
	public void cupAndOilPriceChecks() throws Exception {
		var s = open(200000);
		// Exactly the price is enough: 200000 buys cups and 50000 buys oil, each leaving 0. One
		// gold less sends a gold2 charge and buys nothing.
		click(s, store_buy_cup_bg);
		assertEquals(0, player().getMoney());
		player().setMoney(50000);
		click(s, store_buy_youtong_bg);
		assertEquals(0, player().getMoney());
		player().setMoney(199999);
		click(s, store_buy_cup_bg);
		assertEquals("gold2", Sms.key);
		player().setMoney(49999);
		Sms.key = null;
		click(s, store_buy_youtong_bg);
		assertEquals("gold2", Sms.key);
		assertEquals(10, player().getCup());
		assertEquals(10, player().getOil());
		// A paid gold2 charge from the cup button adds 7180000 without buying the cups.
		FeeInterface.payNextForTest();
		click(s, store_buy_cup_bg);
		assertEquals(49999 + 7180000, saved().getMoney());
	}

	@Test
	public void oilStopsAt99() {
		var s = open(100000);
		player().setOil(98);
		// Buying at 98 stops at 99 rather than 108 and still costs 50000; at 99 a dialog refuses
		// the purchase and no gold is taken.
		click(s, store_buy_youtong_bg);
		assertEquals(99, player().getOil());
		click(s, store_buy_youtong_bg);
		assertEquals("油箱太多啦，先用掉在说吧。", latestDialogMessage());
		assertEquals(99, player().getOil());
		assertEquals(50000, player().getMoney());
	}

	@Test
	public void shopItemPriceChecks() {
		var s = open(0);
		// Tags and gold prices of the four shop items, in matching order.
		String[] tags = { "lingxian", "leibao", "jidou", "pili" };
		int[] cost = { 100000, 200000, 400000, 600000 };
		for (int i = 0; i < 4; ++i) {
			player().setMoney(cost[i] - 1);
			Dialog d = shopItem(s, tags[i]);
			clickIn(d, dialog_right_button);
			// One gold short, the first three items send gold1 to gold3 and the fourth also sends
			// gold3; the exact price buys the item and leaves 0.
			assertEquals("gold" + Math.min(i + 1, 3), Sms.key);
			player().setMoney(cost[i]);
			clickIn(d, dialog_right_button);
			assertEquals(0, player().getMoney());
		}
		Dialog d = shopItem(s, "pili");
		// The close button dismisses the dialog without buying.
		clickIn(d, dialog_close_button);
		assertFalse(d.isShowing());
	}
}
