/*
 * Main menu screen of the game: each button handler plays the click sound and opens another
 * screen, toggles sound, or starts the exit flow. onCreate runs some setup once per process,
 * guarded by a static flag, then builds the layout and shows the gift popups. onResume refreshes
 * the sound icon and the first-recharge button from PlayerInfo, since other screens may change
 * that state. Leaving goes through a confirmation dialog and then a notice dialog before the
 * charge SDK's exitGame is called.
 */
package com.belletra.jsbc.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.belletra.base.info.debug.ZLog;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.game.car.online.R;
import com.belletra.jsbc.debug.DebugMenu;
import com.belletra.jsbc.exchange.Exchange;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.save.PersisitenceHelper;
import com.belletra.jsbc.view2d.about.About;
import com.belletra.jsbc.view2d.challenge.Challenge;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.skill.ToolsEnhance;
import com.belletra.jsbc.view2d.store.StoreBuyGold;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.report.Report;

import java.util.Date;

import zj.sdk.charge.FeeInterface;

public class MainActivity extends BaseActivity {
	Context context;
	/**
	 * Static, so it stays true across recreated instances of this activity and is only reset when
	 * the process ends, for example by System.exit in doExit.
	 */
	private static boolean mHasInited = false; // 第一次运行需要执行的代码
	private DebugMenu mDebugMenu;
	private Gift mGift;

	// 关于
	public void about(View view) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		Util.startActivity(this, About.class);
	}

	// 开始游戏
	public void beginGame(View view) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		// Disabling the button blocks a second tap from starting Challenge twice; calling finish
		// first keeps this menu off the back stack.
		view.setEnabled(false);
		finish();
		Intent intent = new Intent(getApplicationContext(), Challenge.class);
		startActivity(intent);
	}

	private Exchange mExchange = null;

	// 礼包领取
	public void exchange(View v) {
		// Created lazily on first use and then reused, so one Exchange instance lives as long as
		// this activity.
		if (mExchange == null) {
			mExchange = new Exchange(this);
		}
		mExchange.show();
	}

	// 退出游戏
	public void exit(View view) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		exit();
	}

	// 帮助
	public void help(View view) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		Util.startActivity(this, Help.class);
	}

	public void mainVoice(View view) {
		ImageButton btn = (ImageButton) view;
		// Switching off stops and disables both the background player and the effect player;
		// switching on enables AudioPlayer before the 2D music is started, then re-enables
		// effects.
		if (PlayerInfo.getInstance().isVoiceEnable) {
			PlayerInfo.getInstance().isVoiceEnable = false;
			AudioPlayer.getSingleton().stop();						//背景声音
			AudioPlayer.getSingleton().disable();					//背景声音
			SoundPlayer.getSingleton().stopAllSound();				//游戏音效
			SoundPlayer.getSingleton().disableSound();				//游戏音效
			
			btn.setImageResource(R.drawable.main_voice_off);
		} else {
			PlayerInfo.getInstance().isVoiceEnable = true;
			
			AudioPlayer.getSingleton().enable();
			ActivityShare.playBGMusic2D();							//背景声音
			SoundPlayer.getSingleton().enableSound();				//游戏音效
			
			btn.setImageResource(R.drawable.main_voice_on);
		}

		// Saves the new isVoiceEnable value.
		Init.save(this);
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void openOptionsMenu() {
		super.openOptionsMenu();
	}

	// 设置
	public void set(View view) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		Util.startActivity(this, Set.class);
	}

	// 技能強化
	public void skill(View view) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		Intent intent = new Intent(getApplicationContext(), ToolsEnhance.class);
		startActivity(intent);
	}

	// 商店
	public void store(View view) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Init.DontPauseBGMusic = true;
		Intent intent = new Intent(getApplicationContext(), StoreBuyGold.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled, and it shuts the app down; the result code and data are
		// ignored.
		if(requestCode==1){
			doExit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the debug flag is already off during base-class setup.
		Config3D.debug = false;
		Debug.startProfiling("MainActivity onCreate");
		super.onCreate(savedInstanceState);
		context = this;
		// First creation in this process only: log a new player and record today's login with
		// PersisitenceHelper.
		if (!mHasInited) {
			initOnlyOnce();
			mHasInited = true;
			PersisitenceHelper.getSingleton().updateLogin(
					(int) PersisitenceHelper.getSingleton()
							.getUserBehaviorTodayId());
		}
		// 界面设置
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The layout must be set before updateNewPlayerGift, which looks up its views with
		// findViewById.
		setContentView(R.layout.main_activity);
		mGift = new Gift(this);
		mGift.showNewPlayerGift();
		mGift.showNromalGift();
		ZLog.d("ledou", "give7DayGift onCreate");
		mGift.show7DaysGift();
		Debug.endProfiling("MainActivity onCreate");
		updateNewPlayerGift();
		Item.getInstance().initPayInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because mGift is only assigned partway through onCreate.
		if (mGift != null) {
			mGift.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Memory-limit reporting runs only while PlayerInfo still flags the new-player gift.
		if (isNewPlayer()) {
			ReportHelper.reportMemoryLimit(this);
		}

		updateMainVoice(); // 更新音效
		updateNewPlayerGift();
	}

	private void doExit() {
		// System.exit ends the whole process after the audio player is released and the activity
		// finished.
		AudioPlayer.getSingleton().destory();
		finish();
		System.exit(0);
	}

	private void exit() {
		// Both the back key and the exit button land here; only the confirm button moves on to
		// exitNotice, and cancel just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setMessage("是否退出游戏？");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitNotice();
			}
		});

		builder.create().show();
	}
	private void exitNotice(){
		long lastLoginDate = PlayerInfo.getInstance().mLastLoginDate;
		long nowDate = new Date().getTime();
		// Whole minutes since the last login. E.g. a last login 25 minutes ago gives 25, and the
		// notice reads "35分钟…"; an hour or more reads "0分钟…", as the gift is due.
		long minutesSinceLogin = (nowDate - lastLoginDate) / 1000 / 60;
		// A last-login time of 0 is treated as no elapsed time, so the notice shows the full 60
		// minutes.
		if(lastLoginDate == 0){
			minutesSinceLogin = 0;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Math.max(0, 60 - minutesSinceLogin) + "分钟后再次登录即可获得一份神秘礼物哦！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss() ;
				Report.base.onPause(MainActivity.this);
			    Init.save(getApplicationContext());	
				FeeInterface.exitGame(MainActivity.this.context);
			}
		});
		Dialog d = builder.create();
		// Not cancelable, so the back key cannot skip the OK handler that reports, saves and calls
		// FeeInterface.exitGame.
		d.setCancelable(false);
		d.show();
	}

	private void initOnlyOnce() {
		if (isNewPlayer()) {
			WLog.d("new player");
		}
	}

	private boolean isNewPlayer() {
		return (PlayerInfo.getInstance().mNewPlayerGift);
	}

	/**
	 * Shows the debug button and makes a tap on it call openOptionsMenu.
	 */
	private void showDebugButton() {
		Button btnDebug = (Button) findViewById(R.id.btnDebug);
		btnDebug.setVisibility(View.VISIBLE);
		btnDebug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openOptionsMenu();
			}
		});
	}

	private void updateMainVoice() {
		ImageButton btn = (ImageButton) findViewById(R.id.main_voice);
		if (PlayerInfo.getInstance().isVoiceEnable) {
			btn.setImageResource(R.drawable.main_voice_on);
		} else {
			btn.setImageResource(R.drawable.main_voice_off);
		}
	}
	
	
	private void updateNewPlayerGift() {
		ImageButton BuyNewPlayerGift = (ImageButton) findViewById(R.id.btnFirstRecharge);
		// When getBuyNewPlayerGift() is above 0 the button is given the store image and
		// background; otherwise the images from the layout are left as they are.
		if(PlayerInfo.getInstance().getBuyNewPlayerGift()>0){
			BuyNewPlayerGift.setImageResource(R.drawable.main_shangcheng);
			BuyNewPlayerGift.setBackgroundResource(R.drawable.main_btn_bg);
		}
		
		// The listener is set on every call, from both onCreate and onResume, and replaces the
		// earlier one; whichever image is shown, the tap opens the store.
		BuyNewPlayerGift.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				NavigatorUtil.goToStore(MainActivity.this);
			}
			
		});
	}
}
