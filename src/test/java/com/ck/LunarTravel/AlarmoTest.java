/*
 * Checks the nightly day advance. MainActivity launched with the boolean extra name2 must finish
 * at once and schedule an alarm. Firing that alarm and draining the main looper must raise
 * PREFS_AGE by one and start MainActivity again with name2. Starting from 25, one night gives 26.
 * The relaunch intent is then reused for a second night, which wraps both the extra name and the
 * stored day to 0.
 */
package com.ck.LunarTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmoTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("PREFS", Context.MODE_PRIVATE);

	/** Relaunches MainActivity as Alarmo does, then fires the alarm it schedules. */
	private Intent night(Intent launch) throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertTrue(a.isFinishing());
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// send() delivers the scheduled PendingIntent the way the alarm going off would.
		shadowOf(am).getNextScheduledAlarm().operation.send();
		// The delivery is queued on the main looper, so it must run before the next started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void alarmAdvancesDayAndWrapsAfter26() throws Exception {
		prefs.edit().putInt("PREFS_AGE", 25).commit();
		Intent next = night(new Intent(app, MainActivity.class).putExtra("name2", true));
		assertEquals(26, prefs.getInt("PREFS_AGE", -1));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("name2", false));
		assertEquals(0, night(next).getIntExtra("name", -1));
		assertEquals(0, prefs.getInt("PREFS_AGE", 0));
	}
}
