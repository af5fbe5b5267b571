/*
 * Shows the app's info layout on a screen held to the device's natural orientation, with the
 * action bar tinted the same red as the loading screen.
 */
package com.ck.LunarTravel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.ck.travelofmoon.R;

/**
 * Shows a short text about the app.
 */
public class Info extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		// NOSENSOR ignores the rotation sensor, so turning the device does not recreate this
		// screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		ActionBar ba=getActionBar();
		ba.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#BA0113")));
	}
}
