/*
 * Checks changing the password from the home page's side menu: the empty-field and mismatch checks
 * made in the app, the server's refusal of a wrong old password, then a change that closes both
 * the home page and the change screen and opens exactly one login form. The login helper, shared
 * with ForgetPasswordTest, proves on a login form that the old password is refused with the
 * server's message and that the new one opens the home page.
 */
package com.cn.eldevia.account;

import static com.cn.eldevia.account.RegisterTest.started;
import static com.cn.eldevia.account.RegisterTest.toast;
import static com.cn.eldevia.account.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.activity.UpdatePwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePwdTest {

	/** On the login form: the old password is refused with the server's message, the new one opens the home page. */
	static void login(MainActivity main, String old, String now) {
		type(main, R.id.etPassword, old);
		main.findViewById(R.id.btLogin).performClick();
		// The refusal comes with the server's reply, so it is waited for; the login form stays
		// open for the second try.
		toast("密码错误");
		type(main, R.id.etPassword, now);
		main.findViewById(R.id.btLogin).performClick();
		// The login form finishes as the home page starts, which Host.next then takes and checks.
		Host.until("login", () -> main.isFinishing());
		Host.next(HomePageActivity.class);
	}

	/** The app's own checks, the server's refusal of a wrong old password, then back to the login form. */
	@Test
	public void changesPasswordBackToLogin() throws Exception {
		HomePageActivity home = Host.login();
		home.findViewById(R.id.llChagePwd).performClick();
		UpdatePwdActivity update = Host.next(UpdatePwdActivity.class);
		update.findViewById(R.id.btChangePwdOk).performClick();
		// Empty fields are refused before any request, so the toast is read without waiting.
		assertEquals("请输入旧密码和新密码", ShadowToast.getTextOfLatestToast());
		type(update, R.id.etOldPwd, "000000");
		type(update, R.id.etNewPwd, "654321");
		type(update, R.id.etNewPwdAgain, "654320");
		update.findViewById(R.id.btChangePwdOk).performClick();
		assertEquals("新密码和确认信密码不一致", ShadowToast.getTextOfLatestToast());
		type(update, R.id.etNewPwdAgain, "654321");
		update.findViewById(R.id.btChangePwdOk).performClick();
		// "000000" is not the seeded password, so this refusal comes from the server and is waited
		// for.
		toast("原密码错误");
		type(update, R.id.etOldPwd, Host.PASSWORD);
		update.findViewById(R.id.btChangePwdOk).performClick();
		toast("修改密码成功");
		assertTrue(home.isFinishing() && update.isFinishing());
		MainActivity main = Host.next(MainActivity.class);
		// null shows that only one login form was started after the change.
		assertEquals(null, started());
		login(main, Host.PASSWORD, "654321");
	}
}
