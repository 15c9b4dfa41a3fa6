/*
 * Tests the running-records analysis screen against the local database and the server. Opening the
 * record list sends runs saved on the phone without a server id, then lists them newest first. A
 * second instance of the screen reads the report figures and the week chart, and a slide on a row
 * reveals its delete action. Another test saves 41 runs and pages through them 20 at a time until
 * the load-more view disappears.
 */
package com.cn.eldevia.running;

import static com.cn.eldevia.running.Running.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.RunningRecordsAnalysisActivity;
import com.cn.eldevia.model.RunningRecordObject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.ChartFactory.ChartView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunningAnalysisTest {
	private HomePageActivity home;

	@Before
	public void setUp() throws Exception {
		Running.fresh();
		home = Host.login();
	}

	@Test
	public void sendsUnsentRunsThenShowsListReportAndDeletes() throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Today's run and an older, longer one; neither has a track.
		Running.saved(today + " 07:00:00", "2.5", "00:15:00", null);
		Running.saved("2020-05-04 18:00:00", "3.1", "00:20:00", null);
		RunningRecordsAnalysisActivity a = Running.analysis(home);
		ListView list = a.findViewById(R.id.lv_records);
		a.findViewById(R.id.iv_running_records).performClick();
		Host.until("records", () -> list.getChildCount() == 2);
		String rows = Host.texts(list);
		assertTrue(rows, rows.indexOf(today + " 07:00:00") < rows.indexOf("2020-05-04 18:00:00"));
		assertTrue(rows, rows.contains("00:20:00") && rows.contains("9.9 km/h"));
		// No row is left without a server id, so both runs were sent.
		assertNull("all sent", Running.db().findFirst(Selector.from(RunningRecordObject.class).where(WhereBuilder.b("service_id", "=", null))));
		assertEquals("39.9 116.4 39.91 116.402", Running.sentPlaces());

		// A new instance built through setup, so the report is computed from the records as they
		// now stand.
		View b = Robolectric.buildActivity(RunningRecordsAnalysisActivity.class).setup().get().getWindow().getDecorView();
		Host.until("report", () -> !text(b, R.id.tv_best_far_value).isEmpty());
		assertEquals("3.1km 2020-05-04 2.5 00:15:00", text(b, R.id.tv_best_far_value) + " " + text(b, R.id.tv_best_far_date) + " "
				+ text(b, R.id.tv_today_kim_value) + " " + text(b, R.id.tv_all_time_value));
		ChartView chart = (ChartView) ((ViewGroup) b.findViewById(R.id.rl_chart)).getChildAt(1);
		assertEquals(2.5, chart.dataset.series.get(0).points.get(6)[1], 0); // the week's last day: today

		View row = list.getChildAt(0);
		Running.touch(row, row.getWidth() - 5, 5); // slide left: 删除 shows
		TextView delete = (TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0);
		assertTrue(delete.isShown() && delete.getText().toString().equals("删除"));
		delete.performClick();
		Host.until("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getCount());
		// A fresh screen reloads, which shows that the deletion reached the stored records and not
		// only the adapter.
		ListView left = Robolectric.buildActivity(RunningRecordsAnalysisActivity.class).setup().get().findViewById(R.id.lv_records);
		Host.until("records again", () -> left.getAdapter() != null);
		assertEquals(1, left.getCount());
		assertEquals("2020-05-04 18:00:00", ((RunningRecordObject) left.getItemAtPosition(0)).getStarttime());
	}

	@Test
	public void loadsMoreUntilTheLastPage() throws Exception {
		// 0 to 40 inclusive: 41 runs, one minute apart.
		for (int i = 0; i <= 40; i++) {
			Running.saved(String.format("2024-03-01 07:%02d:00", i), "1", "00:06:00", null);
		}
		RunningRecordsAnalysisActivity a = Running.analysis(home);
		ListView list = a.findViewById(R.id.lv_records);
		a.findViewById(R.id.iv_running_records).performClick();
		Host.until("first page", () -> list.getAdapter() != null);
		assertEquals(20, list.getCount());
		View more = a.findViewById(R.id.tv_load_more);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Host.until("second page", () -> list.getAdapter().getCount() == 40);
		assertEquals(40, list.getCount()); // the list knows of the new rows, so they scroll into view
		more.performClick();
		// The third page holds a single run, and load-more is hidden.
		Host.until("last page", () -> more.getVisibility() == View.GONE);
		// Row 40 is the 41st and oldest, at 07:00, because rows come newest first.
		assertEquals("2024-03-01 07:00:00", ((RunningRecordObject) list.getItemAtPosition(40)).getStarttime());
	}
}
