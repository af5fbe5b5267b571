/*
 * Moves the main looper's clock forward to show that Animation stays open through 5 s and finishes
 * only once the 6000 ms delay posted in onCreate has passed.
 */
package com.ck.LunarTravel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

	@Test
	public void closesItselfAfterTheWait() {
		Animation a = Robolectric.buildActivity(Animation.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(a.isFinishing());
		// This second adds up to exactly 6 s, the posted delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(a.isFinishing());
	}
}
