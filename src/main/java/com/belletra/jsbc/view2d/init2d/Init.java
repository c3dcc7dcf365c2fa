/*
 * Holds the game's static tables of cars and shop items and moves the player between memory and
 * storage. load runs once per application context. It reads a Base64 string from the player shared
 * preferences and deserializes it into PlayerInfo.Info, using a fresh Info when none is saved or
 * it can't be read. It then applies the sound setting and opens the behaviour database. save
 * serializes the current Info back under the same key. Screens set DontPauseBGMusic before
 * switching, so BaseActivity's pause keeps the music.
 */
package com.belletra.jsbc.view2d.init2d;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.game.car.online.R;
import com.belletra.jsbc.save.PersisitenceHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

public class Init {
	/** Set before opening another screen of the game, so that the music goes on. */
	public static boolean DontPauseBGMusic = false;

	/**
	 * Order matters: PlayerInfo's CAR_ID and its car sets store indexes into this list.
	 */
	public static final List<Car> ALL_CAR = Arrays.asList(
			new Car(3, 3, 4, 20, 0, R.drawable.car_name_1, R.drawable.car_1),
			new Car(4, 3, 4, 40, 0, R.drawable.car_name_2, R.drawable.car_2),
			new Car(4, 5, 4, 60, 0, R.drawable.car_name_3, R.drawable.car_3),
			new Car(5, 5, 5, 80, 0, R.drawable.car_name_4, R.drawable.car_4),
			new Car(6, 5, 5, 100, 0, R.drawable.car_name_5, R.drawable.car_5),
			new Car(6, 6, 6, 150, 0, R.drawable.car_name_6, R.drawable.car_6),
			new Car(7, 7, 6, 0, 10, R.drawable.car_name_7, R.drawable.car_7),
			new Car(8, 8, 8, 0, 20, R.drawable.car_name_8, R.drawable.car_8));

	public static final List<ShopItem> ALL_SHOP_ITEMS = Arrays.asList(
			new ShopItem("lingxian", 100000, 0, 0, 0, 5, 0),
			new ShopItem("leibao", 200000, 0, 5, 0, 0, 0),
			new ShopItem("jidou", 400000, 5, 0, 5, 0, 0),
			new ShopItem("pili", 600000, 5, 0, 0, 0, 3));

	private static final String PREFS = "player";
	private static Context sLoadedFor;

	/** Loads the saved player once per process (one application context a process). */
	public static void load(Context context) {
		Context app = context.getApplicationContext();
		// A second screen in the same process returns here, so the player in memory is not
		// replaced by an older saved copy.
		if (app == sLoadedFor) {
			return;
		}
		sLoadedFor = app;
		PlayerInfo.Info info = new PlayerInfo.Info();
		String saved = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS, null);
		if (saved != null) {
			try (ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)))) {
				info = (PlayerInfo.Info) in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				Log.e("Init", "saved player unreadable", e);
			}
		}
		PlayerInfo.setInstance(info);
		applyVoice();
		PersisitenceHelper.init(app);
	}

	public static void save(Context context) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(PlayerInfo.getInstance());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(PREFS, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
	}

	/** Turns the music and sound players on or off as the player's sound setting says. */
	public static void applyVoice() {
		if (PlayerInfo.getInstance().isVoiceEnable) {
			AudioPlayer.getSingleton().enable();
			SoundPlayer.getSingleton().enableSound();
		} else {
			AudioPlayer.getSingleton().stop();
			AudioPlayer.getSingleton().disable();
			SoundPlayer.getSingleton().stopAllSound();
			SoundPlayer.getSingleton().disableSound();
		}
	}
}
