/*
 * Keeps the current player in one static Info, which Init replaces on load and serializes on save,
 * and which screens read and change through getInstance. Info is Serializable with a fixed
 * serialVersionUID, so its fields form the saved format. A field absent from a saved stream reads
 * back as the JVM default, not its initializer.
 */
package com.belletra.jsbc.view2d.init2d;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The saved player; Init loads and saves it. */
public class PlayerInfo {
	private static Info sInfo = new Info();

	public static Info getInstance() {
		return sInfo;
	}

	static void setInstance(Info info) {
		sInfo = info;
	}

	/** Counts finished races. */
	public static void recordRacking(int n) {
		// Adds n to raceCount on the current Info; nothing is saved here.
		sInfo.raceCount += n;
	}

	public static class Info implements Serializable {
		private static final long serialVersionUID = 1L;
		private int money;
		private int cup;
		/**
		 * A new player starts with 5 oil, equal to Challenge's free-oil cap.
		 */
		private int oil = 5;
		private int missile;
		private int mine;
		private int defense;
		private int speedUp;
		private int big;
		private int buyNewPlayerGift;
		public boolean isVoiceEnable = true;
		/**
		 * Zero means no login recorded yet; Gift grants no login gift then.
		 */
		public long mLastLoginDate = 0;
		public boolean mNewPlayerGift = true;
		/** Index into Init.ALL_CAR. */
		public int CAR_ID = 0;
		/** Indexes of the enhanced cars. */
		public Set<Integer> streng = new HashSet<Integer>();
		/** Indexes of the owned cars. */
		public Set<Integer> cars = new HashSet<Integer>(Collections.singleton(0));
		/**
		 * Gift codes already redeemed, checked by Exchange.
		 */
		public Set<String> usedGiftCodes = new HashSet<String>();
		/** The last day (1 to 7) whose 7-day gift was granted. */
		public int last7DaysGift = 0;
		public int raceCount = 0;
		/** When free oil started to come back. */
		public long oilTime = 0;

		public int getMoney() {
			return money;
		}

		public void setMoney(int money) {
			this.money = money;
		}

		public int getCup() {
			return cup;
		}

		public void setCup(int cup) {
			this.cup = cup;
		}

		public int getOil() {
			return oil;
		}

		public void setOil(int oil) {
			this.oil = oil;
		}

		public int getItemMissile() {
			return missile;
		}

		public void setItemMissile(int missile) {
			this.missile = missile;
		}

		public int getItemMine() {
			return mine;
		}

		public void setItemMine(int mine) {
			this.mine = mine;
		}

		public int getItemDefense() {
			return defense;
		}

		public void setItemDefense(int defense) {
			this.defense = defense;
		}

		public int getItemSpeedUp() {
			return speedUp;
		}

		public void setItemSpeedUp(int speedUp) {
			this.speedUp = speedUp;
		}

		public int getItemBig() {
			return big;
		}

		public void setItemBig(int big) {
			this.big = big;
		}

		public int getBuyNewPlayerGift() {
			return buyNewPlayerGift;
		}

		public void setBuyNewPlayerGift(int buyNewPlayerGift) {
			this.buyNewPlayerGift = buyNewPlayerGift;
		}
	}
}
