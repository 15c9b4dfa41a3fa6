/*
 * Shows one exercise prescription. initControl reads the prescription id from the launching
 * intent, shows a progress dialog and starts GetPrescriptionTask, which posts
 * "app!getPrescription" with the stored access token and that id. Back on the UI thread the task
 * closes the dialog. It then either fills the title and the URL-decoded content from the
 * GetPrescriptionDataClass the request filled, or toasts the error text it returned.
 */
package com.cn.eldevia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.GetPrescriptionDataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.SPreferencesmyy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 运动处方详情
 */
public class GetPrescriptionActivity extends IjActivity {

	@ID("tvPrescriptionDetailTitle")
	private TextView mTvPrescriptionDetailTitle;// 处方标题
	@ID("tvPrescriptionDetailContent")
	private TextView mTvPrescriptionDetailContent;// 处方内容

	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_prescription);
		initControl();
	}

	private void initControl() {
		setTitleStr("运动处方");
		setLeftBtnClick();
		id = getIntent().getStringExtra("id");
		showProgressDialog();
		new GetPrescriptionTask().execute();
	}

	// 获取运动处方
	private class GetPrescriptionTask extends AsyncTask<Void, Void, String> {
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
		GetPrescriptionDataClass dc = new GetPrescriptionDataClass();

		@Override
		protected String doInBackground(Void... params) {
			mObject.method = "app!getPrescription";
			mObject.map.put("access_token", SPreferencesmyy.getData(mContext,
					"access_token", "").toString());
			mObject.map.put("id", id);
			// CommonData.REDIRECTURL is static state shared by the app's requests; when it is
			// empty it is reloaded from the saved preferences before this request uses it.
			if (TextUtils.isEmpty(CommonData.REDIRECTURL)) {
				CommonData.REDIRECTURL = SPreferencesmyy.getData(mContext,
						"REDIRECTURL", "").toString();
			}
			return requestDataAndGetErrorMsgPost(mObject, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// An empty result means the request succeeded and dc holds the data; any other text is
			// the error message to show.
			if (TextUtils.isEmpty(result)) {
				mTvPrescriptionDetailTitle.setText(dc.title);
				// 内容与列表中一样是URL编码的
				String content = "";
				if (!TextUtils.isEmpty(dc.content)) {
					try {
						content = URLDecoder.decode(dc.content, "utf-8");
					} catch (UnsupportedEncodingException e) {
						// If decoding fails, content stays empty and only the indent is shown.
						e.printStackTrace();
					}
				}
				mTvPrescriptionDetailContent.setText("    " + content);
			} else {
				showToast(result);
			}
		}
	}
}
