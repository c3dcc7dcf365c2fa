package com.belletra.jsbc.save;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Record of the user's behaviour, one row a day played; the row id is the day's number. */
public class PersisitenceHelper extends SQLiteOpenHelper {
	private static PersisitenceHelper sInstance;

	/** Called at start with the application context. */
	public static void init(Context appContext) {
		sInstance = new PersisitenceHelper(appContext);
	}

	public static PersisitenceHelper getSingleton() {
		return sInstance;
	}

	private PersisitenceHelper(Context context) {
		super(context, "user_behavior.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE user_behavior (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " day TEXT NOT NULL UNIQUE, login INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Today's row id; the row is made on the first call of the day. */
	public long getUserBehaviorTodayId() {
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		SQLiteDatabase db = getWritableDatabase();
		try (Cursor c = db.rawQuery("SELECT _id FROM user_behavior WHERE day = ?",
				new String[] { today })) {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		}
		ContentValues values = new ContentValues();
		values.put("day", today);
		return db.insert("user_behavior", null, values);
	}

	/** Counts one login on the row. */
	public void updateLogin(int id) {
		getWritableDatabase().execSQL("UPDATE user_behavior SET login = login + 1 WHERE _id = ?",
				new Object[] { id });
	}
}
