/*
 * Shows how the moon looks on a stored day number from 0 to 26, kept under PREFS_AGE in shared
 * preferences and used to pick one of the 27 vue images. The connect button opens an animation
 * screen and, six seconds later, fetches JSON through getData. A valid day is saved, shown and
 * used to schedule the Alarmo broadcast for the next midnight. When Alarmo relaunches this
 * activity with name2 set, onCreate schedules the next midnight alarm again and finishes, so the
 * cycle repeats. The other button opens Earth_Moon with the same day.
 */
package com.ck.LunarTravel;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ck.travelofmoon.Earth_Moon;
import com.ck.travelofmoon.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActionBar gar=getActionBar();
		gar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#BA0113")));
		// One dialog per activity, reused by the rating prompt, which sets its content again each
		// time it is shown.
		final Dialog d = new Dialog(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		Log.d("MainActivity", "maint");
		final ConnectivityManager cmanage=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		image = (ImageView) findViewById(R.id.imageView1);
		TextView view =(TextView) findViewById(R.id.i);
		TextView v=(TextView) findViewById(R.id.connection);
		// The click listeners below read PREFS_AGE through sha, so it must be assigned before any
		// click can arrive.
		sha = getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Button bb = (Button) findViewById(R.id.button3);
		bb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Earth_Moon receives the stored day as valeur and uses it to index its own
				// 27-entry image array.
				startActivity(new Intent(MainActivity.this,Earth_Moon.class).putExtra("valeur", sha.getInt(PREFS_AGE, 0)));
				Random r=new Random();
				// nextInt(2) returns 0 or 1, so the rating dialog follows about half of the
				// clicks.
				int numero=r.nextInt(2);
				switch(numero){
				case 1:afficher();
				break;
				default:break;
				}
			}
			private void afficher() {

				Handler h=new Handler();
				// Runs two seconds later on the main thread, and the dialog belongs to this
				// activity rather than to Earth_Moon.
				h.postDelayed(new Runnable() {

					@Override
					public void run() {
						d.setContentView(R.layout.dialogview);
						ImageView imgev=(ImageView) d.findViewById(R.id.imageView1);
						imgev.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								Toast.makeText(getApplicationContext(), "like", Toast.LENGTH_LONG).show();
								final String appPackageName = getPackageName();
								// The market: scheme needs a store app; when none can handle it,
								// ActivityNotFoundException opens the web listing instead.
								try {

									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

								} catch (ActivityNotFoundException anfe) {

									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

								}

							}

						});
						d.setTitle("Like LunarTravel!");

						d.show();
					}

				}, 2000);

			}


		});

		Button b2 = (Button) findViewById(R.id.button2);
		Intent i = getIntent();
		// Only Alarmo sets name2 to true. finish() does not end onCreate, so the code below still
		// runs before the activity closes.
		if(i.getBooleanExtra("name2", false) == true){
			scheldalarm();
			finish();
		}
		sha.edit().putInt(PREFS_AGE, i.getIntExtra("name", 0));
		// Shows the stored day as a toast each time the activity is created.
		Toast.makeText(getApplicationContext(), "day: "+String.valueOf(sha.getInt(PREFS_AGE, 0)), Toast.LENGTH_LONG).show();
		b2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.e("MainActivity","message");
				NetworkInfo ninfo=cmanage.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when no network is active, so both conditions
				// count as offline.
				if(ninfo==null||!ninfo.isConnected())
				{
					v.setText("you should be connected to get data");
				}else {
					v.setText("connected");
					animation();
					Handler h=new Handler();
					// getData starts six seconds after the animation screen opens, and its result
					// restarts this activity.
					h.postDelayed(new Runnable() {

						@Override
						public void run() {
							Log.e("MainActivity","message2");
							new getData().execute("");
							Log.e("MainActivity","message1");
							desa=1;

						}

					}, 6000);
				}

			}
		});

		// The stored day indexes vue, so it must stay within 0 to 26. Alarmo resets values above
		// 26, and onPostExecute saves only values in range.
		image.setImageResource(vue[sha.getInt(PREFS_AGE, 0)]);

	}

	/**
	 * Schedules Alarmo for the next midnight, ignoring seconds. At 14:20 the delay is (23-14)*3600
	 * + (60-20)*60 = 34800 s, which lands on 00:00; at 00:00 it is a full 86400 s. Request code 1
	 * with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces the pending alarm.
	 */
	public void scheldalarm(){

		Calendar c= Calendar.getInstance();
		int heur =c.get(Calendar.HOUR_OF_DAY);
		int minute =c.get(Calendar.MINUTE);
		int nheur =(23 -heur)*3600;
		int nminute =(60-minute)*60;
		// The product is at most 86,400,000, so the int multiplication fits before it is widened
		// to long.
		long time =new GregorianCalendar().getTimeInMillis()+(nheur + nminute)*1000;
		Intent intentalarm=new Intent(this,Alarmo.class);
		AlarmManager almang=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
		almang.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(this, 1, intentalarm,
				PendingIntent.FLAG_UPDATE_CURRENT));

	}

	public void animation(){

		Toast.makeText(getBaseContext(), "animation", Toast.LENGTH_LONG).show();
		Intent StartAnimation = new Intent (this,Animation.class);
		startActivity(StartAnimation);

	}

	/**
	 * Uses the same midnight timing and request code as scheldalarm, so it replaces any alarm that
	 * scheldalarm set, and it also passes the fetched day as reminding. Data must parse as an int;
	 * onPostExecute checks this before calling here.
	 */
	public void scheldalarm2(){

		Calendar c= Calendar.getInstance();
		int heur =c.get(Calendar.HOUR_OF_DAY);
		int minute =c.get(Calendar.MINUTE);
		int nheur =(23 -heur)*3600;
		int nminute =(60-minute)*60;
		long time =new GregorianCalendar().getTimeInMillis()+(nheur + nminute)*1000;
		Intent intentalarm=new Intent(this,Alarmo.class);
		intentalarm.putExtra("reminding", Integer.parseInt(Data));
		AlarmManager almang=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
		almang.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(this, 1, intentalarm,
				PendingIntent.FLAG_UPDATE_CURRENT));

	}

	ImageView image;
	SharedPreferences sha;

	int h=0,jour=0,desa=0;
	int n=0;
	/**
	 * Every Nasa value from the last fetch, joined together. doInBackground writes it, and
	 * onPostExecute and scheldalarm2 read it.
	 */
	String Data="";
	String PREFS = "PREFS";
	String PREFS_AGE = "PREFS_AGE";
	/**
	 * Key for an optional stored server address; doInBackground falls back to a default URL when
	 * the key is absent.
	 */
	String PREFS_URL = "PREFS_URL";

	/**
	 * 27 images, one for each day from 0 to 26; every index into this array comes from PREFS_AGE.
	 */
	public int[] vue={R.drawable.vue0,R.drawable.vue1,R.drawable.vue2,R.drawable.vue3,R.drawable.vue4,R.drawable.vue5,R.drawable.vue6,R.drawable.vue7,R.drawable.vue8,R.drawable.vue9,R.drawable.vue10,R.drawable.vue11,R.drawable.vue12,R.drawable.vue13,R.drawable.vue14,R.drawable.vue15,R.drawable.vue16,R.drawable.vue17,R.drawable.vue18,R.drawable.vue19,R.drawable.vue20,R.drawable.vue21,R.drawable.vue22,R.drawable.vue23,R.drawable.vue24,R.drawable.vue25,R.drawable.vue26};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == R.id.item1)
		{
			Intent start =new Intent(this,Info.class);
			startActivity(start);
			return true;
		}

		// After the share chooser starts, this branch falls through to the superclass handler
		// instead of returning true.
		if(id == R.id.item2){
			Intent Ishare= new Intent(android.content.Intent.ACTION_SEND);
			Ishare.setType("text/plain");
			String title="moon";
			String message="utilisez LunarTravel pour voir en temps et en r\u00e9alit\u00e9 l'apparence de la lune pendans son voyage autour de la terre \n https://play.google.com/store/apps/details?id="+getPackageName();
			Ishare.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
			Ishare.putExtra(android.content.Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(Ishare,"shared"));
		}

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Fetches the day off the main thread and applies it on the main thread. AsyncTask makes the
	 * Data written in doInBackground visible in onPostExecute.
	 */
	public class getData extends AsyncTask<String, Void, String>{
		String result = "";
		String sData ;
		String name;
		TextView vx;
		Context con;
		InputStream isr = null;

		@Override
		protected String doInBackground(String... arg) {
			// Cleared first so the values from an earlier fetch are not appended to.
			Data = "";
			HttpClient httpclient= new DefaultHttpClient();
			try{
				HttpPost httppost= 
						new HttpPost(sha.getString(PREFS_URL, "http://moon-data.example/getvarriable.php"));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				// Any failure here is swallowed and leaves isr null.
				isr = entity.getContent();
			}
			catch (Exception e){
			}
			// convert to string
			try{
				// If the request failed, isr is null and this constructor throws, leaving result
				// empty. The JSON parse below then fails and Data stays empty.
				BufferedReader reader = new BufferedReader(new InputStreamReader(isr, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while((line = reader.readLine()) != null){
					// Lines are joined without separators, which does not change the meaning of
					// the JSON.
					sb.append(line);
				}
				isr.close();
				result = sb.toString();

			}
			catch(Exception e){

			}
			finally{
				// Closes the connection, also when reading stopped part way.
				httpclient.getConnectionManager().shutdown();
			}
			try {
				// Expects a top-level array and appends each element's Nasa string, so
				// [{"Nasa":"1"},{"Nasa":"4"}] gives Data "14" and day 14. A missing Nasa key
				// throws and stops the loop, and Data keeps what was already appended.
				JSONArray jarray= new JSONArray(result);
				for(int i=0; i< jarray.length();i++){
					JSONObject json = jarray.getJSONObject(i);
					Data+=json.getString("Nasa");
				}
				// The return value is never used; onPostExecute works from Data.
				return "Executed";
			}
			catch (Exception e){

			}

			return "Executed";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			int age;
			try {
				// Empty or non-numeric Data becomes -1 and takes the not charged branch.
				age = Integer.parseInt(Data);
			} catch (NumberFormatException e) {
				age = -1;
			}
			// Keeps the saved day a valid index into vue, which has 27 entries.
			if (age >= 0 && age < vue.length) {
				sha.edit().putInt(PREFS_AGE, age).apply();
				image.setImageResource(vue[sha.getInt(PREFS_AGE, 0)]);
				scheldalarm2();
				Toast.makeText(getApplicationContext(), "charged", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "not charged", Toast.LENGTH_LONG).show();
			}

			// The new instance rebuilds the screen from preferences; it has no name2 extra, so it
			// stays open.
			startActivity(new Intent(MainActivity.this,MainActivity.class));
			finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
}
