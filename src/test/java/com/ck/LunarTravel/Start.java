/*
 * Launches MainActivity inside Robolectric with the package's launcher intent. When the server
 * system property is set, it first points PREFS_URL at that address. It prints the latest toast
 * and the resource name of the image view's drawable. It then draws the window's decor view into
 * an ARGB bitmap and saves it as target/screen.png. Native graphics mode makes the draw produce
 * real pixels.
 */
package com.ck.LunarTravel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.ck.travelofmoon.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric hosts the app and launches MainActivity as the launcher does.
 * Run with mvn -q test -Dtest=Start [-Dserver=URL]; the screen is drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String server = System.getProperty("server");
		if (server != null) {
			app.getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit().putString("PREFS_URL", server).commit();
		}
		// The launcher intent carries no extras, so this is a plain start and not the nightly
		// relaunch.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		ImageView image = a.findViewById(R.id.imageView1);
		System.out.println("image: " + app.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
		View decor = a.getWindow().getDecorView();
		// The size comes from the decor view as laid out by setup(); if either side were 0,
		// createBitmap would throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory must already exist; try-with-resources closes the file even if
		// compression fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
