package com.belletra.gui.customview;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the GUI library's image view: a plain ImageView. */
public class ImageView2 extends ImageView {
	public ImageView2(Context context) {
		super(context);
	}
}
