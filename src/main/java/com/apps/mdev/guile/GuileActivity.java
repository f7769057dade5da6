/*
 * Plays a looping background track while the activity is in the foreground, and a one-shot sound
 * when the accelerometer reports a strong shake. onCreate builds both MediaPlayers and gets the
 * sensor manager. onResume and onPause pair sensor registration with starting and pausing the
 * background track. onDestroy releases both players.
 */
package com.apps.mdev.guile;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.google.ads.AdView;

public class GuileActivity extends Activity implements SensorEventListener{
	boolean _flashAvailable = false;
	boolean prepared;
	MediaPlayer sLanzar, sFondo;
	private SensorManager sensorManager;
	float maxVolume = 14.0f;
	private AdView adView;
	
	double ax, ay, az, lastx, lasty, lastz;
	/**
	 * Time of the last shake sound, in epoch milliseconds; set in onCreate, so a shake within 1.2
	 * s of creation is also ignored.
	 */
	long lastUpdate = 0;

	/**
	 * Shows an interstitial and then finishes the activity itself rather than calling super.
	 */
	public void onBackPressed() {
	    AdService ads = AppBrain.getAds();
	    ads.showInterstitial(this);
	    finish();
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.TRANSPARENT);
		// requestWindowFeature has to run before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		AppBrain.init(this);
		 

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		prepared = false;
		
		 
		setContentView(R.layout.main);
		WebView wv = findViewById(R.id.webView1);
	    wv.getSettings().setJavaScriptEnabled(true);
	    
	    wv.setBackgroundColor(Color.TRANSPARENT);

	
	    String html = "<html><body style='margin:0;padding:0;'><script type='text/javascript' src='https://ad.leadboltads.net/show_app_ad.js?section_id=YOUR_SECTION_ID'></script></body></html>";
	    wv.loadData(html, "text/html", "utf-8");
	    
	    
	    
	    
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		
		lastUpdate = System.currentTimeMillis();
		
		lastz = lasty = lastx = 0;
		sLanzar = MediaPlayer.create(GuileActivity.this, R.raw.loop);
		sLanzar.setVolume(maxVolume, maxVolume);
        sLanzar.setLooping(false);
        
		
		sFondo = MediaPlayer.create(GuileActivity.this, R.raw.se_start);
		
		sFondo.setVolume(maxVolume, maxVolume);
        sFondo.setLooping(true);
		
	}

	@Override
	public void onDestroy() {
		// All steps share one try, so an exception is only printed and super.onDestroy still runs.
		try {
			sensorManager.unregisterListener(this);
			sLanzar.stop();
			sLanzar.release();
			sFondo.release();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause keeps the listener active only while the
		// activity is in the foreground; SENSOR_DELAY_GAME gives a fast event rate.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		sFondo.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		sFondo.pause();
		super.onPause();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		try {

			// Play the sound on a strong shake, at most once every 1.2 seconds
			if((Math.abs(event.values[0]) >= 18 || Math.abs(event.values[1]) >= 18 || Math.abs(event.values[2]) >= 18)){
					if(!sLanzar.isPlaying()){
						// Both checks must pass: with the last sound started at t = 0 and already
						// finished, a shake at t = 1100 ms is still skipped.
						if((System.currentTimeMillis() - lastUpdate) > 1200){
							sLanzar.start();
							lastUpdate = System.currentTimeMillis();
						}
						
					}
				 
			}

		} catch (Exception ex) {
			ex.printStackTrace(); 
		}
	}

}
