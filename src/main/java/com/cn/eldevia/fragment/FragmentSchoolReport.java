/*
 * A home-page tab with the latest physical test scores. The first onCreateView inflates the
 * layout, binds the @ID fields through initComponents, shows the home progress dialog and starts
 * GetScoreTask, which posts "app!getScore" with the stored token. On return, showScore writes the
 * total and rebuilds one row per tested item, or the error is toasted, and then the dialog closes.
 * Later onCreateView calls reuse the built view without reloading.
 */
package com.cn.eldevia.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.activity.AllGradesActivity;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.GetScoreDataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.SPreferencesmyy;

/**
 * 校报：最近一次体测的总分和各项成绩
 */
public class FragmentSchoolReport extends BaseFragement implements
		View.OnClickListener {

	/**
	 * Built once and kept, so the layout and the loaded scores survive the fragment's view being
	 * requested again.
	 */
	private View view;
	private HomePageActivity homeActivity;

	@ID("btn_home_title_left")
	private Button mBtHomeTitleLeft;
	@ID("tvReportTotalScore")
	private TextView mTvReportTotalScore;// 总分
	@ID("tvReportTotalLevel")
	private TextView mTvReportTotalLevel;// 总分等级
	@ID("llReportItems")
	private LinearLayout mLlReportItems;// 各项成绩
	@ID("btReportAllGrades")
	private Button mBtReportAllGrades;// 全部成绩

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			// The cast requires the fragment to be hosted by HomePageActivity.
			homeActivity = (HomePageActivity) getActivity();
			view = inflater.inflate(R.layout.fragment_school_report, container,
					false);
			initComponents(getActivity(), view, this);
			mBtHomeTitleLeft.setOnClickListener(this);
			mBtReportAllGrades.setOnClickListener(this);
			homeActivity.showHomeProgressDialog();
			new GetScoreTask().execute();
		} else {
			// A view can have only one parent, so the kept view is detached from its last
			// container before it is returned.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home_title_left:
			// This goes through the static slide menu of HomePageActivity, not through
			// homeActivity.
			HomePageActivity.mSldhomepage.closOrOpenMenu();
			break;
		case R.id.btReportAllGrades:
			startActivity(new Intent(getActivity(), AllGradesActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 添加一项成绩，没有测该项（无成绩）时不显示
	 */
	private void addItem(String name, String value, String score,
			String level) {
		// Null and empty values both skip the row; e.g. an 800 m entry with a score but no value
		// gets no row.
		if (TextUtils.isEmpty(value)) {
			return;
		}
		View item = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_school_report, mLlReportItems, false);
		((TextView) item.findViewById(R.id.tvReportItemName)).setText(name);
		((TextView) item.findViewById(R.id.tvReportItemValue)).setText(value);
		((TextView) item.findViewById(R.id.tvReportItemScore)).setText(score);
		((TextView) item.findViewById(R.id.tvReportItemLevel)).setText(level);
		mLlReportItems.addView(item);
	}

	private void showScore(GetScoreDataClass.GetScoreDataInfo d) {
		// Clearing first makes a repeat call replace the rows instead of adding a second set.
		mLlReportItems.removeAllViews();
		// Without a total, the two total views keep whatever text they had.
		if (d.zongfen != null) {
			mTvReportTotalScore.setText(d.zongfen.score);
			mTvReportTotalLevel.setText(d.zongfen.levelname);
		}
		// Rows appear in this fixed order, and each is skipped when its field is null.
		if (d.shengao != null)
			addItem("身高", d.shengao.value, d.shengao.score, d.shengao.levelname);
		if (d.tizhong != null)
			addItem("体重", d.tizhong.value, d.tizhong.score, d.tizhong.levelname);
		if (d.bmi != null)
			addItem("BMI", d.bmi.value, d.bmi.score, d.bmi.levelname);
		if (d.feihuoliang != null)
			addItem("肺活量", d.feihuoliang.value, d.feihuoliang.score, d.feihuoliang.levelname);
		if (d.pao50 != null)
			addItem("50米", d.pao50.value, d.pao50.score, d.pao50.levelname);
		if (d.zwtqq != null)
			addItem("坐位体前屈", d.zwtqq.value, d.zwtqq.score, d.zwtqq.levelname);
		if (d.lidingtiaoyuan != null)
			addItem("立定跳远", d.lidingtiaoyuan.value, d.lidingtiaoyuan.score, d.lidingtiaoyuan.levelname);
		if (d.yitixiangshang != null)
			addItem("引体向上", d.yitixiangshang.value, d.yitixiangshang.score, d.yitixiangshang.levelname);
		if (d.yangwoqizuo != null)
			addItem("仰卧起坐", d.yangwoqizuo.value, d.yangwoqizuo.score, d.yangwoqizuo.levelname);
		if (d.pao1000 != null)
			addItem("1000米", d.pao1000.value, d.pao1000.score, d.pao1000.levelname);
		if (d.pao800 != null)
			addItem("800米", d.pao800.value, d.pao800.score, d.pao800.levelname);
		if (d.pao50x8 != null)
			addItem("50米*8", d.pao50x8.value, d.pao50x8.score, d.pao50x8.levelname);
		if (d.tiaosheng != null)
			addItem("跳绳", d.tiaosheng.value, d.tiaosheng.score, d.tiaosheng.levelname);
	}

	// 获取最近一次体测成绩
	private class GetScoreTask extends AsyncTask<Void, Void, String> {
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
		GetScoreDataClass dc = new GetScoreDataClass();
		String access_token;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			access_token = SPreferencesmyy.getData(getActivity(),
					"access_token", "").toString();
		}

		@Override
		protected String doInBackground(Void... params) {
			mObject.method = "app!getScore";
			mObject.map.put("access_token", access_token);
			if (TextUtils.isEmpty(CommonData.REDIRECTURL)) {
				CommonData.REDIRECTURL = SPreferencesmyy.getData(getActivity(),
						"REDIRECTURL", "").toString();
			}
			return requestDataAndGetErrorMsgPost(mObject, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// If the fragment was detached while the request ran, nothing is shown and the dialog
			// is not closed here.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (TextUtils.isEmpty(result)) {
				// A success without data leaves the views unchanged but still closes the dialog.
				if (dc.data != null) {
					showScore(dc.data);
				}
			} else {
				showToast(result);
			}
			homeActivity.dismissHomeProgressDialog();
		}
	}
}
