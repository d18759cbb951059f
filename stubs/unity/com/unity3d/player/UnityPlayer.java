/*
 * Stand-in for Unity's UnityPlayer (the Unity engine is not rebuilt): a plain FrameLayout that
 * records the Activity it was made in, as MainActivity uses it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public View getView() {
		return this;
	}
}
