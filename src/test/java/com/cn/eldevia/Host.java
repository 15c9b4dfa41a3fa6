package com.cn.eldevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;

import com.cn.eldevia.util.SPreferencesmyy;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

/** Test support: the stand-in school server, the main looper, and the screens the app starts. */
public final class Host {

	/** Seeded on the stand-in server (stubs/schoolserver/seed.json). */
	public static final String STUDENT = "2023001", PASSWORD = "123456";

	private Host() {
	}

	/** The stand-in server, running and back at its seed. */
	public static void server() throws Exception {
		SchoolServer.start();
		SchoolServer.reset();
	}

	/** Runs the main looper, as Android does, until the condition holds (replies come from other threads). */
	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for: " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The next activity the app started, brought up as Android would. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started, expected " + type.getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The school picked as ChoiceSchoolActivity stores it: the seeded 东城大学. */
	public static void schoolChosen() {
		SPreferencesmyy.setData(RuntimeEnvironment.getApplication(), "REDIRECTURLLOGINRREGISTERFORGET",
				"http://www.service-host.example/daxue/");
		SPreferencesmyy.setData(RuntimeEnvironment.getApplication(), "schoolcode", "10001");
		SPreferencesmyy.setData(RuntimeEnvironment.getApplication(), "schoolname", "东城大学");
	}

	/**
	 * Logs the seeded student in through the login form, as a user does, and returns the home
	 * page it opens; the token, profile and redirectUrl are stored as the app stores them.
	 */
	public static HomePageActivity login() throws Exception {
		server();
		schoolChosen();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.etStudentNo)).setText(STUDENT);
		((EditText) main.findViewById(R.id.etPassword)).setText(PASSWORD);
		main.findViewById(R.id.btLogin).performClick();
		until("login", () -> main.isFinishing());
		return next(HomePageActivity.class);
	}

	/** The app's task with the activity on top, as a device reports it (stopping a screen asks for it; the host's list is empty). */
	public static void taskOnTop(Activity top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top.getComponentName();
		shadowOf(top.getSystemService(ActivityManager.class)).setTasks(List.of(task));
	}

	/** Every text shown under the view (none of a collapsed view), one after another, for assertions on what the user sees. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE && !(view.isLaidOut() && view.getHeight() == 0)) {
			if (view instanceof TextView) {
				sb.append(((TextView) view).getText()).append('\n');
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					sb.append(texts(group.getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}
}
