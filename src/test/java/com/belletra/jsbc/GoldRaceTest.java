/*
 * Robolectric tests of the 30-second gold race. Each test launches the game, opens Challenge,
 * starts GoldRace and taps pickCoin, then moves the main looper's clock forward so the countdown
 * ends and the finish panel appears. The tests check the coin counter, the reward credited to the
 * live and saved player with its report log line, and the pay pop-up offered after the race. They
 * also check the menu and next buttons and the PRIZE_MULIT multiplier.
 */
package com.belletra.jsbc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.game.FinishGold;
import com.belletra.jsbc.view2d.selectcar.SelectCar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import zj.sdk.charge.FeeInterface;

public class GoldRaceTest extends GameTest {
	/**
	 * PRIZE_MULIT is static, so it is reset to 1 after each test to keep multiplierShownAndApplied
	 * from leaking into later tests.
	 */
	@After
	public void resetMultiplier() {
		GoldRace.PRIZE_MULIT = 1;
	}

	/**
	 * CAR_ID is set before beginGame so the race uses that car; car 1 is the case where the finish
	 * panel hides its next button.
	 */
	private static GoldRace race(int car, int coins) {
		MainActivity main = startMain();
		player().CAR_ID = car;
		main.beginGame(new View(main));
		Challenge challenge = next(main, Challenge.class);
		challenge.goldRace(null);
		GoldRace race = next(challenge, GoldRace.class);
		pick(race, coins);
		return race;
	}

	private static void pick(GoldRace race, int coins) {
		for (int i = 0; i < coins; ++i) {
			race.pickCoin(null);
		}
	}

	/**
	 * Moves the paused main looper's clock forward, running the timer callbacks that fall due in
	 * that span.
	 */
	private static void run(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String text(GoldRace activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int shown(GoldRace activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void tapsPickCoinsUntilCountdownShowsFinish() {
		// Each pickCoin adds 100, so two taps show 200; after 1 second 29 remain, and 30 more
		// seconds end the race.
		GoldRace race = race(0, 2);
		assertEquals("金币 200", text(race, R.id.race_gold));
		run(1);
		assertEquals("29 秒", text(race, R.id.race_time));
		assertNull(race.findViewById(R.id.gold_finish_menu));
		run(30);
		assertEquals("0 秒", text(race, R.id.race_time));
		assertEquals("200", digits(race, R.id.gold_finish_gold_num));
		// A tap after the finish is ignored, so the counter stays at 200.
		pick(race, 1);
		assertEquals("金币 200", text(race, R.id.race_gold));
	}

	@Test
	public void finishCreditsRewardAndOffersGold() throws Exception {
		GoldRace race = race(0, 1);
		int money = player().getMoney();
		run(31);
		assertEquals("100", digits(race, R.id.gold_finish_gold_num));
		// With the multiplier at 1, the multiplier image and the x sign stay hidden.
		assertEquals(View.GONE, shown(race, R.id.gold_beishu));
		assertEquals(View.GONE, shown(race, R.id.finish_gold_x_text));
		// The 100 reward is saved, the race is counted once, and a reward line is logged under the
		// Report tag.
		assertEquals(money + 100, saved().getMoney());
		assertEquals(1, player().raceCount);
		assertTrue(ShadowLog.getLogsForTag("Report").stream().anyMatch(l -> l.msg.equals("reward 100 黄金赛奖励")));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.store_positiveButton).isShown());
	}

	@Test
	public void payPopUpClosesOrBuysGold() {
		GoldRace race = race(0, 1);
		run(31);
		int money = player().getMoney();
		Dialog pop = ShadowDialog.getLatestDialog();
		// The negative button closes the pop-up without giving gold; later, a paid positive press
		// adds the GOLD_3 pay item's giveGold on top of the second race's 100.
		pop.findViewById(R.id.store_negativeButton).performClick();
		assertFalse(pop.isShowing());
		assertEquals(money, player().getMoney());
		click(race, R.id.gold_finish_next);
		pick(race, 1);
		run(31);
		pop = ShadowDialog.getLatestDialog();
		FeeInterface.payNextForTest();
		pop.findViewById(R.id.store_positiveButton).performClick();
		assertFalse(pop.isShowing());
		assertEquals(money + 100 + Item.getInstance().getPayItem(Item.GOLD_3).giveGold, player().getMoney());
	}

	@Test
	public void menuAndNextAfterRace() {
		GoldRace race = race(0, 0);
		run(31);
		click(race, R.id.gold_finish_next);
		// Next restarts the race: the finish panel is gone and the timer is back at 30.
		assertNull(race.findViewById(R.id.gold_finish_menu));
		assertEquals("30 秒", text(race, R.id.race_time));
		run(31);
		click(race, R.id.gold_finish_menu);
		// For car 0 the menu button only finishes the race screen; for car 1 it also opens
		// SelectCar with fromChallengeRace set.
		assertTrue(race.isFinishing());
		assertNull(shadowOf(race).getNextStartedActivity());
		race = race(1, 0);
		run(31);
		assertEquals(View.INVISIBLE, shown(race, R.id.gold_finish_next));
		click(race, R.id.gold_finish_menu);
		assertTrue(race.isFinishing());
		assertTrue(next(race, SelectCar.class).getIntent().getBooleanExtra("fromChallengeRace", false));
	}

	@Test
	public void addGoldComparesWithRecord() {
		GoldRace race = race(0, 0);
		int money = player().getMoney();
		// FinishGold(race, a, b) credits a - b when a is larger, nothing when they are equal, and
		// throws when a is smaller, leaving money unchanged.
		new FinishGold(race, 500, 500);
		assertEquals(money, player().getMoney());
		new FinishGold(race, 500, 200);
		assertEquals(money + 300, player().getMoney());
		try {
			new FinishGold(race, 100, 200);
			fail();
		} catch (RuntimeException expected) {
		}
		assertEquals(money + 300, player().getMoney());
	}

	@Test
	public void multiplierShownAndApplied() {
		GoldRace race = race(0, 1);
		int money = player().getMoney();
		// The multiplier is set after the race starts but before it ends, and it turns the
		// one-coin total of 100 into 300.
		GoldRace.PRIZE_MULIT = 3;
		run(31);
		assertEquals("300", digits(race, R.id.gold_finish_gold_num));
		assertEquals("3", digits(race, R.id.gold_beishu));
		assertEquals(View.VISIBLE, shown(race, R.id.gold_beishu));
		assertEquals(View.VISIBLE, shown(race, R.id.finish_gold_x_text));
		assertEquals(money + 300, player().getMoney());
	}
}
