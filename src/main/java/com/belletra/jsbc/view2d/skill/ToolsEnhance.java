/*
 * Builds one text line per item name, with the player's count, inside the tools_list layout.
 */
package com.belletra.jsbc.view2d.skill;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletra.game.car.online.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/** The player's in-race items with their counts. */
public class ToolsEnhance extends BaseActivity {
	private static final String[] NAMES = { "导弹", "地雷", "护盾", "加速", "霹雳弹" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools_enhance);
		PlayerInfo.Info info = PlayerInfo.getInstance();
		int[] counts = { info.getItemMissile(), info.getItemMine(), info.getItemDefense(),
				info.getItemSpeedUp(), info.getItemBig() };
		LinearLayout list = (LinearLayout) findViewById(R.id.tools_list);
		for (int i = 0; i < NAMES.length; ++i) {
			// Only the first four items have new-purchase marks in TasksAndTools. Reading a mark
			// clears it, so the new tag shows only on the first view after buying.
			boolean isNew = i < 4 && TasksAndTools.takeNewItemPurchased(i);
			TextView line = new TextView(this);
			line.setText(NAMES[i] + " x" + counts[i] + (isNew ? "  新!" : ""));
			list.addView(line);
		}
	}
}
