/*
 * An immutable shop bundle: a name, a gold cost and how many missiles, mines, defenses, speed-ups
 * and big items it gives. Init.ALL_SHOP_ITEMS lists them, for example 100000 gold for 5 speed-ups.
 */
package com.belletra.jsbc.view2d.init2d;

public class ShopItem {
	private final String name;
	private final int costGold;
	private final int missle;
	private final int mine;
	private final int defense;
	private final int speedup;
	private final int big;

	public ShopItem(String name, int costGold, int missle, int mine, int defense, int speedup,
			int big) {
		this.name = name;
		this.costGold = costGold;
		this.missle = missle;
		this.mine = mine;
		this.defense = defense;
		this.speedup = speedup;
		this.big = big;
	}

	public String getName() {
		return name;
	}

	public int getCostGold() {
		return costGold;
	}

	public int getMissle() {
		return missle;
	}

	public int getMine() {
		return mine;
	}

	public int getDefense() {
		return defense;
	}

	public int getSpeedup() {
		return speedup;
	}

	public int getBig() {
		return big;
	}
}
