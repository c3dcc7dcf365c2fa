/*
 * Registers pay items on the shared Item: for example, 10 cups for 200000 gold, 5 oil for 50000,
 * and GOLD_3's gold.
 */
package com.belletra.jsbc.play.item.data;

/** The pay items of the free version. */
public class ItemPayInfo_Free {
	public void initPayInfo() {
		Item item = Item.getInstance();
		item.add(Item.CUP, new PayItem(10, 0, 200000));
		item.add(Item.OIL, new PayItem(5, 0, 50000));
		item.add(Item.NEW_PLAYER_GIFT, new PayItem(1, 0, 0));
		item.add(Item.GOLD_3, new PayItem(0, Item.getMoney(Item.SMSTYPE_GOLD3), 0));
	}
}
