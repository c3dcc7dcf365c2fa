/*
 * Checks that the launcher opens MainActivity with its first-recharge button and that a dialog
 * offering the new-player pack, with a message starting with "新手礼包", is showing at start.
 */
package com.belletra.jsbc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends GameTest {
	@Test
	public void launcherShowsMainMenuAndNewPlayerGift() {
		MainActivity main = startMain();
		assertNotNull(main.findViewById(R.id.btnFirstRecharge));
		boolean giftOffered = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ORs over every dialog shown, so the offer may be any one of them.
			giftOffered |= dialog.isShowing()
					&& shadowOf((AlertDialog) dialog).getMessage().toString().startsWith("新手礼包");
		}
		assertTrue(giftOffered);
	}
}
