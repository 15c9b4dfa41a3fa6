/*
 * Base FragmentActivity that locks the screen to portrait, hides the title and keyboard, and binds
 * View fields by reflection each time setContentView(int) is called. Its request helpers build a
 * request, run it through IjConnect or UploadImage, and turn the returned code into an error
 * string that is empty on success. A code of "-1" also opens MainActivity with a re-login extra.
 * Two dialog mechanisms sit side by side: a ProgressDialog gated by mIsDestroy and dismissed
 * through mHandler, and a LoadingDialog fragment created in onCreate. onPause and onStop save a
 * not-in-foreground flag through SPreferences.
 */
package com.cn.eldevia.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.eldevia.R;
import com.cn.eldevia.application.MyApplication;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.connection.IjConnect;
import com.cn.eldevia.parser.DataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.parser.RequestBuilder.RequestObject;
import com.cn.eldevia.util.DesUtil;
import com.cn.eldevia.util.SPreferences;
import com.cn.eldevia.util.UploadImage;
import com.cn.eldevia.view.LoadingDialog;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IjFragment extends FragmentActivity implements GestureDetector.OnGestureListener {

	/**
	 * Set to this in onCreate. Used as the Context for inflating the dialog view and for building
	 * Intents.
	 */
	protected FragmentActivity mContext;

	/**
	 * Set to null in onDestroy. dismissProgressDialog checks for null before posting to it.
	 */
	public Handler mHandler = new Handler(); // 线程

	protected ProgressDialog mProgressDialog;

	/**
	 * Starts true, so the ProgressDialog helpers do nothing before onCreate. onCreate sets it
	 * false and onDestroy sets it true again.
	 */
	private boolean mIsDestroy = true; // 是否被销毁

	/**
	 * Runtime retention is required because initComponents reads it by reflection. Its value is a
	 * resource id name that replaces the field name in the lookup.
	 */
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ID {
		String value();
	}

	private GestureDetector mGestureDetector;

	private LoadingDialog progressDialog = null;

	/**
	 * Minimum horizontal travel, in MotionEvent pixels, that onFling treats as a swipe.
	 */
	public static final int FLEEP_DISTANCE = 120;

	/**
	 * SPreferences key under which onPause and onStop store the foreground flag.
	 */
	private final String ISFOREGROUND_KEY = "ISFOREGROUND_KEY";

	private MyApplication mApplication; 
	private boolean isForeGround = true;

	/**
	 * Inflates the layout first so initComponents can fill this activity's annotated fields from
	 * the tree before the tree is attached. A subclass therefore gets its widgets bound just by
	 * calling setContentView.
	 */
	@Override
	public void setContentView(final int layoutResID) {
		View rootView = LayoutInflater.from(this).inflate(layoutResID, null);
		initComponents(this, rootView, this);
		super.setContentView(rootView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity标题
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 默认隐藏键盘
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 锁定竖屏
		mContext = this;
		// From here on, showProgressDialogmyy and dismissProgressDialog stop returning early.
		mIsDestroy = false;
		mGestureDetector = new GestureDetector(this);
		progressDialog = new LoadingDialog();
		View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		};
		
		// Assumes the application object is a MyApplication, otherwise this cast throws. onPause
		// and onStop rely on it.
		mApplication = (MyApplication)getApplication();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// CommonData.USERID is static, so it is saved here to survive the process being recreated.
		outState.putString("userid", CommonData.USERID);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getString gives null if the key is absent, and that null overwrites the static value.
		CommonData.USERID = savedInstanceState.getString("userid");
	}

	@Override
	protected void onDestroy() {
		// Must run before the two lines below, because dismissProgressDialog returns early once
		// mIsDestroy is true or mHandler is null.
		dismissProgressDialog();
		mIsDestroy = true;
		mHandler = null;
		super.onDestroy();
	}

	/**
	 *  Dialog显示
	 */
	public void showProgressDialogmyy() {
		showProgressDialogmyy(null);
	}

	/**
	 *  Dialog显示
	 * 
	 * @param strShow
	 */
	public void showProgressDialogmyy(String strShow) {
		// No dialog is shown before onCreate or after onDestroy.
		if (mIsDestroy) {
			return;
		}
		// The dialog is built only once. Later calls just show it again, so a different strShow
		// passed after the first call is ignored.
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
			// ProgressDialog.show displays the dialog at once with the system layout.
			// setContentView below then swaps in the custom animated view.
			mProgressDialog = ProgressDialog
					.show(this, "", TextUtils.isEmpty(strShow) ? getResources()
							.getString(R.string.loading) : strShow);
			if (TextUtils.isEmpty(strShow)) {
				txt.setText("加载中");
			} else {
				txt.setText(strShow);
			}
			mProgressDialog.setContentView(view);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// The back key cancels the dialog, but a touch outside it does not.
			mProgressDialog.setCancelable(true);
		} else if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	/**
	 *  post请求数据，失败时返回错误信息
	 * 
	 * @param reqObj
	 *            请求类
	 * @param fieldData
	 *            实现Field的类
	 * @param mReuqestParameter
	 *            请求参数
	 * @return
	 */

	protected String requestDataAndGetErrorMsgPost(
			RequestObject reqObj, DataClass fieldData,
			List<NameValuePair> mReuqestParameter) {
		// Returns "" when the code is "1". It returns the loaddata_exception string when the code
		// is null or an exception occurs, and otherwise returns the server msg as is, null
		// included. fieldData is read right after doRequestpost, so that call is expected to have
		// filled it before it returns.
		String url = RequestBuilder.build(reqObj);
		String errorMsg = "";
		try {
			IjConnect.doRequestpost(url, fieldData, mReuqestParameter);
			// A null code means no response was parsed into fieldData.
			if (fieldData.code == null) {
				errorMsg = getResources().getString(
						R.string.loaddata_exception);
			} else if (!TextUtils.isEmpty(fieldData.code)
					&& fieldData.code.equals("-1")) {
				errorMsg = fieldData.msg;
				// Code "-1" additionally starts MainActivity with the "againlogin" extra. The msg
				// is still returned to the caller.
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("againlogin", "againlogin");
				startActivity(intent);
			} else if (!fieldData.code.equals("1")) {
				errorMsg = fieldData.msg;
			}
		} catch (Exception e) {
			errorMsg = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}
		return errorMsg;
	}
	/**
	 *  post请求数据（数据加密后提交），失败时返回错误信息
	 * 
	 * @param reqObj
	 *            请求类
	 * @param fieldData
	 *            实现Field的类
	 * @return
	 */

	protected String requestDataAndGetErrorMsgPost(
			RequestObject reqObj, DataClass fieldData) {
		// buildData returns a list whose first map holds the URL under "head" and whose second
		// holds the payload under "data". The payload is DES-encrypted, URL-encoded and sent as a
		// single "data" form field. The result is mapped to an error string the same way as the
		// three-argument overload.
		List<Map<String, String>> mLisTSmap = RequestBuilder.buildData(reqObj);
		String errorMsg = "";
		String url = mLisTSmap.get(0).get("head");
		String requestData = mLisTSmap.get(1).get("data");
		try {
			// If encrypt or encode throws, the trace is printed and the request goes out with
			// whatever requestData held at that moment.
			requestData = DesUtil.encrypt(requestData,
					"DES_KEY_PLACEHOLDER");
			// The single-argument encode uses the platform default charset.
			requestData = URLEncoder.encode(requestData);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		List<NameValuePair> mReuqestParameter = new LinkedList<NameValuePair>();
		mReuqestParameter.add(new BasicNameValuePair("data", requestData));

		try {
			IjConnect.doRequestpost(url, fieldData, mReuqestParameter);
			if (fieldData.code == null) {
				errorMsg = getResources().getString(
						R.string.loaddata_exception);
			} else if (!TextUtils.isEmpty(fieldData.code)
					&& fieldData.code.equals("-1")) {
				errorMsg = fieldData.msg;
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("againlogin", "againlogin");
				startActivity(intent);
			} else if (!fieldData.code.equals("1")) {
				errorMsg = fieldData.msg;
			}
		} catch (Exception e) {
			errorMsg = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}
		return errorMsg;
	}

	/**
	 * 关闭Dialog
	 */
	public void dismissProgressDialog() {
		// Safe to call from a worker thread: the dismissal is posted to mHandler, which was
		// created with the activity.
		if (mIsDestroy || mHandler == null) {
			return;
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {

					try {
						// dismiss is wrapped in a try because the dialog's window may already be
						// gone when the posted Runnable runs.
						mProgressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * 为标题左边按钮设置点击事件
	 */
	public void setLeftBtnClick() {
		// Does nothing if the current layout has no btn_title_left.
		Button btn = (Button) findViewById(R.id.btn_title_left);
		if (btn != null) {
			btn.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题字符串
	 */
	public void setTitleStr(String title) {
		if (title != null) {
			TextView tvTitle = (TextView) findViewById(R.id.tv_title);
			if (tvTitle != null) {
				tvTitle.setText(title);
				tvTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setRightStr(String right) {
		if (right != null) {
			TextView tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
			if (tvTitleRight != null) {
				tvTitleRight.setText(right);
				tvTitleRight.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setRightView(View view) {
		if (view != null) {
			// Replaces any existing children of the right title container with the given view.
			RelativeLayout rlLTitleRight = (RelativeLayout) findViewById(R.id.btn_title_right);
			if (rlLTitleRight != null) {
				rlLTitleRight.removeAllViews();
				rlLTitleRight.addView(view);
			}
		}
	}

	/**
	 * Toast消息
	 */
	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 自动取数据，如果失败，返回错误信息
	 * 
	 * @param reqObj
	 *            请求类
	 * @param fieldData
	 *            实现Field的类
	 * @return
	 */

	protected String requestDataAndGetErrorMsg(
			RequestObject reqObj, DataClass fieldData) {
		// Same result contract as the POST helpers, but with no "-1" branch. A "-1" code only
		// returns msg and does not open MainActivity.
		String url = RequestBuilder.build(reqObj);
		String errorMsg = "";
		try {
			IjConnect.doRequest(url, fieldData);
			if (fieldData.code == null) {
				errorMsg = getResources().getString(
						R.string.loaddata_exception);
			} else if (!fieldData.code.equals("1")) {
				errorMsg = fieldData.msg;
			}
		} catch (Exception e) {
			errorMsg = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}
		return errorMsg;
	}

	/**
	 * 上传图像
	 * 
	 * @param reqObj
	 * @param filepath
	 * @param fieldData
	 * @return
	 */
	protected String uploadFileAndGetErrorMsg(
			RequestObject reqObj, String filepath,
			DataClass fieldData) {
		// Delegates with a fixed base URL. The endpoint path is appended in the four-argument
		// overload.
		String url = "http://www.measure-service.example/daxue/";
		return uploadFileAndGetErrorMsg(reqObj, filepath, fieldData, url);
	}
	/**
	 * 上传圖片
	 * 
	 * @param reqObj
	 * @param filepath
	 * @param fieldData
	 * @return
	 */
	protected String uploadFileAndGetErrorMsgPostParameter(
			RequestObject reqObj, String filepath,
			DataClass fieldData) {
		String url = "http://www.measure-service.example/daxue/";
		return uploadFileAndGetErrorMsgPostParameter(reqObj, filepath,
				fieldData, url);
	}
	/**
	 * 上传图像
	 * 
	 * @param reqObj
	 *            请求类
	 * @param filepath
	 *            文件路径
	 * @param fieldData
	 *            实现Field的类
	 * @param url
	 *            地址
	 * @return
	 */

	protected String uploadFileAndGetErrorMsg(
			RequestObject reqObj, String filepath,
			DataClass fieldData, String url) {
		// The path is concatenated directly, so url must end with "/".
		String imgUrl = url + "school/uploadFace.jsp";
		String errorMsg = "";
		try {
			String result = UploadImage.uploadFile(new File(filepath), imgUrl);
			// The upload response text is parsed into fieldData. Unlike the request helpers, an
			// empty msg falls back to the generic loaddata_exception string.
			fieldData.getDataClassFromStr(result);
			if (fieldData.code == null) {
				errorMsg = getResources().getString(
						R.string.loaddata_exception);
			} else if (!fieldData.code.equals("1")) {
				errorMsg = TextUtils.isEmpty(fieldData.msg) ? getResources()
						.getString(R.string.loaddata_exception) : fieldData.msg;
			}
		} catch (Exception e) {
			errorMsg = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}
		return errorMsg;
	}
	/**
	 * 
	 * @param reqObj
	 *            请求类
	 * @param filepath
	 *            文件路径
	 * @param fieldData
	 *            实现Field的类
	 * @param url
	 *            地址
	 * @return
	 */
	protected String uploadFileAndGetErrorMsgPostParameter(
			RequestObject reqObj, String filepath,
			DataClass fieldData, String url) {
		String imgUrl = url + "school/uploadFace.jsp";
		String errorMsg = "";
		Map<String, String> params = new HashMap<String, String>();
		// Only access_token is taken from reqObj.map. If it is absent, null is put. The file goes
		// under the form field "uploadfile".
		params.put("access_token", (String) reqObj.map.get("access_token"));
		Map<String, File> files = new HashMap<String, File>();
		files.put("uploadfile", new File(filepath));

		try {
			String result = UploadImage.uploadFilePostParameter(imgUrl, params,
					files);
			fieldData.getDataClassFromStr(result);
			if (fieldData.code == null) {
				errorMsg = getResources().getString(
						R.string.loaddata_exception);
			} else if (!fieldData.code.equals("1")) {
				errorMsg = TextUtils.isEmpty(fieldData.msg) ? getResources()
						.getString(R.string.loaddata_exception) : fieldData.msg;
			}
		} catch (Exception e) {
			errorMsg = getResources().getString(R.string.loaddata_exception);
			e.printStackTrace();
		}
		return errorMsg;
	}
	/**
	 * 获取当前layoutRes中的所有控件
	 * 
	 * @param ctx
	 * @param v
	 * @param holder
	 */
	public static void initComponents(Context ctx, View v, Object holder) {
		// Scans only the fields declared by holder's runtime class, not its superclasses. For each
		// View-typed field, the id name is the @ID value or else the field name, resolved with
		// getIdentifier. For example, an unannotated field tvTitle looks up id "tvTitle". A field
		// whose view is not found keeps its current value.
		Class clazz = holder.getClass();
		Field fields[] = clazz.getDeclaredFields();
		for (Field f : fields) {
			// Needed so private fields can be written.
			f.setAccessible(true);
			if (View.class.isAssignableFrom(f.getType())) {
				String idName = f.getName();
				ID idAtr = f.getAnnotation(ID.class);
				if (idAtr != null) {
					idName = idAtr.value();
				}
				int id = ctx.getResources().getIdentifier(idName, "id",
						ctx.getPackageName());
				View v2 = v.findViewById(id);
				if (v2 != null) {
					try {
						f.set(holder, v2);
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
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// x is positive when the finger moved left. Example: down at x=300 and up at x=500 gives
		// x=-200, which is at most -120. With a vertical drift of y=50, |x|-60=140 exceeds 50, so
		// the activity finishes.
		float x = e1.getX() - e2.getX();
		float y = e1.getY() - e2.getY();

		if (x <= -FLEEP_DISTANCE && (Math.abs(x) - 60) > Math.abs(y)) {
			finish();
		} else if (x >= FLEEP_DISTANCE && (Math.abs(x) - 60) > Math.abs(y)) {
		}

		// Returns false, so the fling is not consumed.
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
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only false is written here, when the screen is off. Nothing in this class writes true
		// back under the key.
		boolean isScreenOn = mApplication.isScreenOn(this);

		// 熄屏时记录为不在前台
		if (!isScreenOn) {
			SPreferences.saveData(this, isScreenOn, ISFOREGROUND_KEY);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// 获取是否在前台
		isForeGround = mApplication.isRunningForeground(this);
		if (!isForeGround) {
			SPreferences.saveData(this, isForeGround, ISFOREGROUND_KEY);
		}
	}
	
	/**
	 * 设置progress dialog的显示文本
	 * 
	 * @param message
	 */
	public void setProgressDialogMessage(String message) {
		// Works on the LoadingDialog fragment created in onCreate, so it needs onCreate to have
		// run.
		progressDialog.setMsg(message);
	}

	@SuppressLint("NewApi")
	public void showProgressDialog() {
		// Uses the framework FragmentManager rather than the support one, hence the NewApi
		// suppression. "加载中" is the fragment tag.
		progressDialog.show(getFragmentManager(), "加载中");
	}

	@SuppressLint("NewApi")
	/**
	 * 显示带信息的progress dialog
	 * 
	 * @param message
	 */
	public void showProgressDialog(String message) {
		setProgressDialogMessage(message);
		// The message is set before showing so the dialog opens with it.
		progressDialog.show(getFragmentManager(), "加载中");
	}

	@SuppressLint("NewApi")
	/**
	 * 关闭progress dialog
	 */
	public void closeProgressDialog() {
		progressDialog.dismiss();
	}
	
	/** 获取状态栏高度 */
	public int getStatusBarHeight() {
		int result = 0;
		try {
			// Reads the internal status_bar_height dimen id by reflection, then converts it to
			// pixels. Any failure leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			result = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/** 获取Actionbar高度 */
	public int getActionBarHeight() {
		final TypedValue tv = new TypedValue();
		int actionBarHeight = 0;
		// Stays 0 when the theme does not define actionBarSize.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		return actionBarHeight;
	}
}
