/*
 * Login screen for a school app. On each resume it checks for a stored server host and opens the
 * school chooser if there is none. If a saved access token exists it goes straight to the home
 * page; otherwise it shows the student number and password form. LoginTask posts the credentials
 * with the stored school code and push device token, saves the returned profile, token and
 * redirect URL to preferences, then opens a survey or the home page. The two fields' touch
 * listeners and onLayoutChange share flags and counters that scroll the form above the soft
 * keyboard, pad it with blank images, and scroll it back when the keyboard closes.
 */
package com.cn.eldevia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.GetPrescriptionListDataClass;
import com.cn.eldevia.dataclass.LoginDataClass;
import com.cn.eldevia.dataclass.UpdateInfoDataClass;
import com.cn.eldevia.parser.RequestBuilder.RequestObject;
import com.cn.eldevia.util.AppUtil;
import com.cn.eldevia.util.SPreferences;
import com.cn.eldevia.util.SPreferencesmyy;
import com.cn.eldevia.util.ScreenUtils;
import com.cn.eldevia.view.DialogView;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Listens for clicks on the school row, both fields and the buttons. It also listens for layout
 * changes of the login icon, whose shifting on screen is how keyboard opening and closing is
 * detected.
 */
public class MainActivity extends IjActivity implements OnClickListener, OnLayoutChangeListener {

	/**
	 * True when the student number field was touched last and false after the password field;
	 * onLayoutChange reads it to decide which padding to keep.
	 */
	private boolean isUserNameOrpwdFlag = false;
	@IjActivity.ID("ivBlank")
	private ImageView mIvivBlank;
	@IjActivity.ID("ivBlankmore")
	private ImageView mIvivBlankmore;
	@IjActivity.ID("ivLoginIcon")
	private ImageView mIvivLoginIcon;
	@IjActivity.ID("svmainlogin")
	private ScrollView mSvsvmainlogin;
	@IjActivity.ID("main_view")
	private RelativeLayout mRlmain_view;
	@IjActivity.ID("main_view")
	private RelativeLayout main_view;
	
	/**
	 * Gates changeScrollView in the touch handlers. The delayed scroll clears it and
	 * onLayoutChange sets it again, so repeated touches do not queue extra scrolls.
	 */
	private boolean isScrollTo = true;
	private boolean isfirstTestFlag;
	/**
	 * The login icon's on-screen y, captured once while isfirstTestFlag is set. Later positions
	 * are compared with it to tell whether the layout moved.
	 */
	private int imageToTop;
	private boolean isFirstTouch = true;
	/**
	 * True while the form is in its rest position at the top; both field touch handlers set it
	 * false.
	 */
	private boolean isHidder = true;
	private boolean isTouchUser = true;
	private boolean isTouchPwd = true;
	/**
	 * Counts moves between the two fields. A field adds one only when the last counted touch was
	 * not on that same field, so tapping one field repeatedly counts once. Above 1, onLayoutChange
	 * resets the form to rest.
	 */
	private int isTouchUserOrPwd = 0;
	/**
	 * count rises with every counted field switch. countL counts icon moves seen while count is at
	 * most 1. When countL reaches 2, all three counters reset; while countL is exactly 1, the
	 * field touch handlers return at once.
	 */
	private int count = 0;
	private int countL = 0;
	public static final String TAG = MainActivity.class.getName();
	@IjActivity.ID("etStudentNo")
	private EditText mEtStudentNo;

	@IjActivity.ID("etPassword")
	private EditText mEtPassword;

	private Button btOkUpdate, btOkUpdateDouble;
	private Button btCancelDouble;
	@IjActivity.ID("tvForgetpwd")
	private TextView mTvForgetpwd;
	@IjActivity.ID("btLogin")
	private Button mBtLogin;
	@IjActivity.ID("btRegisterNewname")
	private Button mBtRegisterNewname;
	public static MainActivity instance;
	private DialogView mDialogView;
	/**
	 * The device's ANDROID_ID, read in onCreate and kept static so other screens can read it.
	 */
	public static String mMachineKey = null;
	/**
	 * When another screen sets this before resume, onResume clears it, hides the main view and
	 * logs in automatically with the stored "Studentno" and "pwd" values.
	 */
	public static boolean register_success=false;
	private TextView tvShowMsg;
	private LinearLayout llupdateonebutton, llupdateTwobutton;
	private View updateView;
	@IjActivity.ID("rlchocieschool")
	private RelativeLayout rlchocieschool;
	/**
	 * Request code shared by every launch of the school chooser, matched in onActivityResult.
	 */
	private static final int CHOICESCHOOL = 1000;
	private String schoolname;
	private String severhost;
	@IjActivity.ID("tvschoolname")
	private TextView tvschoolname;
	
	private String name;
	private String age;
	private String sex;
	private String packageName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splashpage);
		mMachineKey = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
		// Runs after setContentView so the annotated view fields and listeners refer to the
		// inflated layout.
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
	protected void onResume() {
		super.onResume();
				
		// An empty value under this key means no school has been chosen yet, so the chooser is
		// opened instead of showing the form.
		severhost = SPreferencesmyy.getData(mContext, "REDIRECTURLLOGINRREGISTERFORGET", "").toString();
		 schoolname = SPreferencesmyy.getData(mContext, "schoolname", "").toString();
		
		if (TextUtils.isEmpty(severhost)) {
			
			try {
				// Blocks the UI thread for one second before starting the school chooser.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Intent intentchoicet = new Intent(mContext,ChoiceSchoolActivity.class);
			startActivityForResult(intentchoicet, CHOICESCHOOL);
		}else {
			
			tvschoolname.setText(schoolname);
			// Fetches the push registration id once and caches it as "device_token"; LoginTask
			// sends this value with the credentials.
			if (TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "device_token", "").toString())) {
				 String Registrationid = UmengRegistrar.getRegistrationId(this);
				SPreferencesmyy.setData(mContext, "device_token", Registrationid);
			}
			
			// Icon layout changes drive the keyboard handling in onLayoutChange.
			mIvivLoginIcon.addOnLayoutChangeListener(this);
			mIvivBlank.setVisibility(View.GONE);
			mIvivBlankmore.setVisibility(View.GONE);
			String studentNo = SPreferencesmyy.getData(mContext, "Studentno", "")
					.toString();
			if (!TextUtils.isEmpty(studentNo))
				mEtStudentNo.setText(studentNo);

			String tokenre = SPreferencesmyy.getData(mContext, "access_token", "")
					.toString();
			 String name = SPreferencesmyy.getData(mContext, "name", "")
					.toString();
			String age = SPreferencesmyy.getData(mContext, "age", "")
					.toString();
			 String sex = SPreferencesmyy.getData(mContext, "sex", "")
					.toString();
			// A stored access token means a previous login succeeded. The form controls are hidden
			// and the home page opens with the saved name, age and sex; finish removes this screen
			// from the back stack.
			if (!TextUtils.isEmpty(tokenre)) {
				
				SPreferencesmyy.setData(mContext, "isJumpToLogin", false);
				
				mRlmain_view.setBackgroundColor(Color.parseColor("#ffffff"));
				mTvForgetpwd.setVisibility(View.GONE);
				mBtLogin.setVisibility(View.GONE);
				mBtRegisterNewname.setVisibility(View.GONE);
				
				// 已登录，跳转到主页
				  SPreferencesmyy.setData(mContext, "isJumpToLogin", true);
				mIvivBlank.setVisibility(View.GONE);
				mIvivBlankmore.setVisibility(View.GONE);
				 Intent intent = new Intent(mContext,
				 HomePageActivity.class);
				 intent.putExtra("name", name);
				 intent.putExtra("age", age);
				 intent.putExtra("sex", sex);
				 startActivity(intent);
				
				 finish();
				 
			}
			
			
			
			// Auto-login after registration. It uses the same host and device-token checks as the
			// login button and then starts LoginTask with the stored credentials.
			if(register_success){
				register_success=false;
				mRlmain_view.setVisibility(View.GONE);
			severhost = SPreferencesmyy.getData(mContext, "REDIRECTURLLOGINRREGISTERFORGET", "").toString();
			
			if (TextUtils.isEmpty(severhost)) {
				
				Intent intentchoicet = new Intent(mContext,ChoiceSchoolActivity.class);
				startActivityForResult(intentchoicet, CHOICESCHOOL);
			}else {
				
			if (TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "device_token", "").toString())) {
				 String Registrationid = UmengRegistrar.getRegistrationId(this);
					SPreferencesmyy.setData(mContext, "device_token", Registrationid);
			}
			
			isTouchPwd = true;
			isTouchUser = true;
			isTouchUserOrPwd = 0;
			mIvivBlank.setVisibility(View.GONE);
			mIvivBlankmore.setVisibility(View.GONE);
			isHidder = true;
			mSvsvmainlogin.smoothScrollTo(0, 0);
			// Returning true consumes every touch, so the scroll view cannot be dragged while the
			// request runs.
			mSvsvmainlogin.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			 showProgressDialog();
			 new LoginTask(SPreferencesmyy.getData(mContext, "Studentno", "")
						.toString(), SPreferencesmyy.getData(mContext, "pwd", "")
						.toString()).execute();
			}
			
			
			}else{
				// Without the registration flag, the form is shown normally.
				mRlmain_view.setVisibility(View.VISIBLE);
			}

		}
	}
	

	/**
	 * Resets every shared flag and counter to its starting value and publishes this instance
	 * through the static field. It also enables the push agent and installs the field touch
	 * listeners that move the form for the keyboard.
	 */
	private void initControl() {
		rlchocieschool.setOnClickListener(this);
		isfirstTestFlag = true;
		isScrollTo = true;
		isFirstTouch = true;
		isTouchUser = true;
		isTouchPwd = true;
		isTouchUserOrPwd = 0;
		count = 0;
		countL = 0;
		instance = this;
		// Kept in a field because LoginTask later uses it to replace the device's push tags.
		mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.enable();
		mEtStudentNo.setOnClickListener(this);
		mEtPassword.setOnClickListener(this);
		// Returns false in every path, so the EditText still receives the touch and takes focus.
		mEtStudentNo.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While countL is 1, one layout move has already been counted, and this touch is
				// ignored for scrolling purposes.
				if (countL == 1) {
					return false;
				}
				// Replaces the touch-blocking listener with one that returns false, so the scroll
				// view can be dragged again while editing.
				mSvsvmainlogin.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				isUserNameOrpwdFlag = true;
				// Counts the touch only when switching here from the password field or on the very
				// first touch; it then re-arms the password field's counting.
				if (isTouchUser) {
					isTouchUser = false;
					isTouchUserOrPwd = isTouchUserOrPwd + 1;
					count = count + 1;
					isTouchPwd = true;
				}
				isHidder = false;
				FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) mIvivBlank
						.getLayoutParams();
				// Pad height is three eighths of the screen height plus 20. For a 1920 screen
				// height this gives 1920*3/8+20 = 740.
				int height = (ScreenUtils.getScreenHeight(mContext) * 3 / 8) + 20;
				mLayoutParams.height = height;
				mIvivBlank.setLayoutParams(mLayoutParams);
				// On the very first touch, both pads are hidden, the view scrolls to its bottom
				// and the pads are shown again. Both pads are used here; the password field shows
				// only one.
				if (isFirstTouch) {
					mIvivBlank.setVisibility(View.GONE);
					mIvivBlankmore.setVisibility(View.GONE);
					mSvsvmainlogin.scrollTo(0, mSvsvmainlogin.getHeight());
					mIvivBlank.setVisibility(View.VISIBLE);
					mIvivBlankmore.setVisibility(View.VISIBLE);
					isFirstTouch = false;
				} else {
					// On later touches, the icon's first position is recorded if it is still
					// missing, and a delayed scroll is queued only while isScrollTo allows it.
					int[] location = new int[2];
					mIvivLoginIcon.getLocationOnScreen(location);
					int x = location[0];
					int y = location[1];
					if (isfirstTestFlag) {
						isfirstTestFlag = false;
						imageToTop = y;
					}
					isFirstTouch = false;
					if (isScrollTo)
						changeScrollView();
				}
				return false;
			}
		});
		mEtPassword.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (countL == 1) {
					return false;
				}
				mSvsvmainlogin.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				// Mirror of the student number handler: counts the touch only when arriving from
				// the other field, and re-arms that field's counting.
				if (isTouchPwd) {
					isTouchPwd = false;
					isTouchUser = true;
					count = count + 1;
					isTouchUserOrPwd = isTouchUserOrPwd + 1;
				}
				isUserNameOrpwdFlag = false;
				isHidder = false;

				FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) mIvivBlank
						.getLayoutParams();
				// Two pixels taller than the student number pad: 1920*3/8+22 = 742 for a 1920
				// screen height.
				int height = (ScreenUtils.getScreenHeight(mContext) * 3 / 8) + 22;
				mLayoutParams.height = height;

				mIvivBlank.setLayoutParams(mLayoutParams);
				
				if (isFirstTouch) {
					mIvivBlank.setVisibility(View.GONE);
					mIvivBlankmore.setVisibility(View.GONE);
					mSvsvmainlogin.scrollTo(0, mSvsvmainlogin.getHeight());
					mIvivBlank.setVisibility(View.VISIBLE);
					// Only the first pad is shown for the password field, which keeps the form
					// scrolled less far than for the student number.
					mIvivBlankmore.setVisibility(View.GONE);
					isFirstTouch = false;
				} else {
					int[] location = new int[2];
					mIvivLoginIcon.getLocationOnScreen(location);
					int x = location[0];
					int y = location[1];
					if (isfirstTestFlag) {
						isfirstTestFlag = false;
						imageToTop = y;
					}
					isFirstTouch = false;
					if (isScrollTo)
					changeScrollView();
				}
				return false;
			}
		});

		FrameLayout.LayoutParams mLayoutParamsmore = (FrameLayout.LayoutParams) mIvivBlankmore
				.getLayoutParams();
		// The second pad is sized once at start-up to three eighths of the screen height, for
		// example 720 for a 1920 height.
		int heightMore = ScreenUtils.getScreenHeight(mContext) * 3 / 8;
		mLayoutParamsmore.height = heightMore;
		mIvivBlankmore.setLayoutParams(mLayoutParamsmore);
		mTvForgetpwd.setOnClickListener(this);
		mBtRegisterNewname.setOnClickListener(this);
		mBtLogin.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled chooser results are ignored, so the school label keeps its previous text.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOICESCHOOL:
				
				String schoolename = data
						.getStringExtra("schoolname");
				
				tvschoolname.setText(schoolename);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 显示欢迎图片
	 */
	private void showWelcomeImg() {
		// The stored value must hold two parts joined by '&', since the second part is read
		// unconditionally. Both parts must parse as yyyy-MM-dd.
		String time = SPreferences.getWelComeImgTime(this);
		if (!TextUtils.isEmpty(time)) {
			String ss[] = time.split("&");
			String startTime = ss[0];
			String endTime = ss[1];
			if (startTime != null && endTime != null) {
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_view);
				long currTime = new Date().getTime();
				// The splash image replaces the background only when the current time lies between
				// the two parsed dates, inclusive, and the image file exists on external storage.
				if (convertStrToDate(startTime).getTime() <= currTime
						&& currTime <= convertStrToDate(endTime).getTime()
						&& existImg()) {
					layout.setBackgroundDrawable(Drawable
							.createFromPath(CommonData.IMAMGE_DIR_SD
									+ "/splash.jpg"));
				}
			}
		}
	}

	/**
	 * string 转换为 date
	 */
	private Date convertStrToDate(String str) {
		// Returns null for an empty string or one that does not match yyyy-MM-dd; parse failures
		// are only logged.
		Date date = null;
		if (!TextUtils.isEmpty(str)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				date = sdf.parse(str);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 判断图片是否存在
	 */
	private boolean existImg() {
		File f = new File(CommonData.IMAMGE_DIR_SD + "/splash.jpg");
		return f.exists();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 5377, sent by pause, is matched but triggers no action.
			switch (msg.what) {
			case 5377:
				break;
			}
		}
	};

	private void pause() {
		// Sleeps two seconds on a new background thread, then posts message 5377 to mHandler on
		// the thread that created it.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					mHandler.sendEmptyMessage(5377);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returning false leaves fling gestures unhandled on this screen.
		return false;
	}
	 public PushAgent mPushAgent;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlchocieschool:
			Intent intentchoice = new Intent(mContext,
					ChoiceSchoolActivity.class);
			startActivityForResult(intentchoice, CHOICESCHOOL);
			break;
		case R.id.tvForgetpwd:
			startActivity(new Intent(mContext, ForgetPasswordActivity.class));
			break;
		case R.id.btLogin:
			// The host is re-read on every press, so a login attempt without a chosen school opens
			// the chooser instead.
			severhost = SPreferencesmyy.getData(mContext, "REDIRECTURLLOGINRREGISTERFORGET", "").toString();
			
			if (TextUtils.isEmpty(severhost)) {
				
				Intent intentchoicet = new Intent(mContext,ChoiceSchoolActivity.class);
				startActivityForResult(intentchoicet, CHOICESCHOOL);
			}else {
			
			// Checks run in order: both empty, then student number, then password. Only one toast
			// appears per press.
			if (TextUtils.isEmpty(mEtStudentNo.getText().toString())
					&& TextUtils.isEmpty(mEtPassword.getText().toString())) {
				showToast("请输入学号和密码");
				return;
			}

			if (TextUtils.isEmpty(mEtStudentNo.getText().toString())) {
				showToast("请输入学号");
				return;
			}

			if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
				showToast("请输入登录密码");
				return;
			}
			if (TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "device_token", "").toString())) {
				 String Registrationid = UmengRegistrar.getRegistrationId(this);
					SPreferencesmyy.setData(mContext, "device_token", Registrationid);
			}
			
			// Puts the form back to its rest state before the request: counters reset, pads
			// hidden, view scrolled to the top and dragging blocked until a field is touched
			// again.
			isTouchPwd = true;
			isTouchUser = true;
			isTouchUserOrPwd = 0;
			mIvivBlank.setVisibility(View.GONE);
			mIvivBlankmore.setVisibility(View.GONE);
			isHidder = true;
			mSvsvmainlogin.smoothScrollTo(0, 0);
			mSvsvmainlogin.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			 showProgressDialog();
			new LoginTask(mEtStudentNo.getText().toString(), mEtPassword
					.getText().toString()).execute();
			}
			break;
		case R.id.btRegisterNewname:
			startActivity(new Intent(mContext, RegisterOneActivity.class));
		
			break;
		}
	}

	private void changeScrollView() {
		// After 300 ms the view scrolls to its bottom, past the pads, so the fields sit above the
		// keyboard. isScrollTo is cleared so later touches do not schedule more scrolls until
		// onLayoutChange re-arms it.
		h.postDelayed(new Runnable() {
			public void run() {
				isScrollTo = false;
				mSvsvmainlogin.scrollTo(0, mSvsvmainlogin.getHeight());
			}
		}, 300);
	}

	/**
	 * Its handleMessage does nothing; it is only used to post delayed runnables on the thread that
	 * created it.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Compares the icon's current screen y with imageToTop to infer whether the keyboard moved
		// the layout.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		int[] location = new int[2];
		mIvivLoginIcon.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// The first branch handles at most one field switch. The last branch handles two or more.
		// For example, touching the student number (1) and then the password (2) makes the next
		// layout change reset the form to the top.
		if (imm != null && isTouchUserOrPwd <= 1) {
			isScrollTo = true;
			mIvivBlank.setVisibility(View.GONE);
			mIvivBlankmore.setVisibility(View.GONE);
			if (isfirstTestFlag) {
				isfirstTestFlag = false;
				imageToTop = y;
			}

			// A changed y counts as a layout move while count is at most 1. Two such moves reset
			// count, countL and the switch counter, so the next field touch starts a fresh cycle.
			if (imageToTop != y) {
				mIvivBlank.setVisibility(View.GONE);
				mIvivBlankmore.setVisibility(View.GONE);
				if (count <= 1) {
					countL = countL + 1;
				}
				if (countL == 2) {
					count = 0;
					countL = 0;
					isTouchUserOrPwd = 0;
				}
			} else {
				if (imageToTop == 0) {
					mIvivBlank.setVisibility(View.GONE);
					mIvivBlankmore.setVisibility(View.GONE);
				} else if (imageToTop == y) {
					mIvivBlank.setVisibility(View.GONE);
					mIvivBlankmore.setVisibility(View.GONE);
					if (isTouchPwd && !isTouchUser) {
						if (isTouchUserOrPwd == 2) {
							isTouchPwd = true;
							isTouchUser = true;
							isTouchUserOrPwd = 0;
							mIvivBlank.setVisibility(View.GONE);
							mIvivBlankmore.setVisibility(View.GONE);
							isHidder = true;
							mSvsvmainlogin.smoothScrollTo(0, 0);
							mSvsvmainlogin.setOnTouchListener(new OnTouchListener() {

								@Override
								public boolean onTouch(View v,
										MotionEvent event) {
									return true;
								}
							});
							isTouchUserOrPwd = 0;
						}
					}
				} else {
					mIvivBlank.setVisibility(View.GONE);
					mIvivBlankmore.setVisibility(View.GONE);
					if (isUserNameOrpwdFlag == true) {
						if (mIvivBlank.getVisibility() != View.VISIBLE) {
							mIvivBlankmore.setVisibility(View.GONE);
							mIvivBlank.setVisibility(View.GONE);
							if (isTouchUser) {
								if (isTouchUserOrPwd == 2) {
									isTouchUserOrPwd = 0;
								}
							}
						} else {

							mIvivBlankmore.setVisibility(View.VISIBLE);
							mIvivBlank.setVisibility(View.VISIBLE);
						}
					} else {
						if (mIvivBlank.getVisibility() != View.VISIBLE) {
							mIvivBlank.setVisibility(View.GONE);
							mIvivBlankmore.setVisibility(View.GONE);
						} else {

							mIvivBlank.setVisibility(View.VISIBLE);
							mIvivBlankmore.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		} else if (isHidder == true && isTouchUserOrPwd <= 1) {

		} else {
			// Full reset to rest: both touch flags re-armed, all counters zeroed, pads hidden,
			// view scrolled to the top and dragging blocked.
			isTouchPwd = true;
			isTouchUser = true;
			count = 0;
			countL = 0;
			isTouchUserOrPwd = 0;
			mIvivBlank.setVisibility(View.GONE);
			mIvivBlankmore.setVisibility(View.GONE);
			isHidder = true;
			mSvsvmainlogin.smoothScrollTo(0, 0);
			mSvsvmainlogin.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

		}
	}

	/**
	 * Posts app!getPrescriptionList with the saved token and page number as a session check. The
	 * token is read in onPreExecute, on the UI thread, before the background request.
	 */
	private class GetPrescriptionListTask extends AsyncTask<Void, Void, String> {
		String access_token;
		RequestObject mObject = new RequestObject();
		GetPrescriptionListDataClass dc = new GetPrescriptionListDataClass();
		private int page;
		private boolean isAdd;
		public GetPrescriptionListTask(boolean isAdd, int page) {
			this.isAdd = isAdd;
			this.page = page;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			access_token = SPreferencesmyy.getData(mContext, "access_token", "")
					.toString();
		}

		@Override
		protected String doInBackground(Void... params) {
			mObject.method = "app!getPrescriptionList";
			mObject.map.put("access_token",access_token);
			mObject.map.put("p", page);
			// Loads the redirect URL from preferences only when the static copy is empty;
			// LoginTask clears the static copy after each login.
			if(TextUtils.isEmpty(CommonData.REDIRECTURL)){
				CommonData.REDIRECTURL = SPreferencesmyy.getData(MainActivity.this.mContext,
	        	        "REDIRECTURL", "").toString();
			}
			return requestDataAndGetErrorMsgPost(mObject, dc);
		}

		/**
		 * Suppresses lint's API-level warning for the setBackground call below.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty result means the request succeeded, so the home page opens. Any other text
			// is treated as an expired session, and the form controls come back over the splash
			// background.
			if (TextUtils.isEmpty(result)) {
				SPreferencesmyy.setData(mContext, "isJumpToLogin", true);
				mIvivBlank.setVisibility(View.GONE);
				mIvivBlankmore.setVisibility(View.GONE);
				Intent intent = new Intent(mContext,
						HomePageActivity.class);
				
				 intent.putExtra("name", name);
				 intent.putExtra("age", age);
				 intent.putExtra("sex", sex);
				startActivity(intent);
				finish();
			} else {
				SPreferencesmyy.setData(mContext, "isJumpToLogin", false);
				showToast("登录失效，请重新登录");
				mRlmain_view.setBackground(getResources().getDrawable(R.drawable.splash));
				mTvForgetpwd.setVisibility(View.VISIBLE);
				mBtLogin.setVisibility(View.VISIBLE);
				mBtRegisterNewname.setVisibility(View.VISIBLE);

			}
		}

	}

	/**
	 * Sends the credentials with the stored school code and device token, and returns an empty
	 * string on success or an error message to show as a toast.
	 */
	private class LoginTask extends AsyncTask<Void, Void, String> {
		private String user;

		RequestObject mObject = new RequestObject();
		LoginDataClass dc = new LoginDataClass();
		private String pwd;

		public LoginTask(String user, String pwd) {
			this.user = user;
			this.pwd = pwd;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			// Clears the stored password before the request, so the auto-login after registration
			// can use it only once.
			SPreferencesmyy.setData(mContext, "pwd", "");
			mObject.method = "app!login";
			mObject.map.put("username", user);
			mObject.map.put("password", pwd);
			mObject.map.put("schoolcode",SPreferencesmyy.getData(mContext, "schoolcode", "").toString());
			mObject.map.put("device_token",SPreferencesmyy.getData(mContext, "device_token", "").toString());
			// Fills the static login host from preferences when it is empty, before the request is
			// made.
			if(TextUtils.isEmpty(CommonData.REDIRECTURLLOGINRREGISTERFORGET)){
				CommonData.REDIRECTURLLOGINRREGISTERFORGET = SPreferencesmyy.getData(MainActivity.this.mContext,
	        	        "REDIRECTURLLOGINRREGISTERFORGET", "").toString();
			}
			return requestDataAndGetErrorMsgPostLoginRegisterForgetpwd(mObject, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				showToast("登录成功");
				// Copies the profile into the activity fields; the same values are passed to the
				// next screen and written to preferences.
				name = dc.data.name;
	    		 age = dc.data.age;
	    		 sex = dc.data.sex;
	    		 
	    		 // When the server returns tags, a separate thread deletes the previously stored
	    		 // push tags, saves the new ones and adds them to the push agent.
	    		 final String tags = dc.data.tags;
	    		 SPreferencesmyy.setData(getApplicationContext(), "gradeno", dc.data.gradeno);
	    		  if(!TextUtils.isEmpty(tags)){
	    			  try {
						
									new Thread(new Runnable() {
										public void run() {
											try {
												if(!TextUtils.isEmpty(SPreferencesmyy.getData(getApplicationContext(), "tags",
	    									        	"").toString())){
													mPushAgent.getTagManager().delete(SPreferencesmyy.getData(getApplicationContext(), "tags",
				    									        	"").toString());
												}
												SPreferencesmyy.setData(getApplicationContext(), "tags", tags);
												
												if(!TextUtils.isEmpty(SPreferencesmyy.getData(getApplicationContext(), "tags",
	    									        	"").toString())){
													mPushAgent.getTagManager().add(SPreferencesmyy.getData(getApplicationContext(), "tags",
			    									        	"").toString());
												}
												
												} catch (Exception e) {
										            e.printStackTrace();
										        } 
										}
									}).start();
	    			  } catch (Exception e) {
	    				  e.printStackTrace();
						}
	    		  }
	    		 SPreferencesmyy.setData(mContext, "Studentno", mEtStudentNo.getText()
						.toString());
				SPreferencesmyy.setData(mContext, "sex", sex);
				SPreferencesmyy.setData(mContext, "name", name);
				SPreferencesmyy.setData(mContext, "age", age);
				SPreferencesmyy.setData(mContext, "picturetouxiang", dc.data.picture);
	    		 // access_token
				SPreferencesmyy.setData(mContext, "access_token",dc.data.access_token);
	    		 SPreferencesmyy.setData(mContext, "statement", dc.data.statement);
	    		 
	    		 // Clearing the static redirect URL forces the next request to reload it from the
	    		 // "REDIRECTURL" preference saved on the next line.
	    		 CommonData.REDIRECTURL = "";
	    		 SPreferencesmyy.setData(mContext, "REDIRECTURL", dc.data.redirectUrl);
	    		 SPreferencesmyy.setData(mContext, "HASSPORTFUNCTION", dc.data.hasSportFunction);
    		     CommonData.access_token = dc.data.access_token;
    		 SPreferencesmyy.setData(mContext, "isJumpToLogin", true);
             // Only an isSurvey value of exactly "1" opens the survey page with its URL. Otherwise
             // the home page opens; in both cases this screen finishes.
             if(!TextUtils.isEmpty(dc.data.isSurvey)&&"1".equals(dc.data.isSurvey)){
            	 Intent intent = new Intent(mContext,WvSurveyActivity.class);
            	 intent.putExtra("name", name);
            	 intent.putExtra("age", age);
            	 intent.putExtra("sex", sex);
            	 intent.putExtra("surveyURL", dc.data.surveyURL);
            	 startActivity(intent);
             }else{
    		mIvivBlank.setVisibility(View.GONE);
			mIvivBlankmore.setVisibility(View.GONE);
    		Intent intent = new Intent(mContext, HomePageActivity.class);
    		 intent.putExtra("name", name);
			 intent.putExtra("age", age);
			 intent.putExtra("sex", sex);
    		startActivity(intent);
             }
    		finish();
    		 
			} else {
				showToast(result);
			}
			// Runs for both success and failure, so the dialog shown before the task always
			// closes.
			closeProgressDialog();
		}
	}
	/**
	 * Sends the installed version code, version name, channel and platform type. An empty result
	 * together with non-null update info means an update is available.
	 */
	class CheckUpdateTask extends AsyncTask<Void, Void, String> {

		private UpdateInfoDataClass dc = new UpdateInfoDataClass();

		@Override
		protected String doInBackground(Void... params) {
			RequestObject reqObj = new RequestObject();
			reqObj.method = "app!appUpdateInfo";
			reqObj.map.put("verCode", AppUtil.getVersionCode(mContext)+"");
			reqObj.map.put("verName", AppUtil.getVersionName(mContext));
			reqObj.map.put("channelCode", AppUtil.getChanel(mContext));
			reqObj.map.put("type", "ANDROID");
			return requestDataAndGetErrorMsgPostLogin(reqObj, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			closeProgressDialog();
			if (!TextUtils.isEmpty(result)) {
				showToast(result);
			} else {
				if (dc.updateInfo != null) {
					// 存在更新

					final UpdateInfoDataClass.UpdateInfo info = dc.updateInfo;
					// The dialog view is inflated once and reused. The message text and button
					// listeners are set again on every run so they use the latest update info.
					if (mDialogView == null) {
						updateView = getLayoutInflater().inflate(
								R.layout.item_update_view, null);
						mDialogView = new DialogView(mContext, updateView);
						btOkUpdate = (Button) updateView
								.findViewById(R.id.btOkUpdate);
						btOkUpdateDouble = (Button) updateView
								.findViewById(R.id.btOkUpdateDouble);
						btCancelDouble = (Button) updateView
								.findViewById(R.id.btCancelDouble);
						tvShowMsg = (TextView) updateView
								.findViewById(R.id.tvShowMsg);
						llupdateonebutton = (LinearLayout) updateView
								.findViewById(R.id.llupdateonebutton);
						llupdateTwobutton = (LinearLayout) updateView
								.findViewById(R.id.llupdateTwobutton);
					}
					tvShowMsg.setText(info.updateInfo);

					btOkUpdate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							Intent intent = new Intent(mContext,
									UpdateSoftActivity.class);
							 intent.putExtra("updateUrl",
							 info.updateUrl);
							 startActivity(intent);
							 // Finishes this screen after opening the updater, so the user cannot
							 // go back to the old version's login.
							 MainActivity.this.mContext.finish();
						}
					});
					
					btOkUpdateDouble
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext,
											UpdateSoftActivity.class);
									 intent.putExtra("updateUrl",
									 info.updateUrl);
									 startActivity(intent);
									 MainActivity.this.mContext.finish();
								}
							});
					btCancelDouble
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mDialogView.dismiss();
								}
							});
					
					// A version below forceUpdateCode shows a single-button dialog with no cancel;
					// a version below only optionalUpdateCode shows the two-button dialog. With
					// installed 5, force 6 is forced; with force 3 and optional 7 it is optional;
					// installed 8 shows nothing.
					if (AppUtil.getVersionCode(mContext) < info.forceUpdateCode) {
						llupdateonebutton.setVisibility(View.VISIBLE);
						llupdateTwobutton.setVisibility(View.GONE);
						mDialogView.show();
					} else {

						if (AppUtil.getVersionCode(mContext) < info.optionalUpdateCode) {
							llupdateonebutton.setVisibility(View.GONE);
							llupdateTwobutton.setVisibility(View.VISIBLE);
							mDialogView.show();
						}
					}
				}
			}
			dismissProgressDialog();
		}

	}
}
