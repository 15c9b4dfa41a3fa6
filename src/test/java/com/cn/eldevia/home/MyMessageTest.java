package com.cn.eldevia.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.activity.MyMessageActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;

/** My messages, from a tapped push notification or the side menu; refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

	@Test
	public void messagesRefreshAndLoadMore() throws Exception {
		HomePageActivity home = Host.login();
		Application app = RuntimeEnvironment.getApplication();
		PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, new UMessage());
		ListView tapped = Host.next(MyMessageActivity.class).findViewById(R.id.xlvmymessage);
		Host.until("messages", () -> Host.texts(tapped).contains("成绩已发布\n2024-10-20\n"));
		home.findViewById(R.id.llMymessage).performClick();
		ListView list = Host.next(MyMessageActivity.class).findViewById(R.id.xlvmymessage);
		Host.until("messages", () -> Host.texts(list).contains("补测通知\n2024-10-25\n   因病缺测的同学请于11月1日前到体育部办理补测。"));
		// Pull up: the list again from the server, each message once (with header and footer: 5 rows).
		Finger.drag(list, -300);
		Finger.settle();
		assertEquals(5, list.getAdapter().getCount());
		// Once the session is over, pull to refresh and load more each lead to the login form.
		SchoolServer.reset();
		Finger.drag(list, 300);
		Finger.awaitScreen(MainActivity.class);
		Finger.drag(list, -300);
		Finger.awaitScreen(MainActivity.class);
	}
}
