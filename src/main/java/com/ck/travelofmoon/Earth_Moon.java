/*
 * Shows the earth and moon image for the day number passed as valeur, chosen from 27 drawables
 * indexed 0 to 26, and closes the screen when the action bar's up arrow is pressed.
 */
package com.ck.travelofmoon;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

public class Earth_Moon extends Activity {
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lune_terre);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		ActionBar ba=getActionBar();
		ba.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#BA0113")));
		// The up arrow's click arrives in onOptionsItemSelected as android.R.id.home.
		getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        
        View vi=findViewById(R.id.y);
        
        Toast.makeText(getApplicationContext(), "day:"+String.valueOf(getIntent().getIntExtra("valeur", 0)), Toast.LENGTH_LONG).show();
        int numero;
        // A missing valeur gives day 0. A value outside 0 to 26 makes the lookup below throw
        // ArrayIndexOutOfBoundsException; MainActivity passes its stored PREFS_AGE, which it keeps
        // in that range.
        numero=getIntent().getIntExtra("valeur", 0);
        // The image becomes the view's background, and the array's order must match the day
        // numbers.
        vi.setBackgroundResource((new int[]{R.drawable.terrelune0, R.drawable.terrelune1, R.drawable.terrelune2,
                R.drawable.terrelune3, R.drawable.terrelune4, R.drawable.terrelune5, R.drawable.terrelune6,
                R.drawable.terrelune7, R.drawable.terrelune8, R.drawable.terrelune9, R.drawable.terrelune10,
                R.drawable.terrelune11, R.drawable.terrelune12, R.drawable.terrelune13, R.drawable.terrelune14,
                R.drawable.terrelune15, R.drawable.terrelune16, R.drawable.terrelune17, R.drawable.terrelune18,
                R.drawable.terrelune19, R.drawable.terrelune20, R.drawable.terrelune21, R.drawable.terrelune22,
                R.drawable.terrelune23, R.drawable.terrelune24, R.drawable.terrelune25, R.drawable.terrelune26})[numero]);
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lune_terre, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// finish() returns to whichever activity started this one rather than opening a parent.
		if (id == android.R.id.home) {
    		this.finish();
    		return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
