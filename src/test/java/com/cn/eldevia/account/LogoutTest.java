package com.cn.eldevia.account;

import static com.cn.eldevia.account.RegisterTest.started;
import static com.cn.eldevia.account.RegisterTest.toast;
import static com.cn.eldevia.account.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	/** Side menu log out: token gone, one login form; the old token is then a session over ("-1"): message, login. */
	@Test
	public void logsOut() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HomePageActivity home = Host.login();
		Object token = SPreferencesmyy.getData(app, "access_token", "");
		home.findViewById(R.id.llSaveOut).performClick();
		MainActivity main = Host.next(MainActivity.class);
		assertEquals("", SPreferencesmyy.getData(app, "access_token", "x"));
		Host.until("logged out", () -> home.isFinishing());
		assertEquals(null, started());
		assertFalse(main.isFinishing());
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
}
