package com.belletra.jsbc.play.item.data;

/** The default attribute of each in-race item: how long its effect lasts, in milliseconds. */
public class ItemAttributesDefault extends ItemAttributes {
	public ItemAttributesDefault() {
		put(Item.MISSILE, 1500);
		put(Item.MINE, 2000);
		put(Item.DEFENSE, 5000);
		put(Item.SPEED_UP, 3000);
		put(Item.BIG_BOMB, 2500);
	}
}
