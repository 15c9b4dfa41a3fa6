/*
 * Lets the user change their password. A button tap checks the three input fields and then starts
 * an AsyncTask that sends the old and new password with the stored access token through the
 * "app!changePassword" request. The task's result decides between logging out (back to
 * MainActivity) and showing the returned error. The progress dialog opens before the task and
 * closes when it finishes.
 */
package com.cn.eldevia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cn.eldevia.R;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.ChangePasswordDataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.SPreferencesmyy;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends IjActivity implements
		View.OnClickListener {
	@ID("etOldPwd")
	private EditText mEtOldPwd;
	@ID("etNewPwd")
	private EditText mEtNewPwd;
	@ID("etNewPwdAgain")
	private EditText mEtNewPwdAgain;
	@ID("btChangePwdOk")
	private Button mBtChangePwdOk;
	@ID("llLayoutupdate")
	private LinearLayout mLllLayoutupdate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acivity_updatapwd);
		initControl();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	/**
	 * Sets the title and back button and wires the confirm button; on API levels above
	 * JELLY_BEAN_MR2 it also applies the system-bar tint below.
	 */
	private void initControl() {
		setTitleStr("修改密码");
		setLeftBtnClick();
		mBtChangePwdOk.setOnClickListener(this);
		// Makes the status and navigation bars translucent and tints them #1196ff. The root layout
		// is padded by the status-bar height so its content starts below the bar.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(Color.parseColor("#1196ff"));
			mLllLayoutupdate.setPadding(0, getStatusBarHeight(), 0, 0);
		}
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btChangePwdOk:
			// The checks run in order and stop at the first failure: both fields empty, then old
			// empty, then new empty, then a mismatch between new and confirm. For example, old
			// "a", new "b" and confirm "c" shows the mismatch toast and sends nothing.
			if (TextUtils.isEmpty(mEtNewPwd.getText())
					&& TextUtils.isEmpty(mEtOldPwd.getText().toString())) {
				showToast("请输入旧密码和新密码");
				break;
			}
			if (TextUtils.isEmpty(mEtOldPwd.getText().toString())) {
				showToast("请输入旧密码");
				break;
			}
			if (TextUtils.isEmpty(mEtNewPwd.getText().toString())) {
				showToast("请输入新密码");
				break;
			}
			// No separate emptiness check exists for the confirm field: an empty confirm with a
			// non-empty new password fails here.
			if (!mEtNewPwd.getText().toString()
					.equals(mEtNewPwdAgain.getText().toString())) {
				showToast("新密码和确认信密码不一致");
				break;
			}
			// The dialog is closed in onPostExecute whatever the result.
			showProgressDialog();
			// An AsyncTask instance can run only once, so each tap creates a new task.
			new ChangePasswordTask().execute();
			break;
		}
	}

	private class ChangePasswordTask extends AsyncTask<Void, Void, String> {
		/**
		 * Each task builds its own request object and response data class, so taps share no
		 * request state.
		 */
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
		ChangePasswordDataClass dc = new ChangePasswordDataClass();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			mObject.method = "app!changePassword";
			
			mObject.map.put("password", mEtOldPwd.getText().toString());
			mObject.map.put("newpassword", mEtNewPwd.getText().toString());
			// Falls back to an empty token when none is stored.
			String access_token = SPreferencesmyy.getData(mContext, "access_token", "").toString();
			mObject.map.put("access_token", access_token);
			// Loads the redirect URL from preferences only when the in-memory value is empty, so
			// it is set before the request is sent.
			if (TextUtils.isEmpty(CommonData.REDIRECTURL)) {
				CommonData.REDIRECTURL = SPreferencesmyy.getData(mContext, "REDIRECTURL", "").toString();
			}
			return requestDataAndGetErrorMsgPost(mObject, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty error message means success. The token is cleared (in memory and stored, so
			// MainActivity shows the login form), MainActivity is opened, and both the home page
			// and this screen are closed. HomePageActivity.instance must be non-null here.
			if (TextUtils.isEmpty(result)) {
				CommonData.access_token = "";
				SPreferencesmyy.setData(mContext, "access_token", "");
				startActivity(new Intent(mContext, MainActivity.class));
				showToast("修改密码成功");
				HomePageActivity.instance.finish();
				UpdatePwdActivity.this.finish();
			} else {
				showToast(result);
			}
			closeProgressDialog();
		}
	}
}
