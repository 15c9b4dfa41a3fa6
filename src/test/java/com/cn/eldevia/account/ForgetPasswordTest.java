package com.cn.eldevia.account;

import static com.cn.eldevia.account.RegisterTest.sms;
import static com.cn.eldevia.account.RegisterTest.toast;
import static com.cn.eldevia.account.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.ForgetPasswordActivity;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

	/** SMS code and a new password (mismatch and wrong code refused); then only the new password logs in. */
	@Test
	public void resetsPasswordThenLogsIn() throws Exception {
		Host.server();
		Host.schoolChosen();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.tvForgetpwd).performClick();
		ForgetPasswordActivity forget = Host.next(ForgetPasswordActivity.class);
		type(forget, R.id.etStudentnoforget, Host.STUDENT);
		type(forget, R.id.etregistphone, "13800000001");
		forget.findViewById(R.id.btObtainCodeforget).performClick();
		toast("发送短信验证码成功");
		// The "x" prefix keeps the code wrong while the real one is still read from the server, so
		// the later refusal comes from the code check.
		type(forget, R.id.etVerificationCode, "x" + sms("13800000001"));
		type(forget, R.id.etNewPassword, "654321");
		type(forget, R.id.etNewPasswordagaint, "654320");
		forget.findViewById(R.id.btSaveForgetnext).performClick();
		// This mismatch is caught before any request, so the toast is read at once with no wait on
		// the looper.
		assertEquals("新密码和旧密码不相同", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.etNewPasswordagaint, "654321");
		forget.findViewById(R.id.btSaveForgetnext).performClick();
		// The refusal arrives with the server's reply on another thread, hence the wait; the
		// screen must stay open for the retry.
		toast("验证码错误");
		assertFalse(forget.isFinishing());
		type(forget, R.id.etVerificationCode, sms("13800000001"));
		forget.findViewById(R.id.btSaveForgetnext).performClick();
		Host.until("reset", () -> forget.isFinishing());
		// Pausing and resuming runs the login form's lifecycle again before its student-number
		// field is checked.
		main.pause().resume();
		assertEquals(Host.STUDENT, ((EditText) main.get().findViewById(R.id.etStudentNo)).getText().toString());
		UpdatePwdTest.login(main.get(), Host.PASSWORD, "654321");
	}
}
