package com.belletra.jsbc.view2d.skill;

/** Marks of in-race items bought since the player last saw them (0 missile, 1 mine, 2 defense, 3 speed-up). */
public class TasksAndTools {
	private static final boolean[] sNewItems = new boolean[4];

	public static void setNewItemPurchased(int item) {
		sNewItems[item] = true;
	}

	/** Whether the item is marked new; seeing it clears the mark. */
	static boolean takeNewItemPurchased(int item) {
		boolean isNew = sNewItems[item];
		sNewItems[item] = false;
		return isNew;
	}
}
