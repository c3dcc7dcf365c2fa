/*
 * One purchasable entry: how many units it gives, the gold it adds and its gold price.
 */
package com.belletra.jsbc.play.item.data;

public class PayItem {
	/** The item's key, set by Item.add. */
	public int index;
	public int buyNum;
	public int giveGold;
	public int priceGold;

	public PayItem(int buyNum, int giveGold, int priceGold) {
		this.buyNum = buyNum;
		this.giveGold = giveGold;
		this.priceGold = priceGold;
	}
}
