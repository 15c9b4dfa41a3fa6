/*
 * Shows one saved run: its route on a map plus its duration, calories, distance, speed and start
 * time. The record comes from the local database, looked up by the service_id of the record passed
 * in the intent, and the intent's copy is used if no row matches or the query throws. init()
 * parses the record's journey JSON into track segments. Once the map has loaded, it draws each
 * segment as a polyline, adds start and end markers, and fits the camera to every point. The
 * activity forwards its lifecycle callbacks to the MapView.
 */
package com.cn.eldevia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.cn.eldevia.R;
import com.cn.eldevia.model.Position;
import com.cn.eldevia.model.RunningRecordObject;
import com.cn.eldevia.util.DBCreateUtil;
import com.cn.eldevia.util.MapUtil;
import com.cn.eldevia.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class RunningRecordsDetailActivity extends IjFragment {
	private ImageView iv_back;
	private AMap aMap;
	MapView mapView;
	/**
	 * The record on screen: the matching database row if one exists, otherwise the intent's own
	 * copy.
	 */
	private RunningRecordObject currentRecords;
	/**
	 * One inner list per track segment, parsed in init() from the record's journey JSON.
	 */
	ArrayList<ArrayList<Position>> pointsListArray;// 经纬度集合
	private DbUtils dbUtils;
	private TextView tv_time;
	private TextView tv_kil;
	private TextView tv_speed;
	private TextView tv_cal;
	private TextView tv_date;
	/**
	 * Rebuilt in each map-load callback and widened to cover every drawn point, so the camera can
	 * frame the whole route.
	 */
	LatLngBounds.Builder bounds;
	/**
	 * Set to the first point of the first segment when the start marker is placed; it stays null
	 * if no route is drawn.
	 */
	LatLng startLatLng = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_running_record_detail);
		ToastUtil.init(this);
		dbUtils = DBCreateUtil.getInstance().getDB(this);
		RunningRecordObject tempRro = (RunningRecordObject) getIntent()
				.getSerializableExtra("recordObj");
		try {
			// Prefers the stored copy matched by service_id, so the screen shows the database
			// version of the record when there is one.
			currentRecords = dbUtils.findFirst(Selector
					.from(RunningRecordObject.class).where(
							WhereBuilder.b("service_id", "=",
									tempRro.getService_id())));
			if(currentRecords==null){
				currentRecords = tempRro;
			}
		} catch (DbException e) {
			e.printStackTrace();
			currentRecords = tempRro;
		}
		mapView = (MapView) findViewById(R.id.map);
		// The MapView needs this bundle and also the forwarded onResume, onPause, onDestroy and
		// onSaveInstanceState calls below.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置去除默认定位图标
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void init() {
		findView();
		setListener();
		// Gson returns null for a null or empty journey string, and the check below treats that
		// like an empty list, so no map drawing is registered.
		String pointsStr = currentRecords.getJourney();
		pointsListArray = new Gson().fromJson(
				pointsStr, new TypeToken<ArrayList<ArrayList<Position>>>() {
				}.getType());
		if(pointsListArray!=null&&pointsListArray.size()>0){
			// Drawing waits for the map to load so that the bounds-based camera update runs after
			// the map view has its size.
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					bounds = new LatLngBounds.Builder();
					ArrayList<PolylineOptions> lineList = new ArrayList<PolylineOptions>();
					for (int i = 0; i < pointsListArray.size(); i++) {
						ArrayList<Position> singleTrack = pointsListArray.get(i);
						PolylineOptions polyline = new PolylineOptions();
						MapUtil.initPolylineStyle(polyline, RunningRecordsDetailActivity.this);
						for (int j = 0; j < singleTrack.size(); j++) {
							Position p = singleTrack.get(j);
							LatLng ll = new LatLng(p.getLatitude(),p.getLongitude());
							polyline.add(ll);
							bounds.include(ll);
							// Only the first point of the first segment gets the start marker. For
							// segments of sizes 3 and 2, that is point (0,0).
							if (j == 0&&i==0) {// 起点
								MarkerOptions startPoint = new MarkerOptions();
								startPoint.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.icon_point_start));
								startPoint.perspective(true);
								startPoint.draggable(true);
								startPoint.position(new LatLng(p.getLatitude(),
										p.getLongitude()));
								startLatLng = new LatLng(p.getLatitude(),
										p.getLongitude());
								aMap.addMarker(startPoint);
							}
							// Only the last point of the last segment gets the end marker: (1,1)
							// in the 3-and-2 example. A one-point route gets both markers on the
							// same spot.
							if (j == singleTrack.size() - 1&&i==pointsListArray.size()-1) {// 终点
								MarkerOptions endPoint = new MarkerOptions();
								endPoint.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_end));
								endPoint.perspective(true);
								endPoint.draggable(true);
								endPoint.position(new LatLng(p.getLatitude(),
										p.getLongitude()));
								aMap.addMarker(endPoint);
							}
						}
						lineList.add(polyline);
					}
					// Frames every included point with a padding of 50; the collected polylines
					// are then added in a single pass.
					aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),50));
					for (int k = 0; k < lineList.size(); k++) {
						aMap.addPolyline(lineList.get(k));
					}
				}
			});	
		}
	
		// The text fields are filled whether or not a route exists; calories and speed get unit
		// suffixes, while duration and distance are shown as stored.
		tv_time.setText(currentRecords.getDuration());
		tv_cal.setText(currentRecords.getCalorie()+"kcal");
		tv_kil.setText(currentRecords.getKm());
		tv_speed.setText(currentRecords.getSpeed()+"km/h");
		tv_date.setText(currentRecords.getStarttime());
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_time =(TextView) findViewById(R.id.tv_time_value);
		tv_kil =(TextView) findViewById(R.id.tv_kil_value);
		tv_speed =(TextView) findViewById(R.id.tv_speed_value);
		tv_cal =(TextView) findViewById(R.id.tv_cal_value);
		tv_date =(TextView) findViewById(R.id.tv_date);
	}

	private void setListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RunningRecordsDetailActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
