package com.cn.eldevia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.AllGradesActivity;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** The school report, the home page's first tab, and every grade behind it. */
@RunWith(RobolectricTestRunner.class)
public class SchoolReportTest {

	@Test
	public void reportLeadsToAllGrades() throws Exception {
		HomePageActivity home = Host.login();
		View report = (View) home.findViewById(R.id.btReportAllGrades).getParent();
		// The latest test: the total, then each item measured (value, score, level); none not measured.
		Host.until("report", () -> Host.texts(report).contains("总分\n83.9\n良好\n") && Host.texts(report).contains("肺活量\n4200\n83\n良好\n"));
		assertFalse(Host.texts(report).contains("仰卧起坐"));
		home.findViewById(R.id.btReportAllGrades).performClick();
		View all = Host.next(AllGradesActivity.class).getWindow().getDecorView();
		// Both years; the graduation score counts the last year half, the years before the other half.
		Host.until("grades", () -> Host.texts(all).contains("成绩：81.7\n良好\n大学一年级\n79.5\n及格\n") && Host.texts(all).contains("大学二年级\n83.9\n"));
	}

	@Test
	public void allGradesAfterSessionEndGoesToLogin() throws Exception {
		HomePageActivity home = Host.login();
		Finger.settle();
		SchoolServer.reset();
		home.findViewById(R.id.btReportAllGrades).performClick();
		Host.next(AllGradesActivity.class);
		Finger.awaitScreen(MainActivity.class);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
