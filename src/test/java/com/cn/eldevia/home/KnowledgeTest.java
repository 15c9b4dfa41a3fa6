package com.cn.eldevia.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.dataclass.GetCommonSenseNewsListDataClass;
import com.cn.eldevia.util.SPreferencesmyy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** Fitness knowledge, a paged news list under the weather. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

	@Test
	public void pagedNewsUnderWeatherIcon() throws Exception {
		HomePageActivity home = Host.login();
		SPreferencesmyy.setData(home, "weather", "多云转晴");
		home.findViewById(R.id.ll_measurementknowledge).performClick();
		Host.until("tab", () -> home.findViewById(R.id.xlvMeasurement) != null);
		ListView list = home.findViewById(R.id.xlvMeasurement);
		ImageView icon = ((View) list.getParent()).findViewById(R.id.ivWeathericon);
		assertEquals(R.drawable.duoyun, shadowOf(icon.getDrawable()).getCreatedFromResId());
		Host.until("page 1", () -> Host.texts(list).contains("肺活量测试的正确方法\n测试时先深吸气"));
		// Pull up: page 2, the last, right after page 1's rows; a further pull at its end loads nothing.
		Finger.drag(list, -300);
		Host.until("page 2", () -> list.getAdapter().getCount() > 6);
		assertEquals("BMI是什么", ((GetCommonSenseNewsListDataClass.DataListInfo) list.getItemAtPosition(5)).title);
		list.setSelection(6); // the last row; the hidden footer below it takes no room
		Host.until("shown", () -> Host.texts(list).contains("运动后如何补水\n运动后少量多次补水") && list.getLastVisiblePosition() == 6);
		Finger.drag(list, -300);
		Finger.settle();
		assertEquals(8, list.getAdapter().getCount());
		// Once the session is over, a refresh shows the server's message and the login form.
		SchoolServer.reset();
		list.setSelection(1);
		Host.until("top", () -> list.getFirstVisiblePosition() <= 1);
		Finger.drag(list, 400);
		Finger.awaitScreen(MainActivity.class);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
