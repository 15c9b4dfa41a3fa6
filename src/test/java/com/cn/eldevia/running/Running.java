package com.cn.eldevia.running;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.RunningRecordsAnalysisActivity;
import com.cn.eldevia.model.RunningRecordObject;
import com.cn.eldevia.util.DBCreateUtil;
import com.lidroid.xutils.DbUtils;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Test support for the running tests. */
final class Running {
	private Running() {
	}

	/** Drops the database handle and the location proxy that an earlier test's application left behind. */
	static void fresh() throws Exception {
		for (Class<?> c : new Class<?>[] {DBCreateUtil.class, LocationManagerProxy.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	static DbUtils db() {
		return DBCreateUtil.getInstance().getDB(RuntimeEnvironment.getApplication());
	}

	/** A run kept on the phone and not yet sent, as FragmentRunning saves it; journey: JSON of the track's pieces. */
	static void saved(String start, String km, String duration, String journey) throws Exception {
		RunningRecordObject r = new RunningRecordObject();
		r.setStarttime(start);
		r.setKm(km);
		r.setDuration(duration);
		r.setSpeed("9.9");
		r.setCalorie("134");
		r.setJourney(journey);
		r.setBegin_latitude("39.9");
		r.setBegin_longitude("116.4");
		r.setEnd_latitude("39.91");
		r.setEnd_longitude("116.402");
		db().save(r);
	}

	/** Where the stand-in server keeps the seeded student's first run starting and ending: "lat lng lat lng". */
	static String sentPlaces() throws Exception {
		Field f = Class.forName("schoolserver.SchoolServer", true, ClassLoader.getSystemClassLoader()).getDeclaredField("db");
		f.setAccessible(true);
		JSONArray students = new JSONObject(f.get(null).toString()).getJSONArray("students");
		for (int i = 0; i < students.length(); i++) {
			if (students.getJSONObject(i).getString("studentno").equals(Host.STUDENT)) {
				JSONObject run = students.getJSONObject(i).getJSONArray("runs").getJSONObject(0);
				return run.getString("begin_latitude") + " " + run.getString("begin_longitude") + " "
						+ run.getString("end_latitude") + " " + run.getString("end_longitude");
			}
		}
		return null;
	}

	/** The analysis screen, opened from the totals on the running page. */
	static RunningRecordsAnalysisActivity analysis(HomePageActivity home) {
		home.findViewById(R.id.iv_torunning).performClick();
		Host.until("running page", () -> home.findViewById(R.id.rl_parent) != null);
		home.findViewById(R.id.rl_parent).performClick();
		return Host.next(RunningRecordsAnalysisActivity.class);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A finger down at x, moved to toX, and up. */
	static void touch(View v, float x, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
