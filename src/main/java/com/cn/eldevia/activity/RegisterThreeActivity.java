/*
 * Final registration step: it checks a mobile number, requests an SMS code, then binds the student
 * number, school code, mobile, code and password through "app!bind". On a valid code request,
 * ObtainCodeTask and the 120-second TimeCount start together. The timer keeps the code button
 * unclickable until it finishes. A successful bind stores the student number and password in
 * preferences and sets MainActivity.register_success. It then finishes RegisterOneActivity,
 * RegisterTwoActivity and itself through their static instance fields.
 */
package com.cn.eldevia.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cn.eldevia.R;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.ObtainCodeDataClass;
import com.cn.eldevia.dataclass.RegisterThrDataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.SPreferencesmyy;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterThreeActivity extends IjActivity implements
		View.OnClickListener {

	@ID("llLayoutRegisterthree")
	private LinearLayout mLllLayoutRegisterthree;
	@ID("etPhoneNumber")
	private EditText mEtPhoneNumber;
	@ID("btObtainCode")
	private Button mBtObtainCode;
	@ID("etVerificationCode")
	private EditText mEtVerificationCode;
	@ID("etPassword")
	private EditText mEtPassword;
	@ID("btRegisterok")
	private Button mBtRegisterok;
	/**
	 * Width of the code button, captured on the first valid tap; 0 means it has not been measured
	 * yet. TimeCount reapplies it so the button keeps that width while its text changes.
	 */
	private int wight = 0;
	// 获取验证码的倒计时
	private CountDownTimer time;
	private String name;
	private String gradename;
	private String classname;
	private String schoolcode;
	private String studentno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_three);
		initControl();
	}

	@Override
	protected void onDestroy() {
		// time is created in initControl from onCreate, so it is set here; cancelling stops tick
		// callbacks that would touch the button after destroy.
		time.cancel();
		super.onDestroy();
	}

	/** 初始化 */
	private void initControl() {
		setTitleStr("注册");
		setLeftBtnClick();
		name = getIntent().getStringExtra("name");
		gradename = getIntent().getStringExtra("gradename");
		classname = getIntent().getStringExtra("classname");
		// Unlike the other values, the school code comes from preferences under "schoolcode"
		// rather than from the extra sent by RegisterTwoActivity.
		schoolcode = SPreferencesmyy.getData(mContext, "schoolcode", "").toString();
		// The key keeps its trailing space to match what RegisterTwoActivity puts.
		studentno = getIntent().getStringExtra("studentno ");
		mBtObtainCode.setOnClickListener(this);
		mBtRegisterok.setOnClickListener(this);
		// 120000 ms in total with 1000 ms ticks, so the label counts down in whole seconds from
		// about 120, and onFinish then re-enables the button.
		time = new TimeCount(120000, 1000);
		new Thread(new Runnable() {
			public void run() {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			}
		}).start();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mEtPhoneNumber.setFocusable(true);
				mEtPhoneNumber.setFocusableInTouchMode(true);
				mEtPhoneNumber.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) mEtPhoneNumber
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEtPhoneNumber, 0);

			}
		}, 998);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btObtainCode:// 获取验证码
			if (TextUtils.isEmpty(mEtPhoneNumber.getText().toString())) {
				showToast("请输入手机号");
			} else if (!isMobileNO(mEtPhoneNumber.getText().toString())) {
				showToast("手机格式不正确");
			} else {
				if (wight == 0) {
					wight = mBtObtainCode.getWidth();
				}
				new ObtainCodeTask().execute();
				// The countdown starts as soon as the request is launched, whatever the SMS
				// request later returns.
				time.start();
			}
			break;
		case R.id.btRegisterok:// 注册
			// Registration only checks that the fields are non-empty; the phone format rule
			// applies only to the obtain-code button.
			if (TextUtils.isEmpty(mEtPhoneNumber.getText().toString())) {
				showToast("手机号不能为空");
			} else if (TextUtils.isEmpty(mEtVerificationCode.getText().toString())) {
				showToast("验证码不能为空");
			} else if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
				showToast("密码不能为空");
			} else {
				showProgressDialog();
				new BindMessageTask().execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 验证手机号
	 */
	public boolean isMobileNO(String mobiles) {
		// The number must have exactly 11 digits, starting with 1 followed by 3 to 9. For example,
		// 19 plus nine digits matches, while 12 plus nine digits does not, and no 10-digit string
		// matches.
		Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 倒计时类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mBtObtainCode.setWidth(wight);
			mBtObtainCode.setText("重新发送");
			mBtObtainCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick resets the width and keeps the button unclickable, so repeated taps cannot
			// restart the request until onFinish.
			mBtObtainCode.setWidth(wight);
			mBtObtainCode.setClickable(false);
			// Integer division drops the fraction: 45600 ms left shows 45.
			mBtObtainCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/** 获取验证码 */
	private class ObtainCodeTask extends
			AsyncTask<Void, Void, String> {
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
		ObtainCodeDataClass dc = new ObtainCodeDataClass();

		@Override
		protected String doInBackground(Void... params) {
			mObject.method = "app!sendSMS";// 指定调用的方法
			// mobile 手机号
			mObject.map.put("mobile", mEtPhoneNumber.getText().toString());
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
			// No progress dialog is used for this request; only a toast reports the outcome.
			if (TextUtils.isEmpty(result)) {
				showToast("发送短信验证码成功");
			} else {
				showToast(result);
			}
		}
	}

	/** 绑定信息 */
	private class BindMessageTask extends AsyncTask<Void, Void, String> {
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
		RegisterThrDataClass dc = new RegisterThrDataClass();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			mObject.method = "app!bind";// 指定调用的方法
			// studentno 学号
			mObject.map.put("studentno", studentno);
			// schoolcode 学校编号
			mObject.map.put("schoolcode", schoolcode);
			// mobile 手机号
			mObject.map.put("mobile", mEtPhoneNumber.getText().toString());
			// verifycode 验证码
			mObject.map.put("verifycode", mEtVerificationCode.getText().toString());
			// password 密码
			mObject.map.put("password", mEtPassword.getText().toString());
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

			// On success, the server message in dc.msg is shown, and the student number and
			// password are saved under "Studentno" and "pwd".
			if (TextUtils.isEmpty(result)) {
				showToast(dc.msg);
				SPreferencesmyy.setData(mContext, "Studentno", studentno);
				SPreferencesmyy.setData(mContext, "pwd", mEtPassword.getText().toString());
				MainActivity.register_success =true;
				// The static instances may be null if those screens were never created, which is
				// why each is checked before finish.
				if (RegisterOneActivity.instance != null) RegisterOneActivity.instance.finish();
				if (RegisterTwoActivity.instance != null) RegisterTwoActivity.instance.finish();
				RegisterThreeActivity.this.finish();
			} else {
				showToast(result);
			}
			// The progress dialog is closed after either outcome, including the success path that
			// has already called finish.
			closeProgressDialog();
		}
	}

}
