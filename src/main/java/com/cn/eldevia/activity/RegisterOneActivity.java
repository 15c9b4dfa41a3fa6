/*
 * First step of a three-screen registration. The user types a student or ID number, and
 * GetSchoolListTask loads the matching schools into mListDataInfo. A dialog then lists those
 * schools, and the user highlights one. Confirming runs FindPersonMsgTask, and its parsed result
 * is passed as intent extras to RegisterTwoActivity. indexLight is the selection state shared by
 * the confirm button and the row renderer, and the static instance lets the final screen close
 * this one.
 */
package com.cn.eldevia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.adapter.CommonAdapter;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.FindPersonMsgDataClass;
import com.cn.eldevia.dataclass.GetSchoolListDataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.SPreferencesmyy;
import com.cn.eldevia.view.DialogView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */
public class RegisterOneActivity extends IjActivity implements View.OnClickListener {

	@ID("llLayoutregister")
	private LinearLayout mLllLayoutregister;
	@ID("btFindMsgNext")
	private Button mBtFindMsgNext;
	private String schoolcode;
	@ID("etIndexno")
	private EditText mEtIndexno;
	/**
	 * Assigned in initControl and read by RegisterThreeActivity, which calls finish on it after a
	 * successful bind.
	 */
	public static RegisterOneActivity instance = null;
	// 推荐学校
	private Button mButtonOk;
	private Button mButtonCancel;
	/**
	 * Backing list handed to mAdapter; GetSchoolListTask clears and refills this same object, so
	 * the adapter keeps seeing it, and indexLight indexes into it.
	 */
	private List<GetSchoolListDataClass.DataGetSchoolListInfo> mListDataInfo;
	private DialogView mDialogView;
	private ListView mListViewRecommend;
	private CommonAdapter mAdapter;
	private View viewRecommoend;
	// 高亮：选中目标
	private int indexLight = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_one);
		initControl();
	}

	/** 初始化 */
	private void initControl() {
		setTitleStr("注册");
		setLeftBtnClick();
		instance = this;
		mBtFindMsgNext.setOnClickListener(this);
		viewRecommoend = getLayoutInflater().inflate(R.layout.dialog_view,
				null);
		mListViewRecommend = (ListView) viewRecommoend
				.findViewById(R.id.lvRecommend);
		mButtonOk = (Button) viewRecommoend.findViewById(R.id.btDialogOk);
		mButtonCancel = (Button) viewRecommoend
				.findViewById(R.id.btDialogCancel);
		mButtonOk.setOnClickListener(this);
		mButtonCancel.setOnClickListener(this);
		// 初始化Adapter
		mListDataInfo = new ArrayList<GetSchoolListDataClass.DataGetSchoolListInfo>();
		// Each row is built from layout_recommoend_list and bound through mHandleCallBack, which
		// compares the row position with indexLight to pick its background.
		mAdapter = new CommonAdapter(mContext, mListDataInfo,
				R.layout.layout_recommoend_list, ViewHolder.class,
				mHandleCallBack);

		// 初始化ListView
		mListViewRecommend
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tap only records the position; the redraw lets mHandleCallBack paint
						// this row in the highlight color and every other row white.
						indexLight = position;
						mAdapter.notifyDataSetChanged();
					}
				});
		mListViewRecommend.setAdapter(mAdapter);
		// 初始化DialogView
		mDialogView = new DialogView(mContext, viewRecommoend);

		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		}).start();
		// After 998 ms the number field takes focus and the input method is asked to show the soft
		// keyboard for it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mEtIndexno.setFocusable(true);
				mEtIndexno.setFocusableInTouchMode(true);
				mEtIndexno.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) mEtIndexno
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtIndexno, 0);

			}
		}, 998);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btFindMsgNext:
			// An empty field only shows a toast; otherwise the raw text is passed to the task as
			// the lookup number.
			if (TextUtils.isEmpty(mEtIndexno.getText().toString())) {
				showToast("请输入学号/身份证号");
			} else {
				// This progress dialog is closed in GetSchoolListTask.onPostExecute on both the
				// success and the error path.
				showProgressDialog();
				new GetSchoolListTask(mEtIndexno.getText().toString()).execute();
			}
			break;
		case R.id.btDialogCancel:// 取消
			mDialogView.dismiss();
			// Clearing the selection means a later confirm needs a fresh pick.
			indexLight = -1;
			break;
		case R.id.btDialogOk:// 确定
			// -1 means nothing is picked, for example after Cancel or when the list came back
			// empty, so confirm then only shows a toast.
			if (indexLight >= 0) {
				showProgressDialog();
				new FindPersonMsgTask().execute();
				// The chosen row's school code is stored here, and FindPersonMsgTask forwards it
				// as an extra in onPostExecute.
				schoolcode = mListDataInfo.get(indexLight).schoolcode;
				mDialogView.dismiss();
			} else {
				showToast("请选择一个用户！");
			}
			break;
		default:
			break;
		}
	}

	/** 通过学号/身份证号查询 */
	private class FindPersonMsgTask extends
			AsyncTask<Void, Void, String> {
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
		FindPersonMsgDataClass dc = new FindPersonMsgDataClass();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The request sends the typed number and the school code saved in preferences under
			// "schoolcode", with "" as the default.
			mObject.method = "app!getInfo";// 指定调用的方法
			// no 学号/身份证号
			mObject.map.put("no", mEtIndexno.getText().toString());
			// schoolcode 学校编号
			mObject.map.put("schoolcode", SPreferencesmyy.getData(
					mContext, "schoolcode", "").toString());
			// 未设置时从本地保存的值读取
			if (TextUtils.isEmpty(CommonData.REDIRECTURLLOGINRREGISTERFORGET))
				CommonData.REDIRECTURLLOGINRREGISTERFORGET = SPreferencesmyy
						.getData(mContext, "REDIRECTURLLOGINRREGISTERFORGET",
								"").toString();
			return requestDataAndGetErrorMsgPostLoginRegisterForgetpwd(
					mObject, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// TextUtils.isEmpty treats null and "" as success, and dc.data then supplies the
			// details for the next screen; any other string is an error message and is toasted.
			if (TextUtils.isEmpty(result)) {
				Intent intent = new Intent(mContext,RegisterTwoActivity.class);
				intent.putExtra("name",dc.data.name);
				intent.putExtra("gradename",dc.data.gradename);
				intent.putExtra("classname",dc.data.classname);
				// The key "studentno " ends with a space, and RegisterTwoActivity reads it with
				// the same key, so both sides must change together.
				intent.putExtra("studentno ",dc.data.studentno);
				intent.putExtra("schoolcode",schoolcode);
				startActivity(intent);
			} else {
				showToast(result);
			}

		}
	}

	/**
	 * Row holder created by CommonAdapter; tvRecommoend shows one school name.
	 */
	public static class ViewHolder {
		TextView tvRecommoend;
	}

	private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {
		public void handle(int position, View convertView, ViewGroup parent,
				Object holder, Object item) {
			ViewHolder v = (ViewHolder) holder;
			GetSchoolListDataClass.DataGetSchoolListInfo info = (GetSchoolListDataClass.DataGetSchoolListInfo) item;
			// The name is taken from mListDataInfo by position, not from the item argument.
			v.tvRecommoend.setText((mListDataInfo.get(position)).schoolname);

			// 设置高亮显示
			if (position == indexLight) {
				v.tvRecommoend.setBackgroundColor(Color.parseColor("#FF8000"));
			} else {
				v.tvRecommoend.setBackgroundColor(Color.WHITE);
			}
		}
	};
	
	
	
	private class GetSchoolListTask extends AsyncTask<Void, Void, String> {
		RequestBuilder.RequestObject mObjcet = new RequestBuilder.RequestObject();
		GetSchoolListDataClass dc = new GetSchoolListDataClass();
		String no;

		public GetSchoolListTask(String no){
			this.no = no;
		}
		@Override
		protected String doInBackground(Void... params) {
			mObjcet.method = "app!getSchoolList";
			mObjcet.map.put("no", no);
			// The school lookup calls requestDataAndGetErrorMsgPostLogin; as with the other tasks,
			// an empty or null result means success.
			return requestDataAndGetErrorMsgPostLogin(mObjcet, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if (TextUtils.isEmpty(result)) {
				// The list is emptied before refilling, so a null or empty dc.data leaves an empty
				// dialog list; the dialog still opens.
				mListDataInfo.clear();
				if (dc.data != null && dc.data.size() > 0) {
				mListDataInfo.addAll(dc.data);
				}
				mAdapter.notifyDataSetChanged();
				mDialogView.show();
			} else {
				showToast(result);
			}

		}
	}
}
