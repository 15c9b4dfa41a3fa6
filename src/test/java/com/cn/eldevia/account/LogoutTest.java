/*
 * Covers logging out from the home page's side menu. logsOut checks the stored token is cleared,
 * only one login form starts and the home page finishes, then puts the old token back and uses it
 * from the change-password screen, expecting the lapsed-session toast, a cleared token and a new
 * login form. logsOutOfLapsedSession resets the server under a logged-in home page so that the
 * logout request itself meets a lapsed session.
 */
package com.cn.eldevia.account;

import static com.cn.eldevia.account.RegisterTest.started;
import static com.cn.eldevia.account.RegisterTest.toast;
import static com.cn.eldevia.account.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.activity.UpdatePwdActivity;
import com.cn.eldevia.util.SPreferencesmyy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	/** Side menu log out: token gone, one login form; the old token is then a session over ("-1"): message, login. */
	@Test
	public void logsOut() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HomePageActivity home = Host.login();
		// Kept so it can be stored again after logout clears it.
		Object token = SPreferencesmyy.getData(app, "access_token", "");
		home.findViewById(R.id.llSaveOut).performClick();
		MainActivity main = Host.next(MainActivity.class);
		// The default "x" tells a token cleared to "" apart from a missing key.
		assertEquals("", SPreferencesmyy.getData(app, "access_token", "x"));
		Host.until("logged out", () -> home.isFinishing());
		// started() only peeks, and Host.next already took the first login form, so null means no
		// second one was started.
		assertEquals(null, started());
		assertFalse(main.isFinishing());
		// Storing the logged-out token again makes the next request carry a session the server
		// treats as over.
		SPreferencesmyy.setData(app, "access_token", token);
		UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		type(update, R.id.etOldPwd, Host.PASSWORD);
		type(update, R.id.etNewPwd, "654321");
		type(update, R.id.etNewPwdAgain, "654321");
		update.findViewById(R.id.btChangePwdOk).performClick();
		toast("登录已失效，请重新登录");
		assertEquals("", SPreferencesmyy.getData(app, "access_token", "x"));
		Host.next(MainActivity.class);
	}

	/** Log out once the session is over: the "-1" reply starts the login form again, as such replies do. */
	@Test
	public void logsOutOfLapsedSession() throws Exception {
		HomePageActivity home = Host.login();
		// Resetting the server to its seed makes the login's session lapse, so the logout request
		// gets the "-1" reply.
		SchoolServer.reset();
		home.findViewById(R.id.llSaveOut).performClick();
		Host.next(MainActivity.class);
		Host.until("logged out", () -> home.isFinishing());
		// Unlike logsOut, a second login form is expected here, started by the "-1" handling after
		// the one Host.next took.
		assertNotNull("no login form after the -1 reply", started());
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
	}
}
