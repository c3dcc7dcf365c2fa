/*
 * Keeps one shared instance, made on first use, that tracks the finish view last shown.
 * showFinishView first removes that earlier view from its parent, then adds the new one over the
 * whole activity content. So no two finish views placed by this manager are attached at once.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Shows the finish view over the race screen. */
public class GameViewManager {
	private static GameViewManager sInstance;
	private View mFinishView;

	public static GameViewManager getInstance() {
		if (sInstance == null) {
			sInstance = new GameViewManager();
		}
		return sInstance;
	}

	public void showFinishView(Activity activity, View finishView) {
		clearFinishView();
		mFinishView = finishView;
		activity.addContentView(finishView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void clearFinishView() {
		if (mFinishView != null && mFinishView.getParent() != null) {
			((ViewGroup) mFinishView.getParent()).removeView(mFinishView);
		}
		mFinishView = null;
	}
}
