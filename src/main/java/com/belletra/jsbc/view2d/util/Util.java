/*
 * Static helpers for the 2D screens. They open another screen by class, check the shared
 * PlayerInfo instance for an owned car, draw a number as a row of digit images, and show or hide a
 * car's special attribute from string arrays indexed by car.
 */
package com.belletra.jsbc.view2d.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletra.game.car.online.R;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

public class Util {
	public static void startActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static boolean hasCar(int car) {
		return PlayerInfo.getInstance().cars.contains(car);
	}

	/** Shows the number in the group, one image a digit from the style's set (num_STYLE_DIGIT). */
	public static void showNum(ViewGroup group, Context context, long num, int style,
			LinearLayout.LayoutParams lp) {
		// Old digits are cleared first, so a shorter number leaves no stale images behind.
		group.removeAllViews();
		// Each character of the decimal text names a drawable num_<style>_<char>; for 305 with
		// style 2 the images are num_2_3, num_2_0 and num_2_5, in that order.
		for (char digit : String.valueOf(num).toCharArray()) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(context.getResources().getIdentifier(
					"num_" + style + "_" + digit, "drawable", context.getPackageName()));
			if (lp != null) {
				group.addView(iv, lp);
			} else {
				group.addView(iv);
			}
		}
	}

	/** Shows the car's special attribute and its hint; hidden for a car that has none. */
	public static void updateSpaecialCarAttribute(ImageView icon, TextView desc, TextView hint,
			int car) {
		String attribute = desc.getResources().getStringArray(R.array.car_attribute)[car];
		// An empty car_attribute entry marks a car with no attribute, and the icon, description
		// and hint all follow that one check; car must be a valid index into both arrays.
		int visibility = attribute.isEmpty() ? View.GONE : View.VISIBLE;
		icon.setVisibility(visibility);
		desc.setVisibility(visibility);
		hint.setVisibility(visibility);
		desc.setText(attribute);
		hint.setText(desc.getResources().getStringArray(R.array.car_attribute_hint)[car]);
	}
}
