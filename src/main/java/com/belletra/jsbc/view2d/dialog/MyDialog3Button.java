/*
 * A full-screen dialog with close, left and right buttons, where each enum value holds its
 * button's view id. The constructor gives every button a listener that dismisses the dialog.
 * setOnClickListener replaces that listener, and passing null puts the dismissing listener back.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belletra.game.car.online.R;

/** A dialog of three buttons; a button with no listener closes it. */
public class MyDialog3Button extends Dialog {
	public enum Button {
		CLOSE(R.id.dialog_close_button), LEFT(R.id.dialog_left_button), RIGHT(R.id.dialog_right_button);

		private final int id;

		Button(int id) {
			this.id = id;
		}
	}

	public MyDialog3Button(Context context) {
		super(context, R.style.fullscreen_dialog);
		setContentView(R.layout.dialog_3button);
		for (Button button : Button.values()) {
			setOnClickListener(button, null);
		}
	}

	public void setOnClickListener(Button button, View.OnClickListener listener) {
		findViewById(button.id).setOnClickListener(listener != null ? listener : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
