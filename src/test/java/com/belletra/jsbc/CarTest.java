/*
 * Robolectric tests of the challenge, car selection and car enhancement screens, reached by
 * walking from the launcher through MainActivity, Challenge, SelectCar and CarStreng with the
 * GameTest helpers. Assertions check both the live PlayerInfo and the copy that a fresh load
 * returns, so every change must be saved as well as applied. Oil tests set the player's oil count
 * and oilTime directly, then read back the number a newly opened challenge screen shows.
 */
package com.belletra.jsbc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.streng.CarStreng;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zj.sdk.charge.FeeInterface;

public class CarTest extends GameTest {
	/**
	 * One minute in milliseconds, used to build oilTime offsets.
	 */
	private static final long MIN = 60000;

	/**
	 * Each helper starts from a new launch, so callers always get a fresh chain of screens;
	 * beginGame gets a throwaway View, as a click handler would.
	 */
	private static Challenge challenge() {
		MainActivity main = startMain();
		main.beginGame(new View(main));
		return next(main, Challenge.class);
	}

	private static SelectCar selectCar() {
		Challenge challenge = challenge();
		challenge.selectCar(null);
		return next(challenge, SelectCar.class);
	}

	/**
	 * lastCar steps back once from car 0, which wraps to car 7 as selectCarSavesChoice shows, so
	 * the enhance screen opens for the last car.
	 */
	private static CarStreng streng(boolean lastCar) {
		SelectCar select = selectCar();
		if (lastCar) {
			select.previous(null);
		}
		select.enhance(null);
		return next(select, CarStreng.class);
	}

	/**
	 * The screen works out recovery when it opens, so oil and oilTime are set first; the shown
	 * text is "油箱 N", and substring(3) drops the two-character label and the space, leaving N.
	 */
	private static int oil(int oil, long time) {
		player().setOil(oil);
		player().oilTime = time;
		return Integer.parseInt(text(challenge().findViewById(R.id.challenge_oil)).substring(3));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static int count(Activity activity, String id) {
		int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
		return ((ViewGroup) activity.findViewById(res)).getChildCount();
	}

	/**
	 * Reads the resource id the view's background drawable was created from, as recorded by the
	 * Robolectric shadow.
	 */
	private static int drawn(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void challengeRaceCostsOil() throws Exception {
		Challenge challenge = challenge();
		assertEquals("油箱 5", text(challenge.findViewById(R.id.challenge_oil)));
		challenge.goldRace(null);
		// A gold race uses one of the five starting oil, and the saved player already holds 4
		// before the race screen is opened.
		assertEquals(4, saved().getOil());
		next(challenge, GoldRace.class);
		player().setOil(0);
		challenge.goldRace(null);
		assertEquals("油箱用完了！是否去商城购买?", latestDialogMessage());
		// With no oil the race is refused by a dialog, and confirming it opens StoreBuyGold; idle
		// lets the posted click work run first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		next(challenge, StoreBuyGold.class);
		// Back from Challenge starts the main menu again.
		challenge.onBackPressed();
		next(challenge, MainActivity.class);
	}

	@Test
	public void selectCarSavesChoice() throws Exception {
		SelectCar select = selectCar();
		assertEquals(R.drawable.car_name_1, drawn(select, R.id.select_car_name));
		// Car indexes run 0 to 7 while drawables are numbered from 1, so index 1 shows car_2; each
		// move is saved at once, and stepping back from 0 wraps to 7.
		select.next(null);
		assertEquals(1, saved().CAR_ID);
		assertEquals(R.drawable.car_2, drawn(select, R.id.select_car_img));
		select.previous(null);
		select.previous(null);
		assertEquals(7, saved().CAR_ID);
		select.enhance(null);
		// The enhance screen receives the car index and the "challenge" origin as Intent extras.
		Intent intent = next(select, CarStreng.class).getIntent();
		assertEquals(7, intent.getIntExtra("index", 0));
		assertEquals("challenge", intent.getStringExtra("type"));
	}

	@Test
	public void enhanceScreenShowsCar() {
		CarStreng streng = streng(false);
		// Expected filled segment counts for the six stat bars of car 0, each drawn over ten
		// background segments.
		int[] tops = { 5, 5, 6, 5, 5, 6 };
		for (int i = 1; i <= 6; ++i) {
			assertEquals(tops[i - 1], count(streng, "streng_bar" + i));
			assertEquals(10, count(streng, "streng_bar_bg" + i));
		}
		assertEquals(R.drawable.car_name_1, drawn(streng, R.id.streng_name));
		assertEquals(R.drawable.car_1, drawn(streng, R.id.streng_car_img));
		assertEquals("" + player().getMoney(), digits(streng, R.id.money));
		assertEquals("0", digits(streng, R.id.cup));
		assertEquals(R.drawable.obtain_new_player_gift, drawn(streng, R.id.obtain_gold));
		// Car 0 has no special attribute, so its description stays GONE.
		assertEquals(View.GONE, streng.findViewById(R.id.select_car_attribute_desc).getVisibility());
		// The price is drawn in units of ten thousand: 20 here matches the 200000 gold spent in
		// enhanceWithGoldAfterConfirm.
		assertEquals("20", digits(streng, R.id.enhance_car_price));
	}

	@Test
	public void enhanceWithGoldAfterConfirm() throws Exception {
		CarStreng streng = streng(false);
		// 250000 gold covers the 200000 price, leaving 50000 once the dialog is confirmed.
		player().setMoney(250000);
		click(streng, R.id.next);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("改装需要20万金币，是否改装？", text(confirm.findViewById(R.id.dialog_text)));
		confirm.findViewById(R.id.dialog_right_button).performClick();
		idle();
		assertEquals(50000, saved().getMoney());
		assertTrue(saved().streng.contains(0));
		assertEquals(R.raw.strengh_success, SoundPlayer.getSingleton().getLastSound());
		assertEquals("改装成功！", ShadowToast.getTextOfLatestToast());
		next(streng, SelectCar.class);
	}

	@Test
	public void backReturnsToSelectCarAndStoreOpens() {
		CarStreng streng = streng(false);
		click(streng, R.id.obtain_gold);
		next(streng, StoreBuyGold.class);
		streng.store(null);
		next(streng, StoreBuyGold.class);
		click(streng, R.id.back);
		next(streng, SelectCar.class);
		streng.onBackPressed();
		Intent back = next(streng, SelectCar.class).getIntent();
		// Back from the enhance screen reopens SelectCar with extras saying it came from streng
		// and from the challenge race.
		assertEquals("streng", back.getStringExtra("from"));
		assertTrue(back.getBooleanExtra("fromChallengeRace", false));
	}

	@Test
	public void oilRecoveryAndCap() throws Exception {
		challenge();
		long now = System.currentTimeMillis();
		// Trace: oil 1 with oilTime 25 minutes ago gains 2, and oilTime moves forward 20 minutes
		// to 5 minutes ago; one oil is recovered per 10 minutes and the leftover 5 minutes are
		// kept.
		assertEquals(3, oil(1, now - 25 * MIN));
		assertEquals(now - 5 * MIN, saved().oilTime);
		// 100 minutes would give 10, but recovery stops at 5; a count already above 5, such as 7,
		// is left as it is.
		assertEquals(5, oil(3, now - 100 * MIN));
		assertEquals(7, oil(7, 0));
		assertEquals(5, oil(5, 0));
		// At or over the cap the recovery clock is restarted at the current time.
		assertTrue(player().oilTime >= now);
		player().oilTime = 0;
		// clearOliTime writes a fresh oilTime into the saved player, so opening with 0 oil right
		// after recovers nothing.
		Challenge.clearOliTime(app());
		assertTrue(saved().oilTime >= now);
		assertEquals(0, oil(0, player().oilTime));
	}

	@Test
	public void enhancePriceBranches() throws Exception {
		CarStreng streng = streng(false);
		// One gold short of the 200000 price, enhancing sends a charge instead; once paid, the
		// 1280000 gold pack is credited and the 199999 is not spent.
		player().setMoney(199999);
		FeeInterface.payNextForTest();
		click(streng, R.id.next);
		assertEquals(199999 + 1280000, saved().getMoney());
		streng = streng(true);
		// The last car hides the gold price and is enhanced only by a successful charge: the
		// first, unpaid click leaves streng without 7.
		assertEquals(View.INVISIBLE, streng.findViewById(R.id.enhance_car_price).getVisibility());
		assertEquals("加速时间+2秒", text(streng.findViewById(R.id.select_car_attribute_desc)));
		click(streng, R.id.next);
		assertFalse(player().streng.contains(7));
		FeeInterface.payNextForTest();
		click(streng, R.id.next);
		assertTrue(saved().streng.contains(7));
		assertEquals("改装成功！", ShadowToast.getTextOfLatestToast());
	}
}
