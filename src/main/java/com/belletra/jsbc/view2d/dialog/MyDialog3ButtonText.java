/*
 * Adds setText, which puts a message into the dialog_text view of the three-button dialog layout.
 */
package com.belletra.jsbc.view2d.dialog;

import android.content.Context;
import android.widget.TextView;

import com.belletra.game.car.online.R;

/** The three-button dialog with a message. */
public class MyDialog3ButtonText extends MyDialog3Button {
	public MyDialog3ButtonText(Context context) {
		super(context);
	}

	public void setText(String text) {
		((TextView) findViewById(R.id.dialog_text)).setText(text);
	}
}
