package com.cn.eldevia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.ChoiceSchoolActivity;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.activity.UpdateSoftActivity;
import com.cn.eldevia.activity.WelcomeActivity;
import com.cn.eldevia.util.SPreferences;
import com.cn.eldevia.util.SPreferencesmyy;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Start the app, choose a school, update check, welcome guide. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	/** No school yet opens the picker (list, a volume key leaves it open, search by name); the picked school is stored and shown on the login form. */
	@Test
	public void firstStartChoosesSchool() throws Exception {
		Host.server();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ChoiceSchoolActivity.class.getName(), pick.intent.getComponent().getClassName());
		ChoiceSchoolActivity choice = Robolectric.buildActivity(ChoiceSchoolActivity.class, pick.intent).setup().get();
		ListView list = choice.findViewById(R.id.xlvchoiceschoole);
		Host.until("school list", () -> Host.texts(list).contains("东城大学\n西山师范学院"));
		choice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse("a volume key closed the app", choice.isFinishing() || main.isFinishing());
		((EditText) choice.findViewById(R.id.etserchcontext)).setText("东城");
		Host.until("search", () -> !Host.texts(list).contains("西山"));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).equals("东城大学\n")) {
				list.getChildAt(i).performClick();
			}
		}
		assertTrue(choice.isFinishing());
		assertEquals("http://www.service-host.example/daxue/", SPreferencesmyy.getData(main, "REDIRECTURLLOGINRREGISTERFORGET", ""));
		assertEquals("10001", SPreferencesmyy.getData(main, "schoolcode", ""));
		shadowOf(main).receiveResult(pick.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		c.pause().resume();
		assertTrue(Host.texts(main.getWindow().getDecorView()).contains("东城大学"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btLogin).getVisibility());
	}

	/** A stored token goes straight to the home page. */
	@Test
	public void storedTokenOpensHomePage() throws Exception {
		Host.login();
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
		Host.next(HomePageActivity.class);
	}

	/** Screen back on over the home page: app!appUpdateInfo offers 1.1; "更新" downloads updateUrl and hands it to the installer. */
	@Test
	public void updateOfferedAndDownloaded() throws Exception {
		HomePageActivity home = screenBackOnOverHomePage().get();
		Host.until("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvShowMsg) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) d.findViewById(R.id.tvShowMsg)).getText().toString().startsWith("新版本1.1"));
		d.findViewById(R.id.btOkUpdateDouble).performClick();
		assertTrue(home.isFinishing());
		UpdateSoftActivity update = Host.next(UpdateSoftActivity.class);
		Host.until("download", () -> update.isFinishing());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	/** The home page left while its tab's update check is under way; the reply, shown later, finds no screen and is dropped. */
	@Test
	public void updateReplyAfterLeaving() throws Exception {
		ActivityController<HomePageActivity> c = screenBackOnOverHomePage();
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
			Thread.sleep(20);
		}
		Host.taskOnTop(c.get());
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A stored login opens the home page; its report shown, the screen goes off and on again, which starts the tab's update check. */
	private static ActivityController<HomePageActivity> screenBackOnOverHomePage() throws Exception {
		Host.login();
		Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		HomePageActivity home = c.get();
		Host.until("report", () -> Host.texts(home.getWindow().getDecorView()).contains("总分"));
		PowerManager pm = home.getSystemService(PowerManager.class);
		shadowOf(pm).setIsInteractive(false);
		c.pause();
		shadowOf(pm).setIsInteractive(true);
		c.resume();
		return c;
	}

	/** Four pages, one dot each; "enter" on the last records the first run and opens the home page. */
	@Test
	public void welcomeGuideEntersHomePage() {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = w.findViewById(R.id.vpContent_welcome);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		Host.until("last page", () -> w.findViewById(R.id.btnEnter_welcome) != null);
		assertTrue(((RadioButton) w.findViewById(R.id.rbPoint_welcome3)).isChecked());
		w.findViewById(R.id.btnEnter_welcome).performClick();
		assertEquals(false, SPreferences.getData(w, true, "FIRST_RUN"));
		assertTrue(w.isFinishing());
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
