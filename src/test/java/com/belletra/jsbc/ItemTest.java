/*
 * Tests of Item's static mappings: item type to in-race name, billing code to the key passed
 * through sendSMS, and gold code to gold amount. They also check the pay items registered once the
 * main screen has started.
 */
package com.belletra.jsbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.PayItem;

import org.junit.Test;

import zj.sdk.charge.BillingCallback;

public class ItemTest extends GameTest {
	@Test
	public void namesOfInRaceItemsAndThrowForOthers() {
		String[] names = { "missile", "mine", "defense", "speed", "big_bomb" };
		int[] types = { Item.MISSILE, Item.MINE, Item.DEFENSE, Item.SPEED_UP, Item.BIG_BOMB };
		for (int i = 0; i < types.length; ++i) {
			assertEquals(names[i], Item.itemTypeToName(types[i]));
		}
		// Types with no in-race name make itemTypeToName throw instead of returning a default.
		for (int type : new int[] { Item.NONE, Item.GOLD_RACE_TICKET, Item.GOLD_DOUBLE_PRIZE }) {
			try {
				Item.itemTypeToName(type);
				fail("no name for " + type);
			} catch (RuntimeException expected) {
			}
		}
	}

	@Test
	public void sendSmsHandsEachCodeItsKey() {
		String[] keys = { "newgift", "gold1", "gold2", "gold3", "addtime", "DoublePrize", "speedup",
				"autogetmondy", "bigbomb", "GoldRaceTicket" };
		// Codes 0 to 9 map to these keys in order; MAP and the eight codes from CAR_1 onward have
		// their own keys.
		for (int code = 0; code < keys.length; ++code) {
			assertEquals(keys[code], keyOf(code));
		}
		assertEquals("buymap", keyOf(Item.MAP));
		for (int car = 1; car <= 8; ++car) {
			assertEquals("car" + car, keyOf(Item.CAR_1 + car - 1));
		}
		assertEquals("", keyOf(Item.CUP));
	}

	@Test
	public void moneyOfGoldCodes() {
		// The three gold codes carry their pack amounts, while non-gold codes such as NEWGIFT and
		// ADDTIME give 0.
		assertEquals(1280000, Item.getMoney(Item.SMSTYPE_GOLD1));
		assertEquals(7180000, Item.getMoney(Item.SMSTYPE_GOLD2));
		assertEquals(15880000, Item.getMoney(Item.SMSTYPE_GOLD3));
		assertEquals(0, Item.getMoney(Item.SMSTYPE_NEWGIFT));
		assertEquals(0, Item.getMoney(Item.SMSTYPE_ADDTIME));
	}

	@Test
	public void startRegistersPayItems() {
		startMain();
		Item item = Item.getInstance();
		for (int key : new int[] { Item.CUP, Item.OIL, Item.NEW_PLAYER_GIFT, Item.GOLD_3 }) {
			assertEquals(key, item.getPayItem(key).index);
		}
		PayItem cup = item.getPayItem(Item.CUP);
		PayItem oil = item.getPayItem(Item.OIL);
		assertTrue(cup.priceGold > 0 && cup.buyNum > 0 && oil.priceGold > 0 && oil.buyNum > 0);
		assertEquals(1, item.getPayItem(Item.NEW_PLAYER_GIFT).buyNum);
		// GOLD_3's pay item gives exactly the gold that getMoney reports for code 3.
		assertEquals(Item.getMoney(3), item.getPayItem(Item.GOLD_3).giveGold);
	}

	/**
	 * Reads the key back through the success or the fail callback, whichever fires; a cancel
	 * leaves null. The key is read right after sendSMS, so this only works when the callback runs
	 * before sendSMS returns.
	 */
	private static String keyOf(int code) {
		final String[] key = new String[1];
		Item.sendSMS(code, new BillingCallback() {
			@Override
			public void onBillingSuccess(String billingIndex) {
				key[0] = billingIndex;
			}

			@Override
			public void onBillingFail(String billingIndex, int failedCode, String failedDes) {
				key[0] = billingIndex;
			}

			@Override
			public void onUserOperCancel(String billingIndex) {
			}
		});
		return key[0];
	}
}
