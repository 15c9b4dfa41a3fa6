/*
 * Drives the running page end to end with Robolectric. A logged-in student opens the page, and
 * each test feeds GPS fixes, advances the main looper's clock and presses buttons. It then reads
 * the figures shown, the dialogs, the toasts, the local database and the server's stored runs.
 * turn replaces home and page after a recreate. idle is the only place that advances time, and it
 * builds or destroys the timing service to match what the app asked for, so the tests call it
 * after every step.
 */
package com.cn.eldevia.running;

import static com.cn.eldevia.running.Running.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.model.RunningRecordObject;
import com.cn.eldevia.service.RunningTimeService;
import com.lidroid.xutils.db.sqlite.Selector;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

// FragmentRunning times the pace by System.currentTimeMillis: instrumented, that follows the test's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cn.eldevia.fragment")
public class RecordRunTest {
	/**
	 * The home page now on screen; turn replaces it with the recreated instance.
	 */
	private HomePageActivity home;
	/**
	 * Root of home's window, where every lookup starts; it must be refreshed together with home.
	 */
	private View page;
	/**
	 * Controller of the timing service while the app has it started, null otherwise; only idle
	 * creates or destroys it.
	 */
	private ServiceController<RunningTimeService> timer;

	@Before
	public void setUp() throws Exception {
		Running.fresh();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		home = Host.login();
		page = home.getWindow().getDecorView();
		page.findViewById(R.id.iv_torunning).performClick();
		// The count view exists only once the running page is built, and an empty database gives
		// zero runs.
		Host.until("totals", () -> page.findViewById(R.id.view_running_count) != null
				&& text(page.findViewById(R.id.view_running_count), R.id.tv_count_value).equals("0"));
	}

	@Test
	public void runIsTimedSavedUploadedAndCounted() throws Exception {
		fix(39.9000);
		click(R.id.iv_start_running);
		Host.until("countdown", () -> page.findViewById(R.id.view_running_data).isShown());
		// Builds the timing service that the start of the run asked for, without advancing the
		// clock.
		idle(0);
		// Five steps of 5 s, each followed by a fix 0.0002° further north, about 5 × 22 = 111 m in
		// all.
		for (int i = 1; i <= 5; i++) {
			idle(5);
			fix(39.9000 + 0.0002 * i); // 22 m every 5 s
		}
		// 0.111 km rounds to 0.11, and 25 s have passed; the pace and calories are the app's own
		// figures.
		assertEquals("0.11 00:00:25 03:44 10", shown(R.id.view_running_data));
		// A real touch dispatched through the window, so it reaches whatever view lies on top of
		// the start button during a run.
		tap(R.id.iv_start_running); // pause
		idle(5);
		// 0.009°, about 1 km, from the last fix.
		fix(39.9100); // moved while paused: not counted
		idle(5);
		click(R.id.tv_continue);
		idle(5);
		fix(39.9102);
		// 0.111 + 0.022 km shows as 0.13, and the clock reads 25 + 5 = 30 s, so neither the 10 s
		// of pause nor the 1 km jump is counted.
		assertEquals("0.13 00:00:30 03:44 11", shown(R.id.view_running_data));
		click(R.id.iv_start_running);
		click(R.id.tv_complete);
		answer("确定结束本次跑步吗？", R.id.bt_ok);
		Host.until("upload", () -> "跑步记录上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// Begin is the first fix and end is the last, both on the 116.4 meridian.
		assertEquals("39.9 116.4 39.9102 116.4", Running.sentPlaces());
		Host.until("totals", () -> shown(R.id.view_running_count).equals("1 0.13"));
		List<RunningRecordObject> saved = Running.db().findAll(Selector.from(RunningRecordObject.class));
		assertEquals(1, saved.size());
		RunningRecordObject r = saved.get(0);
		assertEquals("0.13 00:00:30 11 true", r.getKm() + " " + r.getDuration() + " " + r.getCalorie() + " " + r.isUploadSuccess());
		// the track in two pieces, before and after the pause; the way to the paused fix left out
		JSONArray track = new JSONArray(r.getJourney());
		// Six points: the starting fix and the five taken every 5 s before the pause.
		assertEquals(6, track.getJSONArray(0).length());
		assertEquals(2, track.getJSONArray(1).length());
	}

	@Test
	public void waitsForGpsAndAsksBeforeDroppingAShortRun() throws Exception {
		// With GPS off, start only shows a toast and no search begins.
		shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		click(R.id.iv_start_running);
		assertEquals("GPS没有开启，无法准确记录。", ShadowToast.getTextOfLatestToast());
		shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		click(R.id.iv_start_running);
		assertTrue(page.findViewById(R.id.rl_gps_search).isShown());
		fix(39.9000); // the first fix ends the search and starts the countdown
		Host.until("countdown", () -> page.findViewById(R.id.view_running_data).isShown());
		idle(5);
		// 0.00005° is about 5.6 m, which still shows as 0.01 km with two decimals.
		fix(39.90005);
		assertEquals("0.01", text(page.findViewById(R.id.view_running_data), R.id.tv_kil_value)); // counted from the first fix
		click(R.id.iv_start_running);
		click(R.id.tv_complete);
		// Answering no keeps the run going, with the complete button still shown.
		answer("跑步距离太短，本次记录不会保存，确定结束吗？", R.id.bt_no);
		assertTrue(page.findViewById(R.id.tv_complete).isShown());
		click(R.id.tv_complete);
		answer("跑步距离太短，本次记录不会保存，确定结束吗？", R.id.bt_ok);
		assertTrue(page.findViewById(R.id.view_running_count).isShown());
		assertTrue(Running.db().findAll(Selector.from(RunningRecordObject.class)).isEmpty());
	}

	@Test
	public void turningThePhoneEndsTheCountdownAndTheRun() throws Exception {
		// Catches any exception thrown on another thread during the countdown across the recreate;
		// the old handler is put back before the assertion, so a failure cannot leave the new one
		// in place.
		Throwable[] died = new Throwable[1];
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> died[0] = e);
		fix(39.9000);
		click(R.id.iv_start_running);
		turn();
		// A real wait, because the looper's clock is not advanced here.
		Thread.sleep(4000); // past the countdown
		Thread.setDefaultUncaughtExceptionHandler(was);
		assertNull(died[0]);
		fix(39.9000);
		click(R.id.iv_start_running);
		Host.until("run", () -> page.findViewById(R.id.view_running_data).isShown());
		turn();
		fix(39.9000);
		click(R.id.iv_start_running); // starts a new run
		// A countdown shows again, so the run from before the turn is not carried into the new
		// page.
		assertTrue(page.findViewById(R.id.tv_countdown).isShown());
	}

	/** Turns the phone: Android makes the home page again, and the running page is opened on it. */
	@SuppressWarnings("unchecked")
	private void turn() {
		Host.taskOnTop(home);
		home.recreate();
		idle(0);
		// Recreate replaces the activity object; Robolectric's controller, read from the shadow's
		// private field, holds the new one.
		home = ((ActivityController<HomePageActivity>) ReflectionHelpers.getField(shadowOf(home), "controller")).get();
		page = home.getWindow().getDecorView();
		page.findViewById(R.id.iv_torunning).performClick();
		Host.until("running page", () -> page.findViewById(R.id.view_running_count) != null);
	}

	private String shown(int view) {
		// Joins the texts under the view, trims the ends and turns newlines into spaces, e.g.
		// "0.11 00:00:25 03:44 10".
		return Host.texts(page.findViewById(view)).trim().replace('\n', ' ');
	}

	private void click(int id) {
		page.findViewById(id).performClick();
		idle(0);
	}

	/** A finger's tap at the centre of the view, dispatched to the window: it reaches whatever lies on top there. */
	private void tap(int id) {
		View v = page.findViewById(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Centre of the view in window coordinates, which is where dispatch to the window expects
		// them.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		idle(0);
	}

	/** Checks the question of the dialog on screen and presses one of its buttons. */
	private void answer(String question, int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(question, text(d.getWindow().getDecorView(), R.id.tv_content));
		d.findViewById(button).performClick();
		idle(0);
	}

	/** A GPS fix on the same meridian. */
	private void fix(double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		// Longitude stays at 116.4 so only latitude changes; 0.0001° of latitude is about 11 m.
		l.setLongitude(116.4);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(gps()).simulateLocation(l);
		idle(0);
	}

	private static LocationManager gps() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Lets the seconds pass, starting and stopping the timing service as Android does when the app asks. */
	private void idle(int seconds) {
		// Advances the main looper's clock, running every task that falls due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		// Robolectric records started services without running them; this takes the next start
		// request.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// A stop destroys the current service before any start builds a new one from its intent.
		if (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null && timer != null) {
			timer.destroy();
			timer = null;
		}
		// A start while a service is already built keeps the existing one.
		if (started != null && timer == null) {
			timer = Robolectric.buildService(RunningTimeService.class, started).create();
		}
	}
}
