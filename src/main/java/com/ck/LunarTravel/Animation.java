package com.ck.LunarTravel;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;

import com.ck.travelofmoon.R;

/**
 * Loading screen shown while MainActivity waits 6 s before fetching the day; it then closes
 * itself so it does not stay on the back stack.
 */
public class Animation extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animation);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		ActionBar ba=getActionBar();
		ba.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#BA0113")));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}

		}, 6000);
	}
}
