package com.cn.eldevia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.activity.WvSurveyActivity;
import com.cn.eldevia.util.SPreferencesmyy;
import com.cn.eldevia.util.WebJavaScriptInterface;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in, fill in the survey. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** The seeded student logs in; the token is stored and the home page opens. */
	@Test
	public void loginOpensHomePage() throws Exception {
		HomePageActivity home = Host.login();
		assertTrue(Host.texts(home.getWindow().getDecorView()).contains("查看全部成绩"));
		assertFalse(SPreferencesmyy.getData(home, "access_token", "").toString().isEmpty());
		assertEquals("http://www.service-host.example/daxue/", SPreferencesmyy.getData(home, "REDIRECTURL", ""));
	}

	/** Empty fields get the app's own message, a wrong password the server's; the form stays. */
	@Test
	public void badInputShowsMessages() throws Exception {
		Host.server();
		Host.schoolChosen();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("请输入学号和密码", submit(main, "", ""));
		assertEquals("请输入登录密码", submit(main, Host.STUDENT, ""));
		assertEquals("请输入学号", submit(main, "", Host.PASSWORD));
		submit(main, Host.STUDENT, "654321");
		Host.until("login reply", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(main.isFinishing());
		assertEquals("", SPreferencesmyy.getData(main, "access_token", ""));
	}

	/** A student who owes the survey gets the page from login; once sent, it leads on to the home page, and is not asked again. */
	@Test
	public void surveyLeadsToHomePage() throws Exception {
		Host.server();
		Host.schoolChosen();
		WvSurveyActivity survey = login("2023002", WvSurveyActivity.class);
		WebView web = survey.findViewById(R.id.wvSurvey);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(survey.getIntent().getStringExtra("surveyURL"), url);
		// Robolectric's WebView runs no page: send the form as the page does; its answer calls android.surveyFinish().
		assertTrue(post(url, "q1=3%2B&q2=run").contains("android.surveyFinish()"));
		((WebJavaScriptInterface) shadowOf(web).getJavascriptInterface("android")).surveyFinish();
		Host.until("home", () -> survey.isFinishing());
		Host.next(HomePageActivity.class);
		SPreferencesmyy.setData(survey, "access_token", "");
		login("2023002", HomePageActivity.class);
	}

	private static String submit(MainActivity main, String no, String pwd) {
		((EditText) main.findViewById(R.id.etStudentNo)).setText(no);
		((EditText) main.findViewById(R.id.etPassword)).setText(pwd);
		main.findViewById(R.id.btLogin).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static <T extends Activity> T login(String no, Class<T> next) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		submit(main, no, Host.PASSWORD);
		Host.until("login", () -> main.isFinishing());
		return Host.next(next);
	}

	private static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
