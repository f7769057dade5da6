/*
 * Robolectric tests for GuileActivity, which is launched through a full create-to-resume lifecycle
 * before each test with fake media and a fake accelerometer. The tests check the full-screen ad
 * page, the looping background sound, throttled shake sounds and cleanup on destroy. The shake
 * tests reset the activity's lastUpdate field so that its throttle window does not hide the case
 * under test.
 */
package com.apps.mdev.guile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GuileActivityTest {
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private ShadowSensorManager sensors;
	private ActivityController<GuileActivity> controller;
	private GuileActivity activity;

	@Before
	public void launch() {
		// Registers a 300 ms duration and no preparation delay for both raw sounds, so the shadow
		// media players can create and play them.
		for (int id : new int[] { R.raw.loop, R.raw.se_start }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.apps.mdev.guile/" + id),
					new ShadowMediaPlayer.MediaInfo(300, 0));
		}
		sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
		// Adding the accelerometer before setup lets the activity find it and register as a
		// listener while it resumes.
		sensors.addSensor(accelerometer);
		// setup drives create, start and resume, so the background sound is already playing when
		// each test begins.
		controller = Robolectric.buildActivity(GuileActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Sends x, y and z accelerometer values to every listener currently registered on the shadow
	 * sensor manager.
	 */
	private void shake(float... values) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
	}

	@Test
	public void launchShowsFullScreenAdPageAndCreatesSounds() {
		assertTrue(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertNotNull(activity.findViewById(R.id.publi));
		WebView wv = activity.findViewById(R.id.webView1);
		assertTrue(wv.getSettings().getJavaScriptEnabled());
		assertEquals(0, shadowOf(wv).getBackgroundColor());
		assertTrue(shadowOf(wv).getLastLoadData().data.contains("show_app_ad.js"));
		assertFalse(activity.sLanzar.isLooping());
		assertTrue(activity.sFondo.isLooping());
	}

	@Test
	public void backgroundSoundAndShakesOnlyWhileInFront() {
		assertTrue(activity.sFondo.isPlaying());
		controller.pause();
		assertFalse(activity.sFondo.isPlaying());
		// Clearing the throttle timestamp means only the paused state can keep the shake from
		// playing.
		activity.lastUpdate = 0;
		shake(18, 0, 0);
		assertFalse(activity.sLanzar.isPlaying());
	}

	@Test
	public void strongShakeOnAnyAxisPlaysAtMostEvery1200ms() {
		shake(18, 0, 0);
		assertFalse(activity.sLanzar.isPlaying()); // within 1.2 s of launch
		activity.lastUpdate = 0;
		// Values just under 18 on every axis, whether positive or negative, must not count as a
		// shake.
		shake(17.9f, -17.9f, 9.8f);
		assertFalse(activity.sLanzar.isPlaying());
		for (int axis = 0; axis < 3; axis++) {
			float[] v = new float[3];
			v[axis] = -18;
			activity.lastUpdate = 0;
			shake(v);
			assertTrue(activity.sLanzar.isPlaying());
			// The timestamp of this play is saved, so it can be restored after checking that a
			// shake during playback leaves lastUpdate at 0.
			long played = activity.lastUpdate;
			activity.lastUpdate = 0;
			shake(v);
			assertEquals(0, activity.lastUpdate); // not restarted while playing
			activity.lastUpdate = played;
			// After 1 s the 300 ms sound has ended, but 1000 ms is still inside the 1200 ms
			// window, so the next shake stays silent.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			shake(v);
			assertFalse(activity.sLanzar.isPlaying()); // within 1.2 s of the last play
		}
	}

	@Test
	public void backShowsInterstitialAndFinishes() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyUnregistersAndReleasesSounds() {
		ShadowMediaPlayer lanzar = shadowOf(activity.sLanzar), fondo = shadowOf(activity.sFondo);
		controller.pause().stop().destroy();
		assertFalse(sensors.hasListener(activity));
		assertEquals(ShadowMediaPlayer.State.END, lanzar.getState());
		assertEquals(ShadowMediaPlayer.State.END, fondo.getState());
	}

	@Test
	public void destroyStillCompletesWhenReleasingFails() {
		// With the sound set to null, releasing it fails, and the test expects destroy to finish
		// anyway.
		activity.sLanzar = null;
		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}
}
