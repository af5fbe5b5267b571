/*
 * Drives MainActivity through Robolectric against the PREFS preferences file, where PREFS_AGE
 * holds the moon day and PREFS_URL holds the data address. The update tests start a local HTTP
 * server that answers every path with a fixed body, point PREFS_URL at it, click Update and wait
 * for the background fetch. They then check PREFS_AGE, the shown drawable, the latest toast and
 * the alarm set for Alarmo. Other tests cover a missing network, the Earth-Moon button with its
 * rating dialog, and both menu items.
 */
package com.ck.LunarTravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ck.travelofmoon.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
	/**
	 * Set only by update; stopServer shuts it down so no server outlives its test.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) server.stop(0);
	}

	/**
	 * The day is committed before the activity is built so onCreate reads it; setup() runs create,
	 * start and resume.
	 */
	private MainActivity launch(int day) {
		prefs.edit().putInt("PREFS_AGE", day).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Gives the resource id the image's drawable was made from, for comparing with
	 * R.drawable.vueN.
	 */
	private int shownImage(MainActivity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
	}

	/** Serves body to getData, clicks Update on day 3 and waits for onPostExecute. */
	private MainActivity update(String body) throws Exception {
		// Port 0 lets the system choose a free port, which is read back into the URL below; the
		// handler ignores the request and always sends body.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] b = body.getBytes(StandardCharsets.ISO_8859_1);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		prefs.edit().putString("PREFS_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/getvarriable.php").commit();
		// Day 3 is the baseline that the rejected-body test expects to find unchanged.
		MainActivity a = launch(3);
		a.findViewById(R.id.button2).performClick();
		assertEquals("connected", ((TextView) a.findViewById(R.id.connection)).getText().toString());
		// The click first starts Animation; the result of the fetch shows later as this activity
		// finishing and MainActivity being started again.
		assertEquals(Animation.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Six seconds of looper time cover the wait before the request. The loop then gives the
		// real network thread up to 200 × 25 ms = 5 s, idling the looper so onPostExecute can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		for (int i = 0; i < 200 && !a.isFinishing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		return a;
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void launchShowsStoredDay() {
		MainActivity a = launch(5);
		assertEquals(R.drawable.vue5, shownImage(a));
		assertEquals("day: 5", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateStoresConcatenatedDayAndSchedulesAlarm() throws Exception {
		MainActivity a = update("[{\"Nasa\":\"1\"},{\"Nasa\":\"4\"}]");
		// The Nasa values of both array entries are joined as text, "1" then "4", so the day is 14
		// and not 5.
		assertEquals(14, prefs.getInt("PREFS_AGE", 0));
		assertEquals(R.drawable.vue14, shownImage(a));
		assertEquals("charged", ShadowToast.getTextOfLatestToast());
		Intent alarm = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(Alarmo.class.getName(), alarm.getComponent().getClassName());
		// The alarm carries the new day under the extra reminding.
		assertEquals(14, alarm.getIntExtra("reminding", -1));
	}

	@Test
	public void updateIgnoresDayOutOfRangeOrNotANumber() throws Exception {
		// 27 is past the last day, 26, and "full" is not a number; each body must leave day 3
		// stored and set no alarm.
		for (String body : new String[] {"[{\"Nasa\":\"27\"}]", "[{\"Nasa\":\"full\"}]"}) {
			update(body);
			// Stops this round's server before the next round creates its own.
			stopServer();
			assertEquals(3, prefs.getInt("PREFS_AGE", 0));
			assertNull(alarms().getNextScheduledAlarm());
		}
	}

	@Test
	public void updateWithoutNetworkAsksForConnection() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that the same network can be restored after the offline click.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the click only shows the prompt and starts no activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity a = launch(3);
		a.findViewById(R.id.button2).performClick();
		assertEquals("you should be connected to get data", ((TextView) a.findViewById(R.id.connection)).getText().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
		// Connecting after the launch is seen at the next click.
		shadowOf(cm).setActiveNetworkInfo(network);
		a.findViewById(R.id.button2).performClick();
		assertEquals("connected", ((TextView) a.findViewById(R.id.connection)).getText().toString());
	}

	@Test
	public void earthMoonClickSometimesAsksForRating() {
		MainActivity a = launch(8);
		Dialog d = null;
		// The rating dialog shows on some clicks only, so up to 60 clicks are tried; each click
		// must still pass day 8 under valeur.
		for (int i = 0; i < 60 && d == null; i++) {
			a.findViewById(R.id.button3).performClick();
			assertEquals(8, shadowOf(a).getNextStartedActivity().getIntExtra("valeur", -1));
			// Runs anything the click posted within 2 s before the dialog is looked up.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			d = ShadowDialog.getLatestDialog();
		}
		assertTrue(d.isShowing());
		assertEquals("Like LunarTravel!", shadowOf(d).getTitle().toString());
		// Without activity checking, the market: intent is recorded as started even though nothing
		// handles it.
		d.findViewById(R.id.imageView1).performClick();
		assertEquals("like", ShadowToast.getTextOfLatestToast());
		assertEquals("market://details?id=com.ck.travelofmoon", shadowOf(a).getNextStartedActivity().getDataString());
		// With no app for market://, the store's web page opens instead.
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.ck.travelofmoon"));
		// Only the https store page is made resolvable, so the market: intent fails and the web
		// page is the one recorded.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
		d.findViewById(R.id.imageView1).performClick();
		assertEquals(web.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void infoMenuOpensInfo() {
		MainActivity a = launch(0);
		shadowOf(a).clickMenuItem(R.id.item1);
		Info info = Robolectric.buildActivity(Info.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The first child of the content frame is Info's layout root, expected to be a TextView
		// holding info_text.
		TextView text = (TextView) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.getString(R.string.info_text), text.getText().toString());
	}

	@Test
	public void shareMenuSendsStoreLink() {
		MainActivity a = launch(0);
		shadowOf(a).clickMenuItem(R.id.item2);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals("shared", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("moon", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// endsWith allows any lead-in text before the store link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.ck.travelofmoon"));
	}
}
