/*
 * Shows the exercise prescription list together with a weather and location header, all inside the
 * home screen's sliding layout. The view is built once and reused. Creating it wires up the
 * pull-to-refresh list and starts the first load of page 1. Each GetPrescriptionListTask reads the
 * token on the UI thread, posts the request in the background, then fills the list shared with the
 * adapter, which holds the same mData and dcf objects. Each resume refills the header from stored
 * preferences. The footer, which loads further pages, stays hidden until a response reports a next
 * page other than "0".
 */
package com.cn.eldevia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.cn.eldevia.adapter.ExercisepresscriptionAdapter;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.GetPrescriptionListDataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.SPreferencesmyy;
import com.cn.eldevia.view.SlidingMenuView;
import com.cn.eldevia.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentExercisePrescription extends BaseFragement implements
		View.OnClickListener {

	private View view;
	private String weather;
	private String dayPictureUrl;
	private ImageView mIvWeathericon;
	/**
	 * Holds the list-level title, instruction and background image. The adapter keeps this same
	 * instance, so each successful load copies those fields into it rather than replacing it.
	 */
	private GetPrescriptionListDataClass dcf = new GetPrescriptionListDataClass();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. On reuse it must be detached from its
		// old parent first, because Android throws IllegalStateException when a view that already
		// has a parent is added again.
		if (view == null) {
			homeActivity = (HomePageActivity) getActivity();
			view = inflater.inflate(R.layout.fragement_exercisepresscription,
					null);
			mBtHomeTitleLeft = (Button) view
					.findViewById(R.id.btn_home_title_left);
			mBtHomeTitleLeft.setOnClickListener(this);
			mTvwendu = (TextView) view.findViewById(R.id.tvwendu);
			mTvsportnumber = (TextView) view.findViewById(R.id.tvsportnumber);
			mXlvPrescription = (XListView) view
					.findViewById(R.id.xlvPrescription);
			mTvLocationcity = (TextView) view.findViewById(R.id.tvLocationcity);
			initControl();
			mIvWeathericon = (ImageView) view.findViewById(R.id.ivWeathericon);
			// The listener consumes every touch on the root, so touches are not passed through to
			// views beneath this fragment.
			view.setOnTouchListener(onTouchListener);
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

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
		SlidingMenuView.isSlide = true;
		// The header values are reread on every resume, so changes stored elsewhere while the
		// fragment was hidden show up here.
		mTvLocationcity.setText(SPreferencesmyy.getData(getActivity(),
				"location", "").toString());
		mTvwendu.setText(SPreferencesmyy.getData(getActivity(), "temperature",
				"").toString());
		mTvsportnumber.setText(SPreferencesmyy.getData(getActivity(), "sportnumber",
				"").toString());
		weather = SPreferencesmyy.getData(mContext, "weather", "")
				.toString();
		dayPictureUrl = SPreferencesmyy.getData(mContext, "dayPictureUrl", "")
				.toString();
		// The keywords are tested in order and the first match wins. The two-character fog keyword
		// is tested before the single-character one, which is its substring; otherwise it could
		// never match. An empty weather string, or one with no match, falls through to loading
		// dayPictureUrl.
		if (!(TextUtils.isEmpty(weather)) && -1 != weather.indexOf("大雪")) {
			mIvWeathericon.setImageResource(R.drawable.daxue);
		} else if (!(TextUtils.isEmpty(weather)) && -1 != weather.indexOf("大雨")) {
			mIvWeathericon.setImageResource(R.drawable.dayu);
		} else if (!(TextUtils.isEmpty(weather)) && -1 != weather.indexOf("小雪")) {
			mIvWeathericon.setImageResource(R.drawable.xiaoxue);
		} else if (!(TextUtils.isEmpty(weather)) && -1 != weather.indexOf("小雨")) {
			mIvWeathericon.setImageResource(R.drawable.xiaoyu);
		} else if (!(TextUtils.isEmpty(weather)) && -1 != weather.indexOf("中雪")) {
			mIvWeathericon.setImageResource(R.drawable.zhongxue);
		} else if (!(TextUtils.isEmpty(weather)) && -1 != weather.indexOf("中雨")) {
			mIvWeathericon.setImageResource(R.drawable.zhongyu);
		} else if (!(TextUtils.isEmpty(weather)) && -1 != weather.indexOf("阵雨")) {
			mIvWeathericon.setImageResource(R.drawable.leizhenyu);
		} else if (!(TextUtils.isEmpty(weather)) && -1 != weather.indexOf("多云")) {
			mIvWeathericon.setImageResource(R.drawable.duoyun);
		} else if (!(TextUtils.isEmpty(weather))
				&& -1 != weather.indexOf("雾霾")) {
			mIvWeathericon.setImageResource(R.drawable.wumai);
		} else if (!(TextUtils.isEmpty(weather)) && -1 != weather.indexOf("雾")) {
			mIvWeathericon.setImageResource(R.drawable.wu);
		} else if (!(TextUtils.isEmpty(weather))
				&& -1 != weather.indexOf("阴天")) {
			mIvWeathericon.setImageResource(R.drawable.yintian);
		} else {
			// An empty or failing URL shows the black placeholder set in options.
			imageLoader.displayImage(dayPictureUrl, mIvWeathericon, options);
		}
		super.onResume();
	}

	@SuppressLint("SimpleDateFormat")
	private void initControl() {
		// The adapter keeps this same list, so later loads change it in place and then call
		// notifyDataSetChanged.
		mData = new ArrayList<GetPrescriptionListDataClass.GetPrescriptionListInfo>();
		mExercisepresscriptionAdapter = new ExercisepresscriptionAdapter(
				getActivity(), mData, dcf);
		mXlvPrescription.setAdapter(mExercisepresscriptionAdapter);
		mXlvPrescription.setPullLoadEnable(true);
		mXlvPrescription.setPullRefreshEnable(true);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		mXlvPrescription.setRefreshTime(sdf.format(new Date()));
		mXlvPrescription.mFooterView.hide();
		// Pull-to-load is switched off and its footer hidden until onPostExecute sees a nonzero
		// nextpage.
		mXlvPrescription.setPullLoadEnable(false);

		mXlvPrescription.setXListViewListener(new MyXListViewListener());

		imageLoader = ImageLoader.getInstance();
		// 全局初始化此配置
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showStubImage(android.R.color.black)
				.showImageForEmptyUri(android.R.color.black)
				.showImageOnFail(android.R.color.black).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// The dialog shown here is dismissed at the end of onPostExecute, whether the load
		// succeeds or fails.
		homeActivity.showHomeProgressDialog();
		new GetPrescriptionListTask(false,1).execute();
	}

	/**
	 * A refresh reloads page 1 and replaces the list. Load-more appends the page stored in
	 * nextpage by the previous response.
	 */
	private class MyXListViewListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			new GetPrescriptionListTask(false,1).execute();
		}

		@Override
		public void onLoadMore() {
			new GetPrescriptionListTask(true,nextpage).execute();
		}
	}

	private class GetPrescriptionListTask extends
			AsyncTask<Void, Void, String> {

		/**
		 * Each task builds its own request and result object, so tasks running at the same time
		 * don't share parsed data.
		 */
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
		GetPrescriptionListDataClass dc = new GetPrescriptionListDataClass();
		String access_token;

		private boolean isAdd;
		private int page;

		public GetPrescriptionListTask(boolean isAdd,int page) {
			this.isAdd = isAdd;
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The token is read here, on the UI thread, before doInBackground sends it as a
			// request parameter.
			access_token = SPreferencesmyy.getData(getActivity(),
					"access_token", "").toString();
		}

		@Override
		protected String doInBackground(Void... params) {
			mObject.method = "app!getPrescriptionList";
			mObject.map.put("access_token", access_token);
			mObject.map.put("p", page);
			// Falls back to the stored redirect URL only when the shared static value is empty.
			if (TextUtils.isEmpty(CommonData.REDIRECTURL)) {
				CommonData.REDIRECTURL = SPreferencesmyy.getData(homeActivity,
						"REDIRECTURL", "").toString();
			}

			String msg = requestDataAndGetErrorMsgPost(mObject, dc);

			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The response can arrive after the fragment has left its activity. Returning here
			// avoids touching views or preferences without a context.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// An empty message is treated as success. A nonempty one is treated as the error text.
			if (TextUtils.isEmpty(result)) {  // 数据的获取
				if (!isAdd) {
					mData.clear();
				}
				
				// An empty but non-null result list gets a single placeholder entry, so the
				// adapter still receives one row.
				if(dc.data != null && dc.data.size() == 0){
					GetPrescriptionListDataClass.GetPrescriptionListInfo getPrescriptionListInfo = new GetPrescriptionListDataClass.GetPrescriptionListInfo();
					getPrescriptionListInfo.title = "myyyym";
					dc.data.add(getPrescriptionListInfo);
				}
				mData.addAll(dc.data);
				dcf.title = dc.title;
				dcf.instruction = dc.instruction;
				dcf.bgimg = dc.bgimg;

			} else {
				// On error the stored gradeno picks the reaction. Codes 11 to 16 only show a
				// toast. The listed 2x, 3x and 4x codes open MainActivity and show the server
				// message. Any other value, or an empty one, does nothing.
				gradeno = SPreferencesmyy.getData(getActivity(), "gradeno",
						"").toString();
				if (!TextUtils.isEmpty(gradeno)) {
					if (gradeno.equals("11") || gradeno.equals("12")) {
						showToast("暂无数据");
					} else if (gradeno.equals("13") || gradeno.equals("14")) {
						showToast("暂无数据");
					} else if (gradeno.equals("15") || gradeno.equals("16")) {
						showToast("暂无数据");
					} else if (gradeno.equals("21") || gradeno.equals("22")
							|| gradeno.equals("23") || gradeno.equals("31")
							|| gradeno.equals("32") || gradeno.equals("33")
							|| gradeno.equals("41") || gradeno.equals("42")
							|| gradeno.equals("43") || gradeno.equals("44")) {
						startActivity(new Intent(getActivity(),
								MainActivity.class));
						showToast(result);
					}
				}
			}

			// For example, nextpage "3" stores 3 and shows the footer, so the next load-more
			// requests p=3. An empty value or "0" hides the footer.
			if (!TextUtils.isEmpty(dc.nextpage) && !"0".equals(dc.nextpage)) {
				nextpage = Integer.parseInt(dc.nextpage);
				mXlvPrescription.mFooterView.show();
			} else {
				mXlvPrescription.mFooterView.hide();
			}
			// These steps run after both success and error, so the refresh header, the footer and
			// the dialog are always reset.
			mExercisepresscriptionAdapter.notifyDataSetChanged();
			mXlvPrescription.stopRefresh();
			mXlvPrescription.stopLoadMore();
			homeActivity.dismissHomeProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home_title_left:
			// Toggles the home activity's sliding menu through its static reference.
			HomePageActivity.mSldhomepage.closOrOpenMenu();
			break;

		default:
			break;
		}
	}

	private Button mBtHomeTitleLeft;

	private List<GetPrescriptionListDataClass.GetPrescriptionListInfo> mData;

	private ExercisepresscriptionAdapter mExercisepresscriptionAdapter;

	private HomePageActivity homeActivity;

	private TextView mTvLocationcity;

	private TextView mTvwendu;

	private TextView mTvsportnumber;

	private XListView mXlvPrescription;

	/**
	 * Stays 0 until a response reports a next page.
	 */
	private int nextpage;

	private String gradeno;

	protected ImageLoader imageLoader;

	DisplayImageOptions options;
}
