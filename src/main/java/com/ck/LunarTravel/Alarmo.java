/*
 * Handles the alarm broadcast by adding one to the day counter stored under PREFS_AGE and
 * resetting it to 0 once it passes 26. It then relaunches MainActivity with that day as name and
 * name2 set to true, which makes MainActivity schedule the next alarm.
 */
package com.ck.LunarTravel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Alarmo extends BroadcastReceiver {

	int jour=0;
	String PREFS = "PREFS";
	String PREFS_AGE = "PREFS_AGE";
	String PREFS_NAME = "PREFS_NAME";
	int j = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		int t = intent.getIntExtra("reminding", 0);

		SharedPreferences sha;
		
		sha = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		sha.edit().putInt(PREFS_AGE, t);

		sha.edit().putInt(PREFS_AGE, sha.getInt(PREFS_AGE, 0)+j).apply();
		if(sha.getInt(PREFS_AGE, 0) > 26){
			sha.edit().remove(PREFS_AGE).commit();
		}
		
		Intent i= new Intent();
		i.setClass(context, MainActivity.class);
		// A receiver's context is not an activity, so NEW_TASK is required to start one from here.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		i.putExtra("name", sha.getInt(PREFS_AGE, 0));
		i.putExtra("name2",true);
		context.startActivity(i);

	}

}
