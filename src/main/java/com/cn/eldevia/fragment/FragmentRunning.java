/*
 * Runs a jogging session on a map screen: it follows location fixes, draws the route, shows live
 * distance and pace, and saves and uploads a record when the run ends. A start tap checks that GPS
 * is on and that a fix exists, then a three-second countdown leads to startRunning; pause,
 * continue and stop then move the session through isRunning and isPauseRunning. The map pulls
 * location through activate and deactivate, and fixes arrive in onLocationChanged, which adds
 * distance, speed and route points only while running and not paused. Route points are kept as
 * segments split at pauses and serialized to JSON when a record is saved locally and sent to the
 * server.
 */
package com.cn.eldevia.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.ant.liao.GifView;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.model.Position;
import com.cn.eldevia.model.RunningRecordObject;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.parser.RequestBuilder.RequestObject;
import com.cn.eldevia.receiver.ScreenBroadcastReceiver;
import com.cn.eldevia.service.RunningTimeService;
import com.cn.eldevia.util.DBCreateUtil;
import com.cn.eldevia.util.DesUtil;
import com.cn.eldevia.util.DialogUtil;
import com.cn.eldevia.util.HttpUtils;
import com.cn.eldevia.util.MapUtil;
import com.cn.eldevia.util.SPreferencesmyy;
import com.cn.eldevia.util.TimeUtil;
import com.cn.eldevia.util.ToastUtil;
import com.cn.eldevia.view.RunningCountView;
import com.cn.eldevia.view.RunningDataShowView;
import com.cn.eldevia.view.SlidingMenuView;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑步界面
 */
public class FragmentRunning extends BaseFragement implements OnClickListener, LocationSource, AMapLocationListener{
	
	/**
	 * The inflated root is cached so onCreateView can hand back the same view, with its map and
	 * controls, when the fragment's view is created again.
	 */
	private View view;
	private MapView mapView;
	private AMap aMap;
	private RelativeLayout rl_gps_search = null;
	private ImageView iv_getLocation = null;
	private ImageView iv_start_running = null;
	private GifView iv_gps_weak;
	private RunningDataShowView runningDataView = null;
	private RunningCountView runningCountView = null;
	private LinearLayout stopRunningLayout = null;
	/**
	 * Zoom used for every camera move that centres on the user; setUpMap applies it as a relative
	 * zoomBy step instead.
	 */
	private float zoomLevel = 18;
	/**
	 * True while the GPS search overlay is up because start was tapped before any fix; the next
	 * usable fix clears it and starts the countdown.
	 */
	private boolean gpsSearchIsShow = false;
	private final float refreshCycle = 2000;//定位刷新周期：单位毫秒
	private final int lowestDistance = 9;//最小跑步距离,单位米
	/**
	 * Static so other classes can read whether a run is in progress; true from the end of the
	 * countdown until stopRunning or onDestroy.
	 */
	public static boolean isRunning;
	/**
	 * Only meaningful while isRunning is true; the start and continue buttons check both flags to
	 * choose between start, pause and continue.
	 */
	private boolean isPauseRunning;
	private TextView tv_countdown = null;
	private TextView tv_complete = null;
	private TextView tv_continue = null;
	/**
	 * Countdown value shown before a run; startTime sets it to 3 and the timer thread lowers it
	 * once a second.
	 */
	int startSecond;
	Timer timer;
	/**
	 * One Polyline per fix counted during the run, since each such fix draws a fresh polyline;
	 * stopRunning removes them all from the map. Created on the first fix.
	 */
	ArrayList<Polyline> polyLineList;
	/**
	 * 只包含连续的点，断断续续的路线上的位置信息
	 */
	private ArrayList<ArrayList<Position>> trackPointsList;
	/**
	 * The segment being recorded now; pauseRunning moves it into trackPointsList when it holds at
	 * least two points.
	 */
	private ArrayList<Position> trackPointsSingleList;
	/**
	 * Metres summed from straight-line distances between successive counted fixes; compared
	 * against lowestDistance when completing.
	 */
	private float runningDistance;//本次运动总里程数
	
	/**
	 * Satellite count below which a reading during a run counts as weak in the GPS status
	 * listener.
	 */
	private int Min_gps_num = 5;//判断GPS弱的点数
	/**
	 * Milliseconds between location requests, also used as the assumed time between fixes when the
	 * measured gap exceeds ten seconds.
	 */
	private int getLocationInterval = 2000;
	private int gpsInterval = 2;
	
	int gpsAlertNum = 10;
	private List<GpsSatellite> numSatelliteList = new ArrayList<GpsSatellite>();
	private AMapLocation currentLocation;
	private AMapLocation lastLocation;
	/**
	 * Wall-clock milliseconds of the last counted fix; the gap to the next fix gives the time used
	 * for pace and speed.
	 */
	long lastTimeValue;
	DbUtils runningRecordDB;
	RunningRecordObject currentRunningObj;
	SimpleDateFormat timeFromat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
	 */
	private OnLocationChangedListener mListener;
	PowerManager powerManager = null;

	/**
	 * Registered in onCreateView on both first creation and reuse, and unregistered in
	 * onDestroyView, so the two calls stay paired.
	 */
	private ScreenBroadcastReceiver screenReceiver = new ScreenBroadcastReceiver();
	private PolylineOptions currentPolyline;
	Marker startMarker;
	/**
	 * Last fix with no location error, as a map point; startRunning and continueRunning begin the
	 * new polyline segment from it.
	 */
	LatLng currentPosition;
	LatLngBounds.Builder bounds;
	/**
	 * 每个点的时速集合,强制返回 5.9 这种小数点后一位的
	 */
	private ArrayList<Float> everyPointSpeedsArr;
	/**
	 * Custom dot for the current position; each fix removes the old marker and adds a new one from
	 * markerOptions.
	 */
	Marker locationMarker;
	MarkerOptions markerOptions;
	
	/**
	 * On first creation it inflates the layout, wires the controls, creates the map and builds the
	 * position-dot options; on later calls it detaches the cached view from its old parent,
	 * because a view can have only one parent, and returns it again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		if (this.view == null) {
			// 初始化View,初始化控件事件
			view = this.view = inflater.inflate(R.layout.activity_running, container, false);
			findView(view);
			mapView = (MapView) view.findViewById(R.id.map);
			// MapView needs the lifecycle forwarded: onCreate here, and onResume, onPause,
			// onSaveInstanceState and onDestroy in the matching fragment callbacks.
			mapView.onCreate(savedInstanceState);
			powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);// 电源管理对象
			// init must run after findView, since setListener attaches handlers to the controls
			// findView has just looked up.
			init(view);
			
			markerOptions = new MarkerOptions();
			ArrayList<BitmapDescriptor> bits = new ArrayList<BitmapDescriptor>();
			bits.add(BitmapDescriptorFactory.fromResource(R.drawable.icon_blue_point));
			markerOptions.icons(bits);
			// Anchoring at the centre puts the middle of the dot, not its bottom edge, on the
			// coordinate.
			markerOptions.anchor(0.5f,0.5f);
			screenReceiver.registerScreenActionReceiver(getActivity());
		} else {
			ViewGroup parent = (ViewGroup) this.view.getParent();
			if (parent != null) {
				parent.removeView(this.view);
			}
			view = this.view;
			screenReceiver.registerScreenActionReceiver(getActivity());
		}
		return view;
	}
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the register call in onCreateView so the receiver does not stay registered after
		// the view is gone.
		screenReceiver.unRegisterScreenActionReceiver(getActivity());
	}
	private void init(View view) {
		setListener();
		// The map is fetched and configured only once, even if init runs again with aMap already
		// set.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		// Local store for run records; stopRunning saves into it and a successful upload updates
		// the same record.
		runningRecordDB = DBCreateUtil.getInstance().getDB(getActivity());
	}
	/**
	 * Shown when completing with under lowestDistance metres: the first button ends the run
	 * without saving or uploading, the second leaves the paused run as it is.
	 */
	private void showDistanceNotEnoughDialog() {
		DialogUtil.showTwoButtonDialog(getActivity(), getString(R.string.distance_not_enough), getString(R.string.stop_running), getString(R.string.continue_running), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopRunning(false);
			}
		}, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	/**
	 * Confirmation for a run that is long enough; confirming ends it and saves and uploads the
	 * record, and no handler is given for the continue button.
	 */
	private void showStopRunningDialog() {
		DialogUtil.showTwoButtonDialog(getActivity(), getString(R.string.is_stop_running), getString(R.string.stop_running), getString(R.string.continue_running), new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopRunning(true);
			}
		}, null).show();
	}
	private void findView(View view) {
		iv_getLocation = (ImageView) view.findViewById(R.id.iv_get_location);
		iv_start_running = (ImageView) view.findViewById(R.id.iv_start_running);
		runningDataView = (RunningDataShowView) view.findViewById(R.id.view_running_data);
		runningCountView = (RunningCountView) view.findViewById(R.id.view_running_count);
		stopRunningLayout =  (LinearLayout) view.findViewById(R.id.slider_layout);
		tv_countdown = (TextView) view.findViewById(R.id.tv_countdown);
		tv_complete = (TextView) view.findViewById(R.id.tv_complete);
		tv_continue = (TextView) view.findViewById(R.id.tv_continue);
		rl_gps_search = (RelativeLayout) view.findViewById(R.id.rl_gps_search);
		iv_gps_weak = (GifView) view.findViewById(R.id.iv_gps_weak);
		iv_gps_weak.setGifImage(R.drawable.gps_search);
		iv_gps_weak.setOnClickListener(this);
		iv_gps_weak.setShowDimension(300, 300);
		iv_gps_weak.setGifImageType(GifView.GifImageType.COVER);
	}
	private void setListener() {
		iv_getLocation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Recentres on the last fix; before any fix has arrived a toast asks the user to
				// wait.
				if(null != currentLocation)
				{
					aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
							new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude()),
							zoomLevel,
							0,0
					)));
				}else
				{
					ToastUtil.getInstance().show(getActivity(), "定位中,请稍后...");
				}
			
			}
		});
		iv_start_running.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// From idle: GPS off gives a toast, no fix yet shows the search overlay and leaves
				// the start to onLocationChanged, otherwise the countdown starts. While running
				// and not paused the same button pauses; while paused it is hidden.
				if ((isRunning == false) && !isPauseRunning ) 
				{
					if (!isGpsEnable()) {
						ToastUtil.getInstance().show(getActivity(), "GPS没有开启，无法准确记录。");
					} else if(currentLocation == null)
					{
						rl_gps_search.setVisibility(View.VISIBLE);
						gpsSearchIsShow = true;
					}else
					{
						// The first counted distance is measured from this fix.
						lastLocation = currentLocation;
						startTime();
					}
				} else if (isRunning && !isPauseRunning )
				{//暂停
					pauseRunning();
				}
			}
		});
		tv_continue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Continue acts only during a paused run.
				if (isRunning && isPauseRunning) 
				{
					continueRunning();
				}
			}
		});
		tv_complete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// runningDistance is in metres, so a run of 8.5 m goes to the not-enough dialog
				// and one of 12 m to the stop confirmation.
				if (runningDistance < lowestDistance) {//控制最小距离
					showDistanceNotEnoughDialog();
				} else {
					showStopRunningDialog();
				}
			}
		});
	}
	private void setUpMap() {
		// Makes this fragment the map's location source, so the map calls activate and deactivate
		// to start and stop updates.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
		// zoomBy changes the zoom relative to the current level rather than setting it to
		// zoomLevel.
		aMap.moveCamera(CameraUpdateFactory.zoomBy(zoomLevel));
	}
	
	/**
	 * 倒计时后开始跑步
	 */
	public void startTime() {
		((HomePageActivity)getActivity()).showBottomTab(false);
		tv_countdown.setVisibility(View.VISIBLE);
		// The timer fires after 1 s and then every second: 3 shows at once, then 2, 1 and 0, and
		// at 0 the timer is cancelled and startRunning runs, about three seconds after the tap.
		startSecond = 3;
		tv_countdown.setText(startSecond + "");
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// Lowered on the timer thread; the text and startRunning go through runOnUiThread
				// because views may be touched only from the UI thread.
				startSecond--;
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						tv_countdown.setText(startSecond + "");
						if (startSecond == 0) {
							timer.cancel();
							startRunning();
						}
					}
				});
			}
		};
		timer.schedule(timerTask, 1000, 1000);// 第一次延时1s之后执行, 之后每隔1s执行
	}
	/**
	 * 开始跑步
	 */
	private void startRunning() {
		acquireWakeLock();// 获取唤醒锁,保持cpu 运行,屏幕和键盘灯有可能是关闭的,来保证该方法的运行
		runningDataView.setVisibility(View.VISIBLE);// 显示运动数据
		runningCountView.setVisibility(View.GONE);
		// A new record object per run; its start time is taken when the countdown ends, not when
		// start was tapped.
		currentRunningObj = new RunningRecordObject();
		currentRunningObj.setStarttime(timeFromat.format(new Date(System.currentTimeMillis())));
		tv_countdown.setVisibility(View.GONE);
		isRunning = true;
		// Distance and the speed clock are reset so nothing from an earlier run or the countdown
		// is counted.
		runningDistance = 0;
		lastTimeValue = System.currentTimeMillis();//计算速度
		iv_start_running.setImageResource(R.drawable.running_pause);
		// 将地图的中心点更新为当前点,跟踪当前位置
		aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
		// Fresh segment lists; the first point of the first segment is the current fix, added
		// below.
		trackPointsList = new ArrayList<ArrayList<Position>>();
		trackPointsSingleList = new ArrayList<Position>();
		
		currentPolyline = new PolylineOptions();
		MapUtil.initPolylineStyle(currentPolyline, getActivity());
		bounds = new LatLngBounds.Builder();
		runningDataView.startTime(true);
		//用于绘图
		if(currentPolyline != null)
		{
			// Both the drawn line and the stored segment begin at the last fix, which also becomes
			// the record's start coordinates.
			currentPolyline.add(currentPosition);
			Position p = new Position();
			p.setLatitude(currentLocation.getLatitude());
			p.setLongitude(currentLocation.getLongitude());
			currentRunningObj.setBegin_latitude(currentLocation.getLatitude() + "");
			currentRunningObj.setBegin_longitude(currentLocation.getLongitude() + "");
			trackPointsSingleList.add(p);
		}
		//起始点
		MarkerOptions startPoint = new MarkerOptions();
		startPoint.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_point_start));
		startPoint.perspective(true);
		startPoint.draggable(true);
		startPoint.position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
		// Kept so stopRunning can remove the start marker from the map.
		startMarker = aMap.addMarker(startPoint);
		//每次跑步每个点的速度
		everyPointSpeedsArr = new ArrayList<Float>();
	}
	/**
	 * 暂停
	 */
	private void pauseRunning()
	{
		// Hiding the start button and showing the stop panel leaves only continue or complete as
		// choices while paused.
		isPauseRunning = true;
		iv_start_running.setVisibility(View.INVISIBLE);
		// Switches the map from follow mode back to plain locate mode for the pause.
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		runningDataView.pauseTime();
		runningDataView.setSpeed(0L);
		stopRunningLayout.setVisibility(View.VISIBLE);
		// Only segments with two or more points are archived; a one-point segment stays in place
		// and continueRunning replaces it, so it is never stored.
		if(trackPointsSingleList.size() > 1)
		{
			ArrayList<Position> ap = new ArrayList<Position>();
			ap.addAll(trackPointsSingleList);
			trackPointsList.add(ap);
			trackPointsSingleList.clear();
		}
	}
	/**
	 * 继续
	 */
	private void continueRunning()
	{
		iv_start_running.setVisibility(View.VISIBLE);
		// Resetting lastLocation and lastTimeValue keeps the distance and time covered while
		// paused from being counted: the next fix is measured from the position at resume.
		lastLocation = currentLocation;
		trackPointsSingleList = new ArrayList<Position>();
		isPauseRunning = false;
		iv_start_running.setImageResource(R.drawable.running_pause);
		// 将地图的中心点更新为当前点,跟踪当前位置
		aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
		runningDataView.continueTime();
		stopRunningLayout.setVisibility(View.INVISIBLE);
		lastTimeValue = System.currentTimeMillis();//计算速度
		// A new polyline starts the next segment, so the route shows a gap across the pause
		// instead of a line joining the pause and resume points.
		currentPolyline = new PolylineOptions();
		MapUtil.initPolylineStyle(currentPolyline, getActivity());
		currentPolyline.add(currentPosition);
		Position p = new Position();
		p.setLatitude(currentLocation.getLatitude());
		p.setLongitude(currentLocation.getLongitude());
		trackPointsSingleList.add(p);
	}
	/**
	 * 停止跑步
	 * 
	 * @param isSaveRecord
	 *            是否保存跑步记录
	 */
	private void stopRunning(boolean isSaveRecord) {
		// Releases the lock taken in startRunning.
		releaseWakeLock();// 释放唤醒锁
		runningDataView.setVisibility(View.GONE);// 停止运动数据视图
		runningCountView.setVisibility(View.VISIBLE);
		if (startMarker != null) {
			startMarker.remove();
		}
		((HomePageActivity)getActivity()).showBottomTab(true);
		iv_start_running.setVisibility(View.VISIBLE);
		isRunning = false;
		isPauseRunning = false;
		iv_start_running.setImageResource(R.drawable.icon_running_start);
		runningDataView.stopTime();// 停止记录跑步时间
		stopRunningLayout.setVisibility(View.INVISIBLE);
		// Only when saving: the record gets its totals from the data view, the JSON of the stored
		// segments and the end coordinates, and is written locally with uploadSuccess false before
		// the upload is sent; a successful upload later sets it true.
		if (isSaveRecord) {
			currentRunningObj.setCalorie(runningDataView.getCalorie()+"");
			currentRunningObj.setKm(runningDataView.getKilometre()+ "");
			currentRunningObj.setDuration(TimeUtil.convertTime(runningDataView.getAllSecondValue()));
			currentRunningObj.setEndtime(timeFromat.format(new Date(System.currentTimeMillis())));
			currentRunningObj.setUploadSuccess(false);
			Gson gson = new Gson();
			// Only archived segments in trackPointsList are serialized; points still in
			// trackPointsSingleList are not part of it.
			String trackJson =  gson.toJson(trackPointsList);
			currentRunningObj.setJourney(trackJson);
			// Average speed in km/h cut to one decimal: 1800 s and 5000 m give 3600/1800 × 5 × 10
			// = 100, so 10.0.
			float speed = ((int)(3600f/runningDataView.getAllSecondValue()*(runningDistance/1000f)*10))/10f;
			currentRunningObj.setSpeed(speed+"");
			currentRunningObj.setRunningShowTime(runningDataView.getShowTime());
			currentRunningObj.setEnd_latitude(currentLocation.getLatitude() + "");
			currentRunningObj.setEnd_longitude(currentLocation.getLongitude() + "");
			// A failed save is only printed; the upload is still sent.
			try {
				runningRecordDB.save(currentRunningObj);
			} catch (DbException e) {
				e.printStackTrace();
			}
			//回传到服务器
			uploadRunning();
		}
		
		// Route data and every drawn polyline are cleared whether or not the record was saved,
		// ready for the next run.
		trackPointsList.clear();
		for(Polyline p:polyLineList)
		{
			if(p != null)
			{
				p.remove();
			}
		}
		runningDataView.setDefaultValue();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		SlidingMenuView.isSlide = false;
		// Totals are fetched from the server again each time the page resumes.
		getRunningRecordsCount();
		refreshGpsUI();
		mapView.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
	/**
	 * Held only between startRunning and stopRunning; null whenever no lock is held.
	 */
	PowerManager.WakeLock mWakeLock;
	/**
	 * 获取唤醒锁,保持cpu 运行,屏幕和键盘灯有可能是关闭的,来保证该方法的运行
	 */
	private void acquireWakeLock() {
		// The null check stops a second start from creating and acquiring another lock while one
		// is held.
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getActivity()
					.getSystemService(Context.POWER_SERVICE);
			// A partial lock keeps the CPU running while the screen is off during the run.
			mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE|PowerManager.PARTIAL_WAKE_LOCK, "");
			if (mWakeLock != null) {
				mWakeLock.acquire();
			}
		}
	}
	/**
	 * 释放唤醒锁
	 */
	private void releaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
			// Clearing the field lets the next run create and acquire a fresh lock.
			mWakeLock = null;
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	/**
	 * Acts only on the title-bar back button, which opens or closes the sliding menu; any other
	 * view id does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home_title_left://返回按钮
			HomePageActivity.mSldhomepage.closOrOpenMenu();
			break;
		default:
			break;
		}
	}
	/**
	 * Stops and disposes the location client so the next activate creates a new one; onDestroy
	 * calls it as well.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}
	@Override
	public void onLocationChanged(final AMapLocation aLocation) {
		// Fixes are ignored while the map has not activated the location source.
		if (mListener != null && aLocation != null) {
			// Fixes with both coordinates below 0.0001 are dropped before anything, including the
			// position dot, is updated.
			if ((aLocation.getLongitude()<0.0001) && (aLocation.getLatitude()<0.0001))
			{
				return;
			}
			//判断最新位置，对齐启动
			if(currentLocation == null && gpsSearchIsShow)
			{
				// First usable fix after start was tapped without a location: the overlay is
				// hidden and the countdown begins. currentLocation is still null here and is set
				// at the end of this call, well before the countdown ends and startRunning reads
				// it.
				rl_gps_search.setVisibility(View.GONE);
				gpsSearchIsShow = false;
				lastLocation = aLocation;
				startTime();
			}
			if(polyLineList == null)
			{
				polyLineList = new ArrayList<Polyline>();
			}
			//设置位置
			markerOptions.position(new LatLng(aLocation.getLatitude(),aLocation.getLongitude()));
			if(locationMarker != null){
				locationMarker.remove();
			}
			locationMarker = aMap.addMarker(markerOptions);
			
			// Only fixes with error code 0 move the camera and count towards the run;
			// currentLocation below is updated for every fix that passed the earlier checks.
			if (aLocation != null&&aLocation.getAMapException().getErrorCode() == 0) {
				Double geoLat = aLocation.getLatitude();
				Double geoLng = aLocation.getLongitude();
				
				LatLng ll = new LatLng(geoLat, geoLng);
				currentPosition = new LatLng(geoLat, geoLng);
				float distance = 0;
				float speed = 0;//用于记录一个点的总的速度
				// Distance, pace, speed and route points are added only while running, not paused,
				// and with a previous fix to measure from.
				if ((isRunning && !isPauseRunning) && (lastLocation != null)) {
					distance = AMapUtils.calculateLineDistance(new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude()), ll);
					lastLocation = aLocation;
					runningDistance += distance;
					// 只保留两位有效数字
					BigDecimal b = new BigDecimal(runningDistance / 1000);
					// Kilometres rounded half-up to two decimals: 1234.5 m gives 1.2345, shown as
					// 1.23.
					float showKilometreValue = b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
					runningDataView.setKilometre(showKilometreValue);
					// 计算一定距离内花费的时间
					long currentSecondValue = System.currentTimeMillis();
					//没有点的情况下，默认异常数据为2s/每个点
					long costTime = currentSecondValue - lastTimeValue;
					// A gap over ten seconds, such as after a stall in fixes, is replaced by the
					// 2000 ms request interval so one long gap does not distort pace and speed.
					if(costTime > 10000)
					{
						costTime = getLocationInterval;//默认2s为一个刷新周期
					}
					lastTimeValue = currentSecondValue;
					// 将秒换算为平时多用的速度单位分钟,米 = 1000
					float costEveryKM = (costTime * 1f / 1000) / (1f * distance / 1000);//所花费的时间
					// Pace in seconds per km: 2000 ms over 5 m gives 2 / 0.005 = 400. A zero
					// distance makes the value infinite, which fails this check, so the shown pace
					// stays unchanged.
					if (costEveryKM < 100000) 
					{
						runningDataView.setSpeed((long)costEveryKM);
					}
						
					//获取获取速度,时速
					speed = ((int)(3600f / costTime * distance * 10))/10f;//强制返回一位数
					// Speed in km/h cut to one decimal: 2000 ms and 5 m give 3600/2000 × 5 = 9, so
					// 9.0; each counted fix appends one value.
					everyPointSpeedsArr.add(speed);
					//绘制每次的轨迹
					if(currentPolyline != null)
					{
						// The growing polyline options are drawn again as a new polyline on each
						// counted fix, each kept in polyLineList for removal at stop, and the same
						// point joins the current segment.
						currentPolyline.add(ll);
						Polyline pl = aMap.addPolyline(currentPolyline);
						polyLineList.add(pl);
						Position p = new Position();
						p.setLatitude(ll.latitude);
						p.setLongitude(ll.longitude);
						trackPointsSingleList.add(p);
					}
				}
				// The camera recentres on every fix without a location error, whether or not a run
				// is active.
				aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
						new LatLng(aLocation.getLatitude(),aLocation.getLongitude()),zoomLevel,0,0)));
			}
			currentLocation = aLocation;
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	/**
	 * mListener is set on every call, but the location client, with GPS enabled, fixes every
	 * getLocationInterval ms and a GPS status listener, is created only while none exists.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
			mAMapLocationManager.setGpsEnable(true);
			mAMapLocationManager.requestLocationData("lbs", getLocationInterval, gpsInterval,this);
			mAMapLocationManager.addGpsStatusListener(new GpsStatus.Listener(){

				@Override
				public void onGpsStatusChanged(int event) {
					// Each status event updates the signal display: zero if GPS is off, then the
					// count from getNumOfGps, which is 0 for any event other than a satellite
					// status.
					refreshGpsUI();
					// 得到当前可见的GPS卫星数
					if (mAMapLocationManager != null) {
						GpsStatus gpsStatus  = mAMapLocationManager.getGpsStatus(null);
						int numOfGps = getNumOfGps(event, gpsStatus);
						runningCountView.setGpsSign(numOfGps);
						// During a run a reading under Min_gps_num satellites advances
						// gpsAlertNum, which goes back to 0 once it passes 10.
						if(isRunning && numOfGps < Min_gps_num)
						{
							gpsAlertNum++;
							if(gpsAlertNum > 10)
							{
								gpsAlertNum = 0;
							}
						}
					}
				}
			});
		}
	}
	
	/*****************************GPS信号判断**********************************/
	private boolean isGpsEnable()
	{
		// Returns false when the fragment is detached, since there is no activity to get the
		// system service from.
		if(getActivity() == null) return false;
		 LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
         return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	/**
	 * Counts the satellites listed on a satellite-status event, with the loop bounded by
	 * getMaxSatellites; first-fix, started and stopped events and a null status give 0.
	 * numSatelliteList is cleared and refilled on each counted event.
	 */
	private int getNumOfGps(int event,GpsStatus gpsStatus)
	{
		int numOfGps = 0;
		if(gpsStatus == null) return 0;
		switch (event) {
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			int maxSatellites = gpsStatus.getMaxSatellites();
            Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();  
            numSatelliteList.clear();
            int count = 0;  
            while (iters.hasNext() && count <= maxSatellites) {  
                GpsSatellite s = iters.next();  
                numSatelliteList.add(s);
                count++;  
            }
            numOfGps = numSatelliteList.size();
			break;
		case GpsStatus.GPS_EVENT_STARTED:
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			break;
		}
		return numOfGps;
	}
	/**
	 * Only forces the signal display to zero when the GPS provider is off; an enabled provider
	 * leaves the value to the status listener.
	 */
	private void refreshGpsUI()
	{
		if(!isGpsEnable())
		{
			runningCountView.setGpsSign(0);
		}
	}
	/*****************************跑步记录次数判断**********************************/
	private void getRunningRecordsCount(){
		// Fetches the user's total run count and distance: the request carries only the stored
		// access token, its data part is encrypted with DesUtil before the POST, and the reply is
		// decrypted and parsed.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		RequestObject mObject = new RequestObject();
		String access_token = SPreferencesmyy.getData(mContext, "access_token", "").toString();
		mObject.map.put("access_token",access_token);
		// buildData returns a list whose second entry holds the "data" string that goes into the
		// POST parameters.
		List<Map<String, String>> map = RequestBuilder.buildData(mObject);
		String s = map.get(0).get("head");
		String data = map.get(1).get("data");
		try {
			data = DesUtil.encrypt(data,"YOUR_DES_KEY");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsMap.put("data", data);
		HttpUtils.sendHttpRequest(getActivity(), paramsMap, "http://sport-api.example/daxue/sport!getTotalSportData.action", HttpUtils.HTTP_POST, new HttpUtils.OnRequestListener() {
			
			@Override
			public void OnRequestStart() {
				
			}
			
			@Override
			public void OnRequestSuccess(String responseStr) {
				Log.d("dev responseStr:" + responseStr);
				String jsonStr = "";
				// If decryption throws, jsonStr stays empty, so the JSONObject constructor throws
				// and the JSONException is printed with the display left unchanged.
				try {
					jsonStr = DesUtil.decrypt(responseStr, "YOUR_DES_KEY");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					JSONObject jso = new JSONObject(jsonStr);
					// A result of "1" means success; the totals are read from data.times.value and
					// data.distance.value and shown only while the count view exists.
					if (jso.getString("result").equals("1")) {
					if (runningCountView != null) {
							JSONObject dataObj = jso.getJSONObject("data");
							JSONObject distanceObj = dataObj.getJSONObject("distance");
							JSONObject timesObj = dataObj.getJSONObject("times");
							runningCountView.setCount(timesObj.getString("value"));
							runningCountView.setKil(distanceObj.getString("value"));
						}
					}else{
						ToastUtil.getInstance().show(getActivity(), "跑步次数获取失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onRequestLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onRequestFailure(String errorMsg) {
				ToastUtil.getInstance().show(getActivity(), "跑步次数获取失败，请检查您的网络。");
			}
		});
	}
	/*****************************跑步记录上传*********************************/
	private void uploadRunning(){
		// Sends the saved record's fields with the access token, encrypted the same way as in
		// getRunningRecordsCount; the step count is always sent as "0".
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		RequestObject mObject = new RequestObject();
		mObject.map.put("begin_time",currentRunningObj.getStarttime());
		mObject.map.put("end_time",currentRunningObj.getEndtime());
		mObject.map.put("duration",currentRunningObj.getDuration());
		mObject.map.put("distance",currentRunningObj.getKm()+"");
		mObject.map.put("speed",currentRunningObj.getSpeed());
		mObject.map.put("calorie",currentRunningObj.getCalorie()+"");
		mObject.map.put("begin_longitude",currentRunningObj.getBegin_longitude());
		mObject.map.put("begin_latitude",currentRunningObj.getBegin_latitude());
		mObject.map.put("end_longitude",currentRunningObj.getEnd_longitude());
		mObject.map.put("end_latitude",currentRunningObj.getEnd_latitude());
		mObject.map.put("run_step","0");
		String access_token = SPreferencesmyy.getData(mContext, "access_token", "").toString();
		mObject.map.put("access_token",access_token);
		List<Map<String, String>> map = RequestBuilder.buildData(mObject);
		String s = map.get(0).get("head");
		String data = map.get(1).get("data");
		try {
			data = DesUtil.encrypt(data,"YOUR_DES_KEY");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramsMap.put("data", data);
		HttpUtils.sendHttpRequest(getActivity(), paramsMap, "http://sport-api.example/daxue/sport!uploadSportData.action", HttpUtils.HTTP_POST, new HttpUtils.OnRequestListener() {
			
			@Override
			public void OnRequestStart() {
				
			}
			
			@Override
			public void OnRequestSuccess(String responseStr) {
				Log.d("dev responseStr:" + responseStr);
				String jsonStr = "";
				try {
					jsonStr = DesUtil.decrypt(responseStr, "YOUR_DES_KEY");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					JSONObject jso = new JSONObject(jsonStr);
					// On success the record is marked uploaded, given the server's id and updated
					// in the local store, then the totals are fetched again so the count view
					// includes this run. A failure reply only shows a toast and a network failure
					// does nothing, so the record stays marked as not uploaded.
					if (jso.getString("result").equals("1")) {
						currentRunningObj.setUploadSuccess(true);
						currentRunningObj.setService_id(jso.getString("id"));
						try {
							runningRecordDB.update(currentRunningObj);
						} catch (DbException e) {
							e.printStackTrace();
						}
						ToastUtil.getInstance().show(getActivity(),"跑步记录上传成功");
						getRunningRecordsCount();
					}else{
						ToastUtil.getInstance().show(getActivity(), "跑步记录上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onRequestLoading(long total, long current, boolean isUploading) {
				
			}
			
			@Override
			public void onRequestFailure(String errorMsg) {
			}
		});
	}
	@Override
	public void onDestroy() {
		// Stops a countdown still in progress so it cannot call startRunning after the page is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		isRunning = false; // the timing service stops with the page: the run is over
		// Stops location updates before the map view is destroyed.
		deactivate();
		super.onDestroy();
		mapView.onDestroy();
		getActivity().stopService(new Intent(getActivity(), RunningTimeService.class));
	}
}
