/*
 * Seeds one unsent run with a two-piece track and opens it from the analysis screen's record list.
 * The detail screen must show the saved figures as text and two map markers, one at the track's
 * first point and one at the last point of its last piece.
 */
package com.cn.eldevia.running;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.RunningRecordsAnalysisActivity;
import com.cn.eldevia.activity.RunningRecordsDetailActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunDetailTest {

	@Test
	public void tappedRecordShowsItsTrackMarkersAndFigures() throws Exception {
		Running.fresh();
		Running.saved("2024-06-01 06:30:00", "1.52", "00:09:12", "[[{\"latitude\":39.9,\"longitude\":116.4},{\"latitude\":39.905,\"longitude\":116.4}],"
				+ "[{\"latitude\":39.906,\"longitude\":116.401},{\"latitude\":39.91,\"longitude\":116.402}]]");
		RunningRecordsAnalysisActivity a = Running.analysis(Host.login());
		ListView list = a.findViewById(R.id.lv_records);
		a.findViewById(R.id.iv_running_records).performClick();
		Host.until("records", () -> list.getChildCount() == 1);
		// Down, move and up all at x 20, so the row takes it as a tap rather than a slide.
		Running.touch(list.getChildAt(0), 20, 20); // a tap
		// the list has the server's copy; the screen finds the track in the phone's
		RunningRecordsDetailActivity d = Host.next(RunningRecordsDetailActivity.class);
		AMap map = ((MapView) d.findViewById(R.id.map)).getMap();
		// Markers appear only after the map is laid out, so the test waits for them.
		Host.until("track drawn once the map is laid out", () -> map.getMapScreenMarkers().size() == 2);
		assertEquals("2024-06-01 06:30:00\n1.52\n00:09:12\n9.9km/h\n134kcal\n", Host.texts(d.getWindow().getDecorView()));
		List<Marker> markers = map.getMapScreenMarkers();
		assertEquals(39.9, markers.get(0).getPosition().latitude, 0); // start
		assertEquals(39.91, markers.get(1).getPosition().latitude, 0); // end of the last piece
		assertEquals(116.402, markers.get(1).getPosition().longitude, 0);
	}
}
