/*
 * Shows a pull-to-refresh list of news items under a header of city, weather icon, temperature and
 * a sport count, all read from shared preferences. The view is inflated once and reused.
 * initControl wires the adapter and image loader, then starts the first fetch of page 1. Each
 * GetCommonSenseNewsListTask posts its request in the background. On success it replaces or
 * extends mData and mDataBroadCastInfo, the lists the adapter was built with, and sets nextpage
 * and the load-more footer. Pull-to-refresh and load-more gestures each start a new task.
 */
package com.cn.eldevia.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.adapter.MeasurementKnowledgeAdapter;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.GetCommonSenseNewsListDataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.SPreferencesmyy;
import com.cn.eldevia.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FragmentMeasurementKnowledge extends BaseFragement implements View.OnClickListener{
	private Button mBtHomeTitleLeft;//头部滑动留
		
	private XListView mXlvMeasurement;
	
	private MeasurementKnowledgeAdapter mMeasurementKnowledgeAdapter;
	private View view;
	private HomePageActivity homeActivity;
	private List<GetCommonSenseNewsListDataClass.DataListInfo> mData = new ArrayList<GetCommonSenseNewsListDataClass.DataListInfo>();
	private List<GetCommonSenseNewsListDataClass.BroadCastInfo> mDataBroadCastInfo = new ArrayList<GetCommonSenseNewsListDataClass.BroadCastInfo>();;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;
	private int nextpage;
	private TextView mTvLocationcity;
	private ImageView mIvWeathericon;
	private String weather,dayPictureUrl;
	
	private TextView mTvwendu,mTvsportnumber;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in a field. When the fragment's view is created again, the
		// cached view is detached from its old parent first, because a view with a parent cannot
		// be returned and added again.
		if (view == null) {
			homeActivity = (HomePageActivity) getActivity();
			view = inflater.inflate(R.layout.fragement_measurement, null);
			mBtHomeTitleLeft = (Button) view.findViewById(R.id.btn_home_title_left);
			
			//获取数据
			mTvwendu = (TextView) view.findViewById(R.id.tvwendu);
			mTvsportnumber = (TextView) view.findViewById(R.id.tvsportnumber);
			
			mBtHomeTitleLeft.setOnClickListener(this);
			mTvLocationcity = (TextView) view.findViewById(R.id.tvLocationcity);
			mXlvMeasurement = (XListView) view.findViewById(R.id.xlvMeasurement) ;
			// initControl reads homeActivity and mXlvMeasurement, so both must be assigned before
			// this call.
			initControl();
			mIvWeathericon = (ImageView) view.findViewById(R.id.ivWeathericon);
			
			// Returning true from this listener marks every touch on the root view as handled.
			view.setOnTouchListener(onTouchListener);
		}else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Header values are read again on every resume, so changes saved to preferences while the
		// fragment was paused are shown.
		dayPictureUrl = SPreferencesmyy.getData(mContext, "dayPictureUrl", "").toString();
		
		mTvwendu.setText(SPreferencesmyy.getData(getActivity(), "temperature", "").toString());
		mTvsportnumber.setText(SPreferencesmyy.getData(getActivity(), "sportnumber", "").toString());
		
		HomePageActivity.mSldhomepage.isSlide = true;
		mTvLocationcity.setText(SPreferencesmyy.getData(getActivity(), "location", "").toString());
		
		weather = SPreferencesmyy.getData(mContext, "weather", "").toString();
		// Keywords are tested in this fixed order, and the first substring found picks the
		// drawable. The two-character keyword at 122 contains the one-character keyword at 124, so
		// it must be tested first. An empty weather string skips every branch.
		if (!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("大雪")) {
			mIvWeathericon.setImageResource(R.drawable.daxue);
		}else if (!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("中雪")) {
			mIvWeathericon.setImageResource(R.drawable.zhongxue);
		}else if (!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("中雨")) {
			mIvWeathericon.setImageResource(R.drawable.zhongyu);
		}else if (!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("小雪")) {
			mIvWeathericon.setImageResource(R.drawable.xiaoxue);
		}else if (!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("小雨")) {
			mIvWeathericon.setImageResource(R.drawable.xiaoyu);
		}else if (!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("大雨")) {
			mIvWeathericon.setImageResource(R.drawable.dayu);
		}else if (!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("阵雨")) {
			mIvWeathericon.setImageResource(R.drawable.leizhenyu);
		}else if (!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("多云")) {
			mIvWeathericon.setImageResource(R.drawable.duoyun);
		}else if (!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("雾霾")) {
			mIvWeathericon.setImageResource(R.drawable.wumai);
		}else if (!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("雾")) {
			mIvWeathericon.setImageResource(R.drawable.wu);
		}else if (!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("阴天")) {
			mIvWeathericon.setImageResource(R.drawable.yintian);
		}else {
			
			// If no keyword matches, the icon is loaded from the saved day picture URL. With an
			// empty URL, the empty-URI option set in initControl shows black.
			imageLoader.displayImage(
					dayPictureUrl, mIvWeathericon,
					options);
			
		}
		
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home_title_left:
			HomePageActivity.mSldhomepage.closOrOpenMenu();
			break;
		default:
			break;
		}
	}
	
	private void initControl() {
		
		mMeasurementKnowledgeAdapter = new MeasurementKnowledgeAdapter(getActivity(), mData, mDataBroadCastInfo);
		
		mXlvMeasurement.setAdapter(mMeasurementKnowledgeAdapter);
		// Load-more is turned on here, but the footer stays hidden until a response reports
		// another page.
		mXlvMeasurement.setPullLoadEnable(true);
		mXlvMeasurement.setPullRefreshEnable(true);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mXlvMeasurement.setRefreshTime(sdf.format(new Date()));
		mXlvMeasurement.mFooterView.hide();
		mXlvMeasurement.setXListViewListener(new MyXListViewListener());
		
		imageLoader =  ImageLoader.getInstance();
		// The loader is initialised once per inflated view, before onResume first calls
		// displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		
		options = new DisplayImageOptions.Builder()
				.showStubImage(android.R.color.black)
				.showImageForEmptyUri(android.R.color.black)
				.showImageOnFail(android.R.color.black)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				HomePageActivity.mSldhomepage.isSlide = true;
			}
		};
		// The dialog stays open until onPostExecute of this first task closes it, on success or on
		// error.
		homeActivity.showHomeProgressDialog();
		new GetCommonSenseNewsListTask(false,1).execute();
	}
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return true;
		}
	};
	private boolean mIsContinue = true;
	private AtomicInteger mWhat = new AtomicInteger(0);
	private Handler mHandler;
	//滑动ViewPage
	private long mViewPagerDownTime;
	
	private class GetCommonSenseNewsListTask extends AsyncTask<Void, Void, String> {
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
		GetCommonSenseNewsListDataClass dc = new GetCommonSenseNewsListDataClass();
		String access_token;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The token is read on the UI thread before doInBackground builds the request.
			access_token = SPreferencesmyy.getData(getActivity(), "access_token", "").toString();
		}

		private boolean isAdd;
		private int page;
		public GetCommonSenseNewsListTask(boolean isAdd,int page){
			this.isAdd = isAdd;
			this.page = page;
		}
		@Override
		protected String doInBackground(Void... params) {
			mObject.method = "app!getCommonSenseNewsList";
			mObject.map.put("access_token",access_token);
			mObject.map.put("p", page);
			// When the shared static redirect URL is empty, it is filled from preferences before
			// the request is made.
			if(TextUtils.isEmpty(CommonData.REDIRECTURL)){
				CommonData.REDIRECTURL = SPreferencesmyy.getData(homeActivity, "REDIRECTURL", "").toString();
			}
			// An empty return string means success. Any other string is the error text shown in
			// onPostExecute.
			return requestDataAndGetErrorMsgPost(mObject, dc);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(TextUtils.isEmpty(result)){
				
				if(!isAdd){
					mData.clear();
				}
				// The broadcast list is replaced on every successful fetch, including load-more.
				// The data list is cleared only when isAdd is false.
				mDataBroadCastInfo.clear();
				
				// A DataListInfo with id "1" and no other fields set is added before the fetched
				// rows when the list is replaced; it is row 0, the broadcast pictures.
				GetCommonSenseNewsListDataClass.DataListInfo gdata = new GetCommonSenseNewsListDataClass.DataListInfo();
				gdata.id = "1";
				if(!isAdd){
					mData.add(gdata);
				}
				// When isAdd is true, the fetched rows are appended after the existing ones, with
				// no placeholder row.
				mData.addAll(dc.dataList);
				mDataBroadCastInfo.addAll(dc.broadCast);
				mMeasurementKnowledgeAdapter.notifyDataSetChanged();
			}else{
				// On error the lists are left as they were, and MainActivity is started.
				showToast(result);
				startActivity(new Intent(getActivity(),MainActivity.class));
			}
			
			// An isLastPage of "0" means more pages exist. For example, isLastPage "0" with
			// nextpage "3" stores 3 and shows the footer, so the next load-more requests p=3. Here
			// nextpage must be a decimal integer string, as it is passed to parseInt. An empty or
			// other value hides the footer and disables load-more. This check also runs after an
			// error.
			if(!TextUtils.isEmpty(dc.isLastPage)&&dc.isLastPage.equals("0")){
				nextpage = Integer.parseInt(dc.nextpage);
				mXlvMeasurement.mFooterView.show();
				mXlvMeasurement.setPullLoadEnable(true);
			}else{
				mXlvMeasurement.mFooterView.hide();
				mXlvMeasurement.setPullLoadEnable(false);
			}
			// Both spinners are stopped whichever gesture started the task, since the task does
			// not record which one did.
			mXlvMeasurement.stopRefresh();
			mXlvMeasurement.stopLoadMore();
			homeActivity.dismissHomeProgressDialog();
		}
	}
	private class MyXListViewListener implements XListView.IXListViewListener{

		@Override
		public void onRefresh() {
			HomePageActivity.mSldhomepage.isSlide = true;
			// A refresh always asks for page 1 with isAdd false, so the list is rebuilt with its
			// placeholder row.
			new GetCommonSenseNewsListTask(false,1).execute();
		}

		@Override
		public void onLoadMore() {
			HomePageActivity.mSldhomepage.isSlide = true;
			// Load-more asks for the page number stored by the last response and appends its rows.
			new GetCommonSenseNewsListTask(true,nextpage).execute();
		}
		
	}
}
