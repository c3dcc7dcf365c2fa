package com.belletra.jsbc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Starts the program as the launcher does and follows the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	/** Each test is a new process: the saved player is loaded and the login counted again. */
	@Before
	public void newProcess() throws Exception {
		setStatic(MainActivity.class, "mHasInited", false);
		setStatic(Init.class, "sLoadedFor", null);
	}

	protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static MainActivity startMain() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** Opens the screen that {@code from} started last, with the Intent it sent. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The first view showing the text, as a user finds a button that has no id. */
	protected static View byText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static PlayerInfo.Info player() {
		return PlayerInfo.getInstance();
	}

	/** The player as saved: what a new process loads. */
	protected static PlayerInfo.Info saved() throws Exception {
		PlayerInfo.Info now = PlayerInfo.getInstance();
		setStatic(Init.class, "sLoadedFor", null);
		Init.load(app());
		PlayerInfo.Info saved = PlayerInfo.getInstance();
		setStatic(PlayerInfo.class, "sInfo", now);
		return saved;
	}

	/** The number that Util.showNum drew in the group, read from its digit images. */
	protected static String digits(Activity activity, int groupId) {
		ViewGroup group = (ViewGroup) activity.findViewById(groupId);
		StringBuilder number = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); ++i) {
			int resId = shadowOf(((ImageView) group.getChildAt(i)).getDrawable()).getCreatedFromResId();
			String name = activity.getResources().getResourceEntryName(resId);
			number.append(name.charAt(name.length() - 1));
		}
		return number.toString();
	}

	protected static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
