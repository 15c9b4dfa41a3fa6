package com.cn.eldevia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.activity.RegisterOneActivity;
import com.cn.eldevia.activity.RegisterThreeActivity;
import com.cn.eldevia.activity.RegisterTwoActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** The code in the SMS the stand-in server sent. */
	@SuppressWarnings("unchecked")
	static String sms(String mobile) throws Exception {
		// The class is found through the system class loader and read by reflection; passing true
		// runs its static initialisers if they have not run yet.
		Field f = Class.forName("schoolserver.SchoolServer", true, ClassLoader.getSystemClassLoader()).getDeclaredField("smsCodes");
		// Lets the field be read whatever its access modifier.
		f.setAccessible(true);
		// A static field, so get takes null; the result is null for a mobile number that was never
		// sent a code.
		return ((Map<String, String>) f.get(null)).get(mobile);
	}

	static Intent started() {
		// Peeking leaves the intent queued, so a later Host.next can still take and check it.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	static void toast(String text) {
		// Toasts that follow a server reply are posted to the main looper from the reply's thread,
		// so this waits instead of reading once.
		Host.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Student number, then pick the one school of the list. */
	private static void lookUp(RegisterOneActivity one, String no) {
		type(one, R.id.etIndexno, no);
		one.findViewById(R.id.btFindMsgNext).performClick();
		Host.until("school list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lvRecommend) != null);
		Dialog schools = ShadowDialog.getLatestDialog();
		ListView list = schools.findViewById(R.id.lvRecommend);
		assertEquals(1, list.getAdapter().getCount());
		// performItemClick needs a row view, so one is built from the adapter for position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		schools.findViewById(R.id.btDialogOk).performClick();
	}

	/** From the login form's "register", past the refusals, to the automatic login. */
	@Test
	public void registersAndLogsIn() throws Exception {
		Host.server();
		Host.schoolChosen();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.btRegisterNewname).performClick();
		RegisterOneActivity one = Host.next(RegisterOneActivity.class);
		// With the field empty the refusal is shown without a request, so the toast can be read
		// straight away.
		one.findViewById(R.id.btFindMsgNext).performClick();
		assertEquals("请输入学号/身份证号", ShadowToast.getTextOfLatestToast());
		lookUp(one, Host.STUDENT);
		// The seeded student is already registered, so this lookup is refused and no next screen
		// starts.
		toast("该学号已注册，请直接登录");
		lookUp(one, "2023003");
		// The unregistered 2023003 is found; the wait peeks so that Host.next below can still take
		// the screen.
		Host.until("student found", () -> started() != null);
		RegisterTwoActivity two = Host.next(RegisterTwoActivity.class);
		// Host.texts ends each TextView's text with a newline, hence the trailing one.
		assertEquals("2023003  王强  大学二年级  体育2301班\n", Host.texts(two.findViewById(R.id.tvstuMsg)));
		two.findViewById(R.id.btRgitserNextTwo).performClick();
		RegisterThreeActivity three = Host.next(RegisterThreeActivity.class);
		type(three, R.id.etPhoneNumber, "13900000003");
		three.findViewById(R.id.btObtainCode).performClick();
		toast("发送短信验证码成功");
		type(three, R.id.etPassword, "abc123");
		three.findViewById(R.id.btRegisterok).performClick();
		// An empty code is refused before any request, so the toast is read at once.
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(three, R.id.etVerificationCode, "x" + sms("13900000003"));
		three.findViewById(R.id.btRegisterok).performClick();
		toast("验证码错误");
		assertFalse(three.isFinishing());
		type(three, R.id.etVerificationCode, sms("13900000003"));
		three.findViewById(R.id.btRegisterok).performClick();
		Host.until("bound", () -> three.isFinishing());
		// Binding on the third step also closes the first two steps still open under it.
		assertTrue(one.isFinishing() && two.isFinishing());
		main.pause().resume();
		// After the pause and resume the login form signs in with what registration stored, and
		// finishes as the home page opens.
		Host.until("automatic login", () -> main.get().isFinishing());
		assertEquals("王强", Host.next(HomePageActivity.class).getIntent().getStringExtra("name"));
	}

	/** The last step brought back alone (the app's process restarted under it): the binding closes it. */
	@Test
	public void bindsOnRestoredLastStep() throws Exception {
		Host.server();
		Host.schoolChosen();
		// With no earlier steps recorded, this reproduces a process restart that brought back only
		// the last step.
		RegisterOneActivity.instance = null;
		RegisterTwoActivity.instance = null;
		RegisterThreeActivity three = Robolectric.buildActivity(RegisterThreeActivity.class, new Intent().putExtra("studentno ", "2023004")).setup().get();
		type(three, R.id.etPhoneNumber, "13900000004");
		three.findViewById(R.id.btObtainCode).performClick();
		toast("发送短信验证码成功");
		type(three, R.id.etVerificationCode, sms("13900000004"));
		type(three, R.id.etPassword, "abc123");
		three.findViewById(R.id.btRegisterok).performClick();
		// The step must still close after binding, with no earlier steps left to close.
		Host.until("bound", () -> three.isFinishing());
	}
}
