/*
 * Base activity for the app's screens. It fixes the window setup, binds View fields by reflection
 * whenever a layout is set, and offers two loading dialogs: a ProgressDialog with custom content
 * and a LoadingDialog. Its request helpers send a request through IjConnect, which fills the
 * passed DataClass, then turn dc.code into an error string: an empty string for "1", and for "-1"
 * a reset of the stored access token with a jump to MainActivity. A GestureDetector sees every
 * touch, and a rightward fling closes the screen. onPause and onStop store a background flag in
 * preferences, and the next onResume that reads it runs CheckUpdateTask, which may show a forced
 * or an optional update dialog.
 */
package com.cn.eldevia.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.eldevia.R;
import com.cn.eldevia.application.MyApplication;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.connection.IjConnect;
import com.cn.eldevia.dataclass.UpdateInfoDataClass;
import com.cn.eldevia.parser.DataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.AppUtil;
import com.cn.eldevia.util.DesUtil;
import com.cn.eldevia.util.SPreferences;
import com.cn.eldevia.util.SPreferencesmyy;
import com.cn.eldevia.util.UploadImage;
import com.cn.eldevia.view.DialogView;
import com.cn.eldevia.view.LoadingDialog;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnGestureListener so the detector built in onCreate reports its gestures back to this
 * activity.
 */
public class IjActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener {

	/**
	 * Static and reassigned by every instance's onCreate; onPause and onStop rely on it being set.
	 */
	public static MyApplication mApplication;

	private GestureDetector mGestureDetector;
	/**
	 * Minimum horizontal travel, in pixels, for a fling to count; half of it (60, by integer
	 * division) is the margin by which horizontal travel must exceed vertical travel.
	 */
	public static final int FLEEP_DISTANCE = 120;
	/**
	 * Created with the activity, so posted runnables run on its thread. onDestroy nulls it, after
	 * which dismissProgressDialog posts nothing.
	 */
	public Handler mHandler = new Handler();

	/**
	 * Starts true, so the ProgressDialog helpers do nothing before onCreate. onCreate sets it to
	 * false and onDestroy sets it back to true.
	 */
	private boolean mIsDestroy = true;

	/**
	 * Built lazily by showProgressDialogmyy and reused afterwards; it is separate from the
	 * LoadingDialog in progressDialog.
	 */
	protected ProgressDialog mProgressDialog;

	protected IjActivity mContext;

	/**
	 * Names the view id that initComponents looks up for a field; without it the field's own name
	 * is used.
	 */
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ID {
		String value();
	}

	/**
	 * Update dialog views, inflated once on the first update result and reused by later checks.
	 */
	private DialogView mDialogView;
	private View updateView;
	private Button btOkUpdate, btOkUpdateDouble, btCancelDouble;
	private TextView tvShowMsg;
	private LinearLayout llupdateonebutton, llupdateTwobutton;

	@Override
	public void setContentView(int layoutResID) {
		// Views are bound before the layout is handed to super, so subclass fields are set as soon
		// as setContentView returns.
		View v = LayoutInflater.from(this).inflate(layoutResID, null);
		initComponents(this, v, this);
		super.setContentView(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before content is added, so subclasses should call
		// setContentView only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mContext = this;
		mIsDestroy = false;
		mGestureDetector = new GestureDetector(this);
		
		// Creating the LoadingDialog here lets setProgressDialogMessage run before
		// showProgressDialog without a null dialog.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog();
		}
		View.OnTouchListener otl = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		};
		mApplication = (MyApplication) this.getApplication();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// CommonData.USERID is static and is lost if the process dies. Saving it here lets
		// onRestoreInstanceState put it back.
		outState.putString("userid", CommonData.USERID);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		CommonData.USERID = savedInstanceState.getString("userid");
	}

	@Override
	protected void onDestroy() {
		// Must run before mIsDestroy turns true, because dismissProgressDialog does nothing once
		// the flag is set. The runnable it posts still runs after mHandler is nulled.
		dismissProgressDialog();
		mIsDestroy = true;
		mHandler = null;
		super.onDestroy();
	}

	public void showProgressDialogmyy() {
		showProgressDialogmyy(null);
	}

	/**
	 * The text is applied only when the dialog is first built. Later calls just show the existing
	 * dialog again and ignore strShow.
	 */
	public void showProgressDialogmyy(String strShow) {
		if (!mIsDestroy) {
			if (mProgressDialog == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.progress_dialog, null);
				ImageView img = (ImageView) view
						.findViewById(R.id.progress_dialog_img);
				TextView txt = (TextView) view
						.findViewById(R.id.progress_dialog_txt);
				Animation anim = AnimationUtils.loadAnimation(mContext,
						R.anim.loading_dialog_progressbar);
				img.setAnimation(anim);
				// setContentView below replaces the standard dialog body, so the visible text is
				// the one set on txt, with "加载中" used when strShow is empty.
				mProgressDialog = ProgressDialog.show(this, "",
						TextUtils.isEmpty(strShow) ? getResources().getString(
								R.string.loading) : strShow);
				if (TextUtils.isEmpty(strShow)) {
					txt.setText("加载中");
				} else {
					txt.setText(strShow);
				}
				mProgressDialog.setContentView(view);
				mProgressDialog.setCanceledOnTouchOutside(false);
				// The back key can cancel the dialog, but a touch outside it cannot.
				mProgressDialog.setCancelable(true);
			} else if (!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
	}

	/**
	 * Posts the dismissal through mHandler so it can be called from a background thread, as
	 * CheckUpdateTask's request helpers may be.
	 */
	public void dismissProgressDialog() {
		if (!mIsDestroy) {
			if (mHandler == null)
				return;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						try {
							mProgressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * Wires the title bar's left button to close the screen. Layouts without that button are
	 * skipped.
	 */
	public void setLeftBtnClick() {
		Button btnLeft = (Button) findViewById(R.id.btn_title_left);
		if (btnLeft != null) {
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void setTitleStr(String title) {
		if (title != null) {
			TextView tv = (TextView) findViewById(R.id.tv_title);
			if (tv != null) {
				tv.setText(title);
				tv.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setRightStr(String str) {
		if (str != null) {
			TextView tv = (TextView) findViewById(R.id.tv_title_right);
			if (tv != null) {
				tv.setText(str);
				tv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Replaces everything inside the title's right container with the given view.
	 */
	public void setRightView(View view) {
		if (view != null) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.btn_title_right);
			if (layout != null) {
				layout.removeAllViews();
				layout.addView(view);
			}
		}
	}

	protected void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends the caller's params to the URL from RequestBuilder.build. Results: null code gives the
	 * generic error and sets "againlogin"; "-1" gives the server message, clears access_token,
	 * opens MainActivity and finishes this screen; any other code except "1" gives msg or a
	 * fallback; "1" gives "". Any exception gives the generic error.
	 */
	protected String requestDataAndGetErrorMsgPost(RequestBuilder.RequestObject reqObj,
			DataClass dc, List<NameValuePair> params) {
		String requestUrl = RequestBuilder.build(reqObj);

		String failStr = "";

		try {
			IjConnect.doRequestpost(requestUrl, dc, params);
			// A null code means IjConnect filled no response code into dc.
			if (dc.code == null) {
				failStr = getResources().getString(R.string.loaddata_exception);
				SPreferencesmyy.setData(mContext, "againlogin", "againlogin");
			} else if (!TextUtils.isEmpty(dc.code) && dc.code.equals("-1")) {
				failStr = dc.msg;
				Intent intent = new Intent(mContext, MainActivity.class);
				SPreferencesmyy.setData(mContext, "againlogin", "againlogin");
				SPreferencesmyy.setData(mContext, "access_token", "");
				startActivity(intent);
				mContext.finish();
			} else if (!dc.code.equals("1")) {
				if (!TextUtils.isEmpty(dc.msg)) {
					failStr = dc.msg;
				} else {
					failStr = "获取数据异常";
				}
			}
		} catch (Exception e) {
			failStr = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}

		return failStr;
	}

	/**
	 * buildData returns a list whose first map holds the URL under "head" and whose second holds
	 * the payload under "data". The payload is DES-encrypted, URL-encoded and sent as the single
	 * "data" parameter.
	 */
	protected String requestDataAndGetErrorMsgPost(RequestBuilder.RequestObject reqObj,
			DataClass dc) {
		List<Map<String, String>> map = RequestBuilder.buildData(reqObj);

		String failStr = "";
		String requestUrl = map.get(0).get("head");
		String data = map.get(1).get("data");

		try {
			data = DesUtil.encrypt(data, "DES_KEY_PLACEHOLDER");
			data = URLEncoder.encode(data);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("data", data));
		try {
			IjConnect.doRequestpost(requestUrl, dc, params);
			if (dc.code == null) {
				failStr = getResources().getString(R.string.loaddata_exception);
			} else if (!TextUtils.isEmpty(dc.code) && dc.code.equals("-1")) {
				failStr = dc.msg;
				// On "-1" this variant jumps to MainActivity only while isJumpToLogin is true, and
				// it clears the flag first so repeated failures start MainActivity once per flag
				// set. This screen is not finished.
				if ((Boolean) SPreferencesmyy.getData(mContext,
						"isJumpToLogin", false)) {
					SPreferencesmyy.setData(mContext, "isJumpToLogin", false);
					Intent intent = new Intent(mContext, MainActivity.class);
					SPreferencesmyy.setData(mContext, "access_token", "");
					SPreferencesmyy.setData(mContext, "againlogin",
							"againlogin");
					startActivity(intent);
				}
			} else if (!dc.code.equals("1")) {
				if (!TextUtils.isEmpty(dc.msg)) {
					failStr = dc.msg;
				} else {
					failStr = "获取数据异常";
				}
			}
		} catch (Exception e) {
			failStr = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}
		return failStr;
	}

	/**
	 * Same flow as the encrypted variant, but the payload comes from buildDataLogin and every "-1"
	 * clears the token and opens MainActivity without finishing this screen.
	 */
	protected String requestDataAndGetErrorMsgPostLogin(RequestBuilder.RequestObject reqObj,
			DataClass dc) {
		List<Map<String, String>> map = RequestBuilder.buildDataLogin(reqObj);

		String failStr = "";
		String requestUrl = map.get(0).get("head");
		String data = map.get(1).get("data");

		try {
			data = DesUtil.encrypt(data, "DES_KEY_PLACEHOLDER");
			data = URLEncoder.encode(data);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("data", data));
		try {
			IjConnect.doRequestpost(requestUrl, dc, params);
			if (dc.code == null) {
				failStr = getResources().getString(R.string.loaddata_exception);
			} else if (!TextUtils.isEmpty(dc.code) && dc.code.equals("-1")) {
				failStr = dc.msg;
				Intent intent = new Intent(mContext, MainActivity.class);
				SPreferencesmyy.setData(mContext, "againlogin", "againlogin");
				SPreferencesmyy.setData(mContext, "access_token", "");
				startActivity(intent);
			} else if (!dc.code.equals("1")) {
				if (!TextUtils.isEmpty(dc.msg)) {
					failStr = dc.msg;
				} else {
					failStr = "获取数据异常";
				}
			}
		} catch (Exception e) {
			failStr = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}
		return failStr;
	}

	/**
	 * Same as the login variant, with the payload from buildDataLoginRegisterForgetpwd.
	 */
	protected String requestDataAndGetErrorMsgPostLoginRegisterForgetpwd(
			RequestBuilder.RequestObject reqObj, DataClass dc) {
		List<Map<String, String>> map = RequestBuilder
				.buildDataLoginRegisterForgetpwd(reqObj);

		String failStr = "";
		String requestUrl = map.get(0).get("head");
		String data = map.get(1).get("data");

		try {
			data = DesUtil.encrypt(data, "DES_KEY_PLACEHOLDER");
			data = URLEncoder.encode(data);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("data", data));
		try {
			IjConnect.doRequestpost(requestUrl, dc, params);
			if (dc.code == null) {
				failStr = getResources().getString(R.string.loaddata_exception);
			} else if (!TextUtils.isEmpty(dc.code) && dc.code.equals("-1")) {
				failStr = dc.msg;
				Intent intent = new Intent(mContext, MainActivity.class);
				SPreferencesmyy.setData(mContext, "againlogin", "againlogin");
				SPreferencesmyy.setData(mContext, "access_token", "");
				startActivity(intent);
			} else if (!dc.code.equals("1")) {
				if (!TextUtils.isEmpty(dc.msg)) {
					failStr = dc.msg;
				} else {
					failStr = "获取数据异常";
				}
			}
		} catch (Exception e) {
			failStr = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}
		return failStr;
	}

	/**
	 * Unencrypted variant that calls IjConnect.doRequest with only the built URL. When msg is
	 * empty its fallback text differs from the POST variants.
	 */
	protected String requestDataAndGetErrorMsg(RequestBuilder.RequestObject reqObj,
			DataClass dc) {
		String requestUrl = RequestBuilder.build(reqObj);

		String failStr = "";

		try {
			IjConnect.doRequest(requestUrl, dc);
			if (dc.code == null) {
				failStr = getResources().getString(R.string.loaddata_exception);
			} else if (!TextUtils.isEmpty(dc.code) && dc.code.equals("-1")) {
				failStr = dc.msg;
				Intent intent = new Intent(mContext, MainActivity.class);
				SPreferencesmyy.setData(mContext, "againlogin", "againlogin");
				SPreferencesmyy.setData(mContext, "access_token", "");
				startActivity(intent);
			} else if (!dc.code.equals("1")) {
				if (TextUtils.isEmpty(dc.msg)) {
					failStr = "获取数据失败";
				} else {
					failStr = dc.msg;
				}
			}
		} catch (Exception e) {
			failStr = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}
		return failStr;
	}

	/**
	 * Uploads to a fixed default base URL.
	 */
	protected String uploadFileAndGetErrorMsg(RequestBuilder.RequestObject reqObj,
			String filePath, DataClass dc) {
		return uploadFileAndGetErrorMsg(reqObj, filePath, dc,
				"http://www.measure.example/daxue/");
	}

	/**
	 * Uploads the file with UploadImage and parses the returned string into dc; "-1" gets no
	 * special handling here. A null filePath makes new File throw NullPointerException, which
	 * becomes the generic error.
	 */
	protected String uploadFileAndGetErrorMsg(RequestBuilder.RequestObject reqObj,
			String filePath, DataClass dc, String url) {
		String requestUrl = RequestBuilder.build(reqObj, url);

		String failStr = "";

		try {
			String strResult = UploadImage.uploadFile(new File(filePath),
					requestUrl);

			dc.getDataClassFromStr(strResult);
			if (dc.code == null) {
				failStr = getResources().getString(R.string.loaddata_exception);
			} else if (!dc.code.equals("1")) {
				failStr = TextUtils.isEmpty(dc.msg) ? getResources().getString(R.string.loaddata_exception) : dc.msg;
			}
		} catch (Exception e) {
			failStr = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}
		return failStr;
	}

	public static void initComponents(Context ctx, View v, Object holder) {
		Class<?> clazz = holder.getClass();
		Field[] fields = clazz.getDeclaredFields();

		for (Field f : fields) {
			f.setAccessible(true);
			if (View.class.isAssignableFrom(f.getType())) {
				String idName = f.getName();
				ID idAnnotation = f.getAnnotation(ID.class);
				if (idAnnotation != null) {
					idName = idAnnotation.value();
				}
				View view = v.findViewById(ctx.getResources().getIdentifier(
						idName, "id", ctx.getPackageName()));
				if (view != null) {
					try {
						f.set(holder, view);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void loginWebview() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees every touch before any child view. When it reports the event as
		// handled, the event is changed to CANCEL so children drop the gesture in progress.
		if (mGestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The distances are start minus end, so a negative xDistance means the finger moved right.
		final float xDistance = e1.getX() - e2.getX();
		final float yDistance = e1.getY() - e2.getY();
		// Example: x goes from 100 to 300 and y changes by 50. Then xDistance = -200 ≤ -120 and
		// 200 - 60 = 140 > 50, so the screen finishes. With a y change of 150, 140 > 150 fails and
		// nothing happens.
		if (xDistance <= -FLEEP_DISTANCE
				&& Math.abs(xDistance) - FLEEP_DISTANCE / 2 > Math
						.abs(yDistance)) {
			// 向右滑
			finish();
		} else if (xDistance >= FLEEP_DISTANCE
				&& Math.abs(xDistance) - FLEEP_DISTANCE / 2 > Math
						.abs(yDistance)) {
			// 向左滑
		}
		// Returning false reports the fling as unhandled to the detector.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * The request runs on a background thread. onPostExecute reads dc afterwards on the main
	 * thread, so the two never touch dc at the same time.
	 */
	class CheckUpdateTask extends AsyncTask<Void, Void, String> {
		private UpdateInfoDataClass dc = new UpdateInfoDataClass();

		@Override
		protected String doInBackground(Void... params) {
			RequestBuilder.RequestObject reqObj = new RequestBuilder.RequestObject();
			reqObj.method = "app!appUpdateInfo";
			reqObj.map.put("verCode", "" + AppUtil.getVersionCode(mContext));
			reqObj.map.put("verName", AppUtil.getVersionName(mContext));
			reqObj.map.put("channelCode", AppUtil.getChanel(mContext));
			reqObj.map.put("type", "ANDROID");
			return requestDataAndGetErrorMsgPost(reqObj, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the LoadingDialog opened in onResume. The dismissProgressDialog call at the
			// end handles the other dialog.
			closeProgressDialog();
			if (!TextUtils.isEmpty(result)) {
				showToast(result);
			} else if (dc.updateInfo != null) {
				final UpdateInfoDataClass.UpdateInfo info = dc.updateInfo;

				// Views are looked up only once, but the listeners below are set again on every
				// result so they use the newest info.
				if (mDialogView == null) {

					updateView = getLayoutInflater().inflate(
							R.layout.item_update_view, null);
					mDialogView = new com.cn.eldevia.view.DialogView(
							mContext, updateView);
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
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,
								UpdateSoftActivity.class);
						intent.putExtra("updateUrl", info.updateUrl);
						startActivity(intent);
						mContext.finish();
					}
				});
				btOkUpdateDouble.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,
								UpdateSoftActivity.class);
						intent.putExtra("updateUrl", info.updateUrl);
						startActivity(intent);
						mContext.finish();
					}
				});
				btCancelDouble.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mDialogView.dismiss();
					}
				});

				// Example with current version 5: forceUpdateCode 6 gives the one-button forced
				// dialog. Force 3 with optional 7 gives the two-button dialog with cancel. If both
				// codes are 5 or less, no dialog appears.
				if (AppUtil.getVersionCode(mContext) < info.forceUpdateCode) {
					llupdateonebutton.setVisibility(View.VISIBLE);
					llupdateTwobutton.setVisibility(View.GONE);
					mDialogView.show();
				} else if (AppUtil.getVersionCode(mContext) < info.optionalUpdateCode) {
					llupdateonebutton.setVisibility(View.GONE);
					llupdateTwobutton.setVisibility(View.VISIBLE);
					mDialogView.show();
				}
			}
			dismissProgressDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断程序是否在后台
		isForeGround = (Boolean) SPreferences.getData(this, false,
				ISFOREGROUND_KEY);
		// A stored false means a pause or stop recorded the app going to the background. Saving
		// true afterwards makes only the first resume after returning run the check, and only when
		// REDIRECTURL is not empty.
		if (!isForeGround
				&& !TextUtils.isEmpty(CommonData.REDIRECTURL)) {
			showProgressDialog();
			new CheckUpdateTask().execute();
			SPreferences.saveData(this, true, ISFOREGROUND_KEY);
		}
	};

	/* 判断程序是否在后台 --->start */
	private final String ISFOREGROUND_KEY = "ISFOREGROUND_KEY";
	/**
	 * In-memory copy of the stored flag, refreshed in onResume and onStop.
	 */
	private boolean isForeGround = true;

	@Override
	protected void onPause() {
		super.onPause();
		// A screen turned off counts as going to the background, so false is stored. A screen that
		// is on leaves the stored flag unchanged.
		boolean isScreenOn = mApplication.isScreenOn(this);
		if (!isScreenOn)
			SPreferences.saveData(this, isScreenOn, ISFOREGROUND_KEY);
	};

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is stored only when the app is no longer in the foreground. A switch to another
		// of the app's own screens leaves it as it was.
		isForeGround = mApplication.isRunningForeground(this);
		if (!isForeGround)
			SPreferences.saveData(this, isForeGround, ISFOREGROUND_KEY);
	}

	/* 判断程序是否在后台 --->end */

	/**
	 * 进度条
	 */
	private LoadingDialog progressDialog = null;

	/**
	 * Relies on progressDialog being non-null, which onCreate ensures.
	 */
	public void setProgressDialogMessage(String message) {
		progressDialog.setMsg(message);
	}

	@SuppressLint("NewApi")
	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog();
		}

		// Shown through the platform fragment manager, with "加载中" used as the tag.
		progressDialog.show(mContext.getFragmentManager(), "加载中");
	}

	@SuppressLint("NewApi")
	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog();
		}
		setProgressDialogMessage(message);
		progressDialog.show(mContext.getFragmentManager(), "加载中");
	}

	@SuppressLint("NewApi")
	public void closeProgressDialog() {
		if (progressDialog != null && !progressDialog.isHidden()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Reads the status bar dimension id from the internal R$dimen class by reflection and converts
	 * it to pixels. Any failure is logged and 0 is returned.
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		// Returns 0 when the theme does not define actionBarSize. Otherwise the value is converted
		// to pixels with the display metrics.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		return actionBarHeight;
	}

}
