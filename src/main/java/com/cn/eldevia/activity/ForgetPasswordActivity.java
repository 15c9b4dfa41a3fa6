/*
 * Lets a user reset a forgotten password in two steps. The code button checks the mobile number,
 * requests an SMS code on a background task and starts a two-minute countdown that locks the
 * button. The save button checks every field in order and then posts the reset on a second
 * background task. Both tasks read their values straight from the views and treat an empty
 * returned string as success; any other string is shown as a toast. The countdown is built in
 * initControl, which onClick and onDestroy depend on.
 */
package com.cn.eldevia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cn.eldevia.R;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.ForgetPasswordDataClass;
import com.cn.eldevia.dataclass.ObtainCodeDataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.SPreferencesmyy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//忘记密码
public class ForgetPasswordActivity extends IjActivity implements View.OnClickListener {

	@ID("etStudentnoforget")
	private EditText mEtStudentnoforget;// 学号/身份证号
	@ID("etregistphone")
	private EditText mEtregistphone;// 手机号
	@ID("etVerificationCode")
	private EditText mEtVerificationCode;// 验证码
	@ID("etNewPassword")
	private EditText mEtNewPassword;// 新密码
	@ID("etNewPasswordagaint")
	private EditText mEtNewPasswordagaint;// 确认新密码
	@ID("btSaveForgetnext")
	private Button mBtSaveForgetnext;// 下一步按钮
	@ID("btObtainCodeforget")
	private Button mBtObtainCodeforget;// 获取验证码
	@ID("lllayoutforget")
	private LinearLayout mLlllayoutforget;

	/**
	 * Created once in initControl and reused for every code request. onDestroy cancels it so that
	 * ticks stop touching the button after the screen closes.
	 */
	private CountDownTimer time;// 倒计时类
	/**
	 * Holds the code button's width, captured on the first valid click. It starts at 0, so it is
	 * only usable after that capture.
	 */
	private int wight = 0;// 按钮的宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initControl();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		setTitleStr("忘记密码");
		// 初始化导航栏动作
		setLeftBtnClick();
		mBtSaveForgetnext.setOnClickListener(this);
		// Both buttons share this activity as listener, and onClick picks the branch by view id.
		mBtObtainCodeforget.setOnClickListener(this);
		// 获取倒计时
		time = new TimeCount(120000, 1000);// 构造时间动作
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.btObtainCodeforget:
			if (TextUtils.isEmpty(mEtregistphone.getText().toString())) {
				showToast("请输入手机号");
			} else if (!isMobileNO(mEtregistphone.getText().toString())) {
				showToast("请输入正确的手机号");
			} else {
				// The width is read only once, before the first countdown changes the button's
				// text. Every tick then restores this original width, so the label changes do not
				// resize the button.
				if (wight == 0) {
					wight = mBtObtainCodeforget.getWidth();
				}
				new ObtainCodeTask().execute();
				// The request runs in the background while the countdown starts at once, so the
				// button locks even if the send later fails.
				time.start();
			}
			break;
		// 重置密码
		case R.id.btSaveForgetnext:

			if (TextUtils.isEmpty(mEtStudentnoforget.getText().toString())) {
				showToast("请输入学号/身份证号");
			} else if (TextUtils.isEmpty(mEtregistphone.getText().toString())) {
				showToast("请输入手机号");
			} else if (!isMobileNO(mEtregistphone.getText().toString())) {
				showToast("请输入正常的手机号");
			} else if (TextUtils.isEmpty(mEtVerificationCode.getText()
					.toString())) {
				showToast("请输入验证码");
			} else if (TextUtils.isEmpty(mEtNewPassword.getText().toString())) {
				showToast("请输入新密码");
			} else if (TextUtils.isEmpty(mEtNewPasswordagaint.getText()
					.toString())) {
				showToast("请输入确认新密码");
			} else {
				// Runs only after all five fields pass the checks above. A mismatch between the
				// two password fields sends nothing.
				if (mEtNewPassword.getText().toString()
						.equals(mEtNewPasswordagaint.getText().toString())) {
					// The dialog opened here is closed in ForgetPasswordTask.onPostExecute on both
					// success and failure.
					showProgressDialog();
					new ForgetPasswordTask().execute();
				} else {
					showToast("新密码和旧密码不相同");
				}
			}
			break;
		}
	}


	/**
	 * 验证手机格式
	 */
	public boolean isMobileNO(String mobiles) {
		// 第一位为1，第二位为3到9中的一个，后面是9位0～9的数字
		String telRegex = "^[1][3-9][0-9]{9}$";
		//判断手机号码格式
		Pattern p=Pattern.compile(telRegex);
		//相匹配
		Matcher m=p.matcher(mobiles);
		// The whole string must match: 11 digits, first 1, second 3 to 9. For example,
		// "13812345678" passes, but "12812345678" and the 10-digit "1381234567" fail.
		return m.matches();
	}

	// 获取验证码
	private class ObtainCodeTask extends AsyncTask<Void, Void, String> {
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
		ObtainCodeDataClass dc = new ObtainCodeDataClass();

		@Override
		protected String doInBackground(Void... params) {
			mObject.method = "app!sendSMS";
			mObject.map.put("mobile", mEtregistphone.getText().toString());
			// If the shared redirect value is still empty, it is loaded from saved preferences
			// before the request is sent. The reset task does the same.
			if(TextUtils.isEmpty(CommonData.REDIRECTURLLOGINRREGISTERFORGET)){
				CommonData.REDIRECTURLLOGINRREGISTERFORGET=SPreferencesmyy.getData(mContext, "REDIRECTURLLOGINRREGISTERFORGET", "").toString();
			}
			return requestDataAndGetErrorMsgPostLoginRegisterForgetpwd(mObject, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty result means the send worked. Any other text is the message returned by the
			// request helper.
			if (TextUtils.isEmpty(result)) {
				showToast("发送短信验证码成功");
			} else {
				showToast(result);
			}
		}
	}

	// 忘记密码
	private class ForgetPasswordTask extends
			AsyncTask<Void, Void, String> {
		ForgetPasswordDataClass dc = new ForgetPasswordDataClass();
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();

		@Override
		protected String doInBackground(Void... arg0) {
			mObject.method = "app!forgetPassword";
			mObject.map.put("no", mEtStudentnoforget.getText().toString());
			mObject.map.put("mobile", mEtregistphone.getText().toString());
			mObject.map.put("verifycode", mEtVerificationCode.getText()
					.toString());// 验证码
			mObject.map.put("password", mEtNewPassword.getText()
					.toString());
			// Unlike the code request, the reset also sends the school code saved in preferences,
			// defaulting to "".
			mObject.map.put("schoolcode",SPreferencesmyy.getData(mContext, "schoolcode", "").toString());
			
			if(TextUtils.isEmpty(CommonData.REDIRECTURLLOGINRREGISTERFORGET)){
				CommonData.REDIRECTURLLOGINRREGISTERFORGET=SPreferencesmyy.getData(mContext, "REDIRECTURLLOGINRREGISTERFORGET", "").toString();
			}
			return requestDataAndGetErrorMsgPostLoginRegisterForgetpwd(mObject, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(TextUtils.isEmpty(result)){
				// finish does not destroy the activity at once, so the student number can still be
				// read from the field and saved on the next line.
				finish();
				SPreferencesmyy.setData(mContext, "Studentno", mEtStudentnoforget.getText().toString());
			}else{
				showToast(result);
			}
			closeProgressDialog();
		}
	}
	
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the captured width and makes the button clickable again for a new request.
			mBtObtainCodeforget.setWidth(wight);
			mBtObtainCodeforget.setText("重新发送");
			mBtObtainCodeforget.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mBtObtainCodeforget.setWidth(wight);
			mBtObtainCodeforget.setClickable(false);
			// Integer division truncates, so 119,400 ms left shows "119秒". The last tick before
			// onFinish may therefore show 0 or 1 second.
			mBtObtainCodeforget.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
