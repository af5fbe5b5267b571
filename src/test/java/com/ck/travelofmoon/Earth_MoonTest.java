/*
 * Builds Earth_Moon from the intent that MainActivity's Earth-Moon button starts while day 7 is
 * stored. Checks the toast "day:7", that view y's background comes from terrelune7, and that the
 * home menu item finishes the screen.
 */
package com.ck.travelofmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.ck.LunarTravel.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Earth_MoonTest {

	@Test
	public void showsStoredDayAndUpCloses() {
		// Committed before MainActivity is built, so the button passes day 7 on.
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", Context.MODE_PRIVATE)
				.edit().putInt("PREFS_AGE", 7).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.button3).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Earth_Moon e = Robolectric.buildActivity(Earth_Moon.class, intent).setup().get();
		assertEquals("day:7", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.terrelune7, shadowOf(e.findViewById(R.id.y).getBackground()).getCreatedFromResId());
		// android.R.id.home is the action bar's up item.
		shadowOf(e).clickMenuItem(android.R.id.home);
		assertTrue(e.isFinishing());
	}
}
