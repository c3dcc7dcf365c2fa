/*
 * Robolectric tests of the main menu and the screens and dialogs it leads to: About, Help, Set,
 * the store, the tools screen, the challenge screen, voice and music, gift-code redemption, exit,
 * and the login gifts given at start. Buttons without ids are found by their visible text through
 * byText. A restart is simulated by GameTest.newProcess followed by startMain, and stored values
 * are checked through saved() or directly in the user_behavior table of the game's database.
 */
package com.belletra.jsbc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.content.DialogInterface.*;

import android.app.*;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.*;
import android.widget.*;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.view2d.about.About;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.skill.ToolsEnhance;
import com.belletra.jsbc.view2d.store.StoreBuyGold;

import org.junit.Test;
import org.robolectric.shadows.*;

import zj.sdk.charge.FeeInterface;

public class MainMenuTest extends GameTest {
	@Test
	public void aboutAndHelpShowTheirPages() {
		var main = startMain();
		page(main, "关于", About.class, R.string.about_text);
		page(main, "帮助", Help.class, R.string.help_text);
	}

	@Test
	public void setSwitchesSoundAndMenuShowsIt() throws Exception {
		var main = startMain();
		tap(main, "设置");
		Set set = next(main, Set.class);
		// Turning voice off in Set is applied to SoundPlayer and saved, and resuming main then
		// shows the off icon.
		click(set, R.id.set_voice);
		assertFalse(SoundPlayer.getSingleton().isEnabled());
		assertFalse(saved().isVoiceEnable);
		set.onBackPressed();
		inst().callActivityOnResume(main);
		assertEquals(R.drawable.main_voice_off, icon(main, R.id.main_voice));
	}

	@Test
	public void skillListsItemsAndNewMarks() {
		var main = startMain();
		tap(main, "商城");
		var store = next(main, StoreBuyGold.class);
		player().setMoney(200000);
		tap(store, "切换");
		tap(store, "雷暴");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_button).performClick();
		// The first visit to the tools screen after buying mines lists them with a new mark; the
		// second visit lists them without it.
		for (String mine : new String[] { "地雷 x5  新!", "地雷 x5" }) {
			tap(main, "道具");
			assertEquals(mine, ((TextView) byText(next(main, ToolsEnhance.class), "地雷")).getText().toString());
		}
	}

	@Test
	public void storeAndFirstRechargeOpenStore() {
		var main = startMain();
		tap(main, "商城");
		next(main, StoreBuyGold.class);
		// Before purchase, the first-recharge button shows its own icon; after a paid new-player
		// gift it shows the store icon.
		assertEquals(R.drawable.main_first_recharge, icon(main, R.id.btnFirstRecharge));
		click(main, R.id.btnFirstRecharge);
		var store = next(main, StoreBuyGold.class);
		FeeInterface.payNextForTest();
		click(store, R.id.store_buy_new_player_gift);
		inst().callActivityOnResume(main);
		assertEquals(R.drawable.main_shangcheng, icon(main, R.id.btnFirstRecharge));
	}

	@Test
	public void beginGameOpensChallengeAndBackReturns() {
		var main = startMain();
		tap(main, "开始游戏");
		// Starting the game finishes the main menu, so back from Challenge starts MainActivity
		// again.
		assertTrue(main.isFinishing());
		var challenge = next(main, Challenge.class);
		challenge.onBackPressed();
		assertTrue(challenge.isFinishing());
		next(challenge, MainActivity.class);
	}

	@Test
	public void mainVoiceSwitchesAndStaysAfterRestart() throws Exception {
		var main = startMain();
		click(main, R.id.main_voice);
		assertEquals(R.drawable.main_voice_off, icon(main, R.id.main_voice));
		assertEquals(0, AudioPlayer.getSingleton().getPlaying());
		// Clearing the audio singletons makes the restart read the voice setting from storage
		// rather than from memory.
		newProcess();
		setStatic(AudioPlayer.class, "sInstance", null);
		setStatic(SoundPlayer.class, "sInstance", null);
		main = startMain();
		assertEquals(R.drawable.main_voice_off, icon(main, R.id.main_voice));
		assertFalse(SoundPlayer.getSingleton().isEnabled());
		click(main, R.id.main_voice);
		assertEquals(R.drawable.main_voice_on, icon(main, R.id.main_voice));
		assertTrue(saved().isVoiceEnable);
		assertEquals(R.raw.bg_music_2d, AudioPlayer.getSingleton().getPlaying());
	}

	@Test
	public void exchangeGrantsCodeOnceRejectsBadCodes() throws Exception {
		var main = startMain();
		int money = player().getMoney();
		// A valid code gives 200000 gold once; after a restart the same code is refused as used,
		// and blank or unknown codes get their own toasts.
		assertEquals("兑换成功，获得20万金币", redeem(main, "JSBC2026"));
		newProcess();
		main = startMain();
		assertEquals("请输入兑换码", redeem(main, " "));
		assertEquals("兑换码无效", redeem(main, "SPEED999"));
		assertEquals("兑换码已使用", redeem(main, "JSBC2026"));
		assertEquals(money + 200000, player().getMoney());
	}

	@Test
	public void exitAsksThenNoticesMinutesAndEnds() throws Exception {
		var main = startMain();
		tap(main, "退出");
		press(latest(), BUTTON_NEGATIVE);
		assertEquals("是否退出游戏？", latestDialogMessage());
		// With mLastLoginDate 0 the neutral button reports 60 minutes; with the last login 25.5
		// minutes ago it reports 35, so the 30 extra seconds do not bring it down to 34.
		player().mLastLoginDate = 0;
		main.onBackPressed();
		press(latest(), BUTTON_NEUTRAL);
		assertTrue(latestDialogMessage().startsWith("60分钟后"));
		long last = System.currentTimeMillis() - 25 * 60000 - 30000;
		player().mLastLoginDate = last;
		tap(main, "退出");
		press(latest(), BUTTON_NEUTRAL);
		assertTrue(latestDialogMessage().startsWith("35分钟后"));
		press(latest(), BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		// Exiting keeps the stored login time and does not write a new one.
		assertEquals(last, saved().mLastLoginDate);
	}

	@Test
	public void resultOneEndsTheGame() {
		var main = startMain();
		var before = System.getSecurityManager();
		// Turns System.exit into a SecurityException the test can catch, while checkPermission is
		// overridden to allow every other check; the earlier manager is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException();
			}
		});
		try {
			// Result request code 1 finishes the activity and then calls System.exit, which the
			// manager turns into the caught exception.
			shadowOf(main).callOnActivityResult(1, 0, null);
			fail();
		} catch (SecurityException e) {
			assertTrue(main.isFinishing());
		} finally {
			System.setSecurityManager(before);
		}
	}

	@Test
	public void startOffersNewPlayerPackAndBuysIt() throws Exception {
		startMain();
		FeeInterface.payNextForTest();
		press(offer(), BUTTON_POSITIVE);
		// 20000 is the starting gold, as newPlayerPackOfferedOnceUnpaidGrantsNothing shows, and
		// the paid pack adds 2000000.
		assertEquals(20000 + 2000000, saved().getMoney());
	}

	@Test
	public void newPlayerPackOfferedOnceUnpaidGrantsNothing() throws Exception {
		startMain();
		// The memory-limit report event is logged on first start and not again after a restart.
		assertEquals(1, memoryReports());
		press(offer(), BUTTON_POSITIVE);
		newProcess();
		startMain();
		assertNull(offer());
		assertEquals(1, memoryReports());
		assertEquals(20000, saved().getMoney());
	}

	@Test
	public void loginGiftSixtyMinutesAfterTheLast() throws Exception {
		startMain();
		long now = System.currentTimeMillis();
		assertEquals(now, player().mLastLoginDate, 5000);
		// A gap of 59 minutes gives nothing, 60 gives 50000 once, and the login time is moved to
		// the current time.
		for (int minutes : new int[] { 59, 60 }) {
			player().mLastLoginDate = now - minutes * 60000L;
			Init.save(app());
			newProcess();
			startMain();
		}
		assertEquals(20000 + 50000, saved().getMoney());
		assertEquals(now, saved().mLastLoginDate, 5000);
	}

	@Test
	public void sevenDayGiftOnceADayUntilDaySeven() throws Exception {
		Init.load(app());
		for (int day = 1; day < 7; ++day) {
			// Six earlier day rows make the next start the seventh login day.
			db().execSQL("INSERT INTO user_behavior (day) VALUES ('2000010" + day + "')");
		}
		newProcess();
		startMain();
		assertEquals("第7天登录礼物：获得140000金币", latestDialogMessage());
		newProcess();
		startMain();
		// Two starts in one process count two logins in row 7 but give the gift once, and after
		// the row's day is changed and the game restarts, money is still 140000.
		startMain();
		assertEquals(2, DatabaseUtils.longForQuery(db(), "SELECT login FROM user_behavior WHERE _id = 7", null));
		db().execSQL("UPDATE user_behavior SET day = 'past' WHERE _id = 7");
		newProcess();
		startMain();
		assertEquals(140000, saved().getMoney());
	}

	@Test
	public void musicGoesOnBetweenScreensStopsInBackground() {
		var main = startMain();
		AudioPlayer audio = AudioPlayer.getSingleton();
		assertEquals(R.raw.bg_music_2d, audio.getPlaying());
		tap(main, "帮助");
		// Pausing main while Help opens keeps the music playing; pausing the screen in front stops
		// it, and resuming starts it again.
		inst().callActivityOnPause(main);
		assertEquals(R.raw.bg_music_2d, audio.getPlaying());
		var help = next(main, Help.class);
		inst().callActivityOnPause(help);
		assertEquals(0, audio.getPlaying());
		inst().callActivityOnResume(help);
		assertEquals(R.raw.bg_music_2d, audio.getPlaying());
	}

	private static void tap(Activity activity, String text) {
		byText(activity, text).performClick();
		idle();
	}

	private static Instrumentation inst() {
		return ShadowInstrumentation.getInstrumentation();
	}

	private static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * byText fails if the page does not show its text resource, and back must finish the page.
	 */
	private static void page(Activity main, String button, Class<? extends Activity> screen, int text) {
		tap(main, button);
		Activity page = next(main, screen);
		byText(page, page.getString(text));
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	/**
	 * Opens the redeem dialog, types the code into its EditText view and confirms, then returns
	 * the toast that was shown.
	 */
	private static String redeem(Activity main, String code) {
		tap(main, "礼包兑换");
		((EditText) shadowOf(latest()).getView()).setText(code);
		press(latest(), BUTTON_POSITIVE);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Finds the showing AlertDialog whose message starts with "新手礼包", or returns null when none is
	 * showing.
	 */
	private static AlertDialog offer() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && shadowOf((AlertDialog) d).getMessage().toString().startsWith("新手礼包")) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Asserts the dialog is showing first, so pressing a closed dialog fails the test.
	 */
	private static void press(AlertDialog dialog, int button) {
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		idle();
	}

	private static long memoryReports() {
		return ShadowLog.getLogsForTag("Report").stream().filter(l -> l.msg.startsWith("event 内存限制")).count();
	}

	private static SQLiteDatabase db() {
		return PersisitenceHelper.getSingleton().getWritableDatabase();
	}
}
