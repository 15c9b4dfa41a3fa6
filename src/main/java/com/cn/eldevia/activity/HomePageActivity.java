/*
 * Runs the app's home screen: a sliding side menu, a bottom tab bar and a content area in which
 * five fragments are swapped. Each show method creates its fragment on first use, swaps it in
 * through switchContent and highlights its tab through setBottomeStatus. Tab clicks also store the
 * chosen index under "itemIndex" in preferences, and onResume reads it back to restore that tab.
 * The avatar flow runs from onClick through PhotoDialog to onActivityResult (camera or gallery,
 * then crop, then saveMyBitmap) and ends in UploadAttachmentTask, while GetFaceTask fetches the
 * current avatar at startup. Logout and a quick double back press both clear the stored session
 * values, and static fields expose the instance, the menu view and the user's details to other
 * classes.
 */
package com.cn.eldevia.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClientOption;
import com.cn.eldevia.R;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.connection.IjConnect;
import com.cn.eldevia.dataclass.GetFaceDataClass;
import com.cn.eldevia.dataclass.ImageUploadDataClass;
import com.cn.eldevia.dataclass.LoginOutDataClass;
import com.cn.eldevia.fragment.FragmentExercisePrescription;
import com.cn.eldevia.fragment.FragmentMeasurementKnowledge;
import com.cn.eldevia.fragment.FragmentOnlineSelfRating;
import com.cn.eldevia.fragment.FragmentRunning;
import com.cn.eldevia.fragment.FragmentSchoolReport;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.AppUtil;
import com.cn.eldevia.util.DialogUtil;
import com.cn.eldevia.util.ImageUtils;
import com.cn.eldevia.util.SPreferencesmyy;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.cn.eldevia.view.PhotoDialog;
import com.cn.eldevia.view.SlidingMenuView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * mContext, showProgressDialog, closeProgressDialog, showToast, getStatusBarHeight and the two
 * request helpers used by the tasks are not declared in this class, so they come from IjFragment.
 */
public class HomePageActivity extends IjFragment implements OnClickListener {

	/**
	 * Built once in onCreate; the public show and dismiss methods below let code outside this
	 * activity toggle the same dialog.
	 */
	private Dialog progressDialog;
	
	// 主页导航按钮（包括“正在运行”）
	private LinearLayout ll_bottom;
	/**
	 * Background strip behind the tab bar; findViewAndSetListener sets it to 65 dp or 50 dp tall
	 * depending on hassportfuntion.
	 */
	private ImageView iv_bottom;
	
	private LinearLayout ll_schoolreport;
	private TextView tv_schoolreport;
	private ImageView iv_schoolreport;
	
	private LinearLayout ll_onlineselfrating;
	private TextView tv_onlineselfrating;
	private ImageView iv_onlineselfrating;
	
	private LinearLayout ll_exerciseerescription;
	private TextView tv_exerciseerescription;
	private ImageView iv_exerciseerescription;
	
	private LinearLayout ll_measurementknowledge;
	private TextView tv_measurementknowledge;
	private ImageView iv_measurementknowledge;
	
	private ImageView iv_torunning;
	
	/**
	 * Preference "HASSPORTFUNCTION" as a string, defaulting to "0"; only the value "1" makes the
	 * running button visible.
	 */
	private String hassportfuntion;
	
	FragmentSchoolReport fragmentSchoolReport;
	FragmentOnlineSelfRating fragmentOnlineSelfRating;
	FragmentExercisePrescription fragmentExercisePrescription;
	FragmentMeasurementKnowledge fragmentMeasurementKnowledge;
	FragmentRunning fragmentRunning;
	FragmentManager fragmentManager;
	/**
	 * Fragment now shown in R.id.realcontent; it stays null until the first switchContent call,
	 * which is the only call that uses replace.
	 */
	Fragment currentFragment;
	
	private LinearLayout mLlSaveOut;
	private LinearLayout mLllpersonblan;
	private ImageView mIvticetouxiang;
	
	@ID("tvslidingname")
	private TextView tvslidingname;
	
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader;
	DisplayImageOptions options;

	private LinearLayout mLlChagePwd;
	private LinearLayout mLlMymessage;

	
	/**
	 * Holds "0" to "4", matching onResume: 0 school report, 1 online self-rating, 2 running, 3
	 * exercise prescription, 4 knowledge base; an empty value restores nothing.
	 */
	private String itemIndex;
	/**
	 * Time in milliseconds of the last back press that showed the toast; because it starts at 0,
	 * the first press always takes the toast branch.
	 */
	private double recordTime = 0;// 用于退出时的时间判断

	/**
	 * Assigned in initControl; the show methods write its isSlide flag, false for the running page
	 * and true for every other tab.
	 */
	public static SlidingMenuView mSldhomepage;

	/**
	 * sdcard拍摄照片路径
	 */
	public static String mFilePath = "";
	/**
	 * The camera capture, the crop result and saveMyBitmap all use mFilePath plus this name, so
	 * each new photo overwrites the last one.
	 */
	public static final String mIDFrontFileName = "touxiang.jpg";

	// 本地照片类型
	public static final int ID_PHOTO_FRONT_PICK = 1;

	/**
	 * 裁剪图片请求标志码
	 */
	private static final int CROP_REQUEST_CODE = 2;

	private DatePickerDialog datePickerDialog;
	//提示框
	private PhotoDialog photoDialog;

	/**
	 * Set in initControl so other classes can reach the running home activity.
	 */
	public static HomePageActivity instance;

	/**
	 * name, sex and age are copied from the launching intent's extras in initControl and are
	 * overwritten on each onCreate.
	 */
	public static String name;
	public static String sex;
	public static String age;

	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";

 
	/**
	 * The order matters: fragmentManager must exist before showFragmentSchoolReport,
	 * hassportfuntion must be read before findViewAndSetListener uses it, and initControl must
	 * assign mSldhomepage before a show method writes isSlide.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getFragmentManager();
		setContentView(R.layout.activity_homepage);
		progressDialog = DialogUtil.getProgressDialog(this,
				getString(R.string.dialog_loading), false);
		
		// Concatenating with "" turns whatever object getData returns into a String, so the
		// equals("1") check later compares text.
		hassportfuntion = "" + SPreferencesmyy.getData(getApplicationContext(),"HASSPORTFUNCTION", "0");
		
		findViewAndSetListener();
		initControl();
		showFragmentSchoolReport();

	}

	public void showHomeProgressDialog() {
		DialogUtil.showDialog(this, progressDialog);
	}

	public void dismissHomeProgressDialog() {
		DialogUtil.dismissDialog(this, progressDialog);
	}
	
	/**
	 * 开始运动界面
	 */
	public void showRunningPage() {
		
		// Unlike the other tabs, this one sets isSlide to false, so the side menu cannot be slid
		// open while the running page is showing.
		if (fragmentRunning == null) {
			fragmentRunning = new FragmentRunning();
		}
		switchContent(currentFragment, fragmentRunning);
		setBottomeStatus(RUNNING);
		mSldhomepage.isSlide = false;
	}

	/**
	 * 运动处方
	 */
	public void showFragmentExercisePrescription() {
		if (fragmentExercisePrescription == null) {
			fragmentExercisePrescription = new FragmentExercisePrescription();
		}
		switchContent(currentFragment, fragmentExercisePrescription);
		setBottomeStatus(EXERCISEERESCRIPTION);
		mSldhomepage.isSlide = true;
	}
	
	/**
	 * 知识库
	 */
	public void showFragmentMeasurementKnowledge() {
		if (fragmentMeasurementKnowledge == null) {
			fragmentMeasurementKnowledge = new FragmentMeasurementKnowledge();
		}
		switchContent(currentFragment, fragmentMeasurementKnowledge);
		setBottomeStatus(MEASUREMENTKNOWLEDGE);
		mSldhomepage.isSlide = true;
	}
	
	/**
	 * 在线自评
	 */
	public void showFragmentOnlineSelfRating() {
		if (fragmentOnlineSelfRating == null) {
			fragmentOnlineSelfRating = new FragmentOnlineSelfRating();
		}
		switchContent(currentFragment, fragmentOnlineSelfRating);
		setBottomeStatus(ONLINESELFRATING);
		mSldhomepage.isSlide = true;
	}
	
	/**
	 * 校报
	 */
	public void showFragmentSchoolReport() {
		if (fragmentSchoolReport == null) {
			fragmentSchoolReport = new FragmentSchoolReport();
		}
		switchContent(currentFragment, fragmentSchoolReport);
		setBottomeStatus(SCHOOLREPORT);
		mSldhomepage.isSlide = true;
	}

	/**
	 * After the first switch, fragments are hidden and shown rather than replaced, so each tab
	 * keeps its state while another is visible. commitAllowingStateLoss lets a switch run from
	 * onResume or after the state is saved without throwing. The cost is that such a change may be
	 * lost if the activity is restored.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (currentFragment == null) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// The first switch uses replace, which clears anything already in the container.
			transaction.replace(R.id.realcontent, to);
			transaction.commitAllowingStateLoss();
			currentFragment = to;
		} else {
			if (currentFragment != to && currentFragment != to) {
				// If the target is already current, this branch is skipped, so reselecting the
				// same tab causes no transaction.
				currentFragment = to;
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				// Adding a fragment that is already added throws IllegalStateException, so a
				// fragment that was added before is only shown again.
				if (!to.isAdded()) { 	// 先判断是否被add过
					transaction.hide(from).add(R.id.realcontent, to)
							.commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
				} else {
					transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
				}
			}
		}
	}
	
	/**
	 * 设置home页面底部tab栏显示与隐藏
	 * @param isShow
	 */
	public void showBottomTab(boolean isShow) {
		// GONE, unlike INVISIBLE, also frees the bar's space in the layout.
		if (isShow) {
			iv_bottom.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
		}else {
			iv_bottom.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// A stored "againlogin" value is only cleared here; nothing else is done with it.
		if (!TextUtils.isEmpty(SPreferencesmyy.getData(getApplicationContext(),"againlogin", ""+"").toString())&& SPreferencesmyy.getData(getApplicationContext(),"againlogin", ""+"").toString().equals("againlogin")) {
			
			SPreferencesmyy.setData(mContext, "againlogin","");
			
		}
		
		// Example: after the user taps the exercise tab, "3" is stored; when this activity resumes
		// from MyMessageActivity, showFragmentExercisePrescription is called again. With "0"
		// straight after onCreate, the school report is already current, so switchContent does
		// nothing.
		itemIndex = SPreferencesmyy.getData(getApplicationContext(), "itemIndex","").toString();
		if (!TextUtils.isEmpty(itemIndex)) {
			if (itemIndex.equals("0")) {
				showFragmentSchoolReport();
			}else if (itemIndex.equals("1")) {
				showFragmentOnlineSelfRating();
			}else if (itemIndex.equals("2")) {
				showRunningPage();
			}else if (itemIndex.equals("3")) {
				showFragmentExercisePrescription();
			}else if (itemIndex.equals("4")) {
				showFragmentMeasurementKnowledge();
			}
		}
		
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	// 初始化从本activity中的view
	private void initControl() {

		mIvticetouxiang = (ImageView) findViewById(R.id.ivticetouxiang);
		mIvticetouxiang.setOnClickListener(this);
		
		// External storage is used when it is mounted; otherwise the path falls back to a folder
		// under the app's data directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// 判断存储器是否已挂载
			mFilePath = CommonData.IMAMGE_DIR_SD + "/";
		} else {
			mFilePath = "/data/data/com.cn.eldevia/image/";
		}

		File file = new File(mFilePath);
		// mkdirs also creates any missing parent folders.
		if (!file.exists()) {
			file.mkdirs();
		}

		// 预加载，保存当前Activty
		instance = this;

		// 得到该参数传递过来的用户名，性别，年龄，
		name = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("sex");
		age = getIntent().getStringExtra("age");
		
		// An empty sex, or any value other than the one checked here, gets the woman picture as
		// the default avatar.
		if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
			mIvticetouxiang.setImageResource(R.drawable.picture_man);
		}else {
			mIvticetouxiang.setImageResource(R.drawable.picture_woman);
		}
		
		tvslidingname.setText(name);

		// 用于更改密码
		mLlChagePwd = (LinearLayout) findViewById(R.id.llChagePwd);
		mLlChagePwd.setOnClickListener(this);

		// 用于保存并退出
		mLlSaveOut = (LinearLayout) findViewById(R.id.llSaveOut);
		// 用于返回
		mLllpersonblan = (LinearLayout) findViewById(R.id.llpersonblan);
		// 用于我的信息
		mLlMymessage = (LinearLayout) findViewById(R.id.llMymessage);

		mLlSaveOut.setOnClickListener(this);
		
		
		mLllpersonblan.setOnClickListener(this);
		// 用于我的信息
		mLlMymessage.setOnClickListener(this);

		// Used by getTabItemView to inflate layout_bottom.
		mInflater = LayoutInflater.from(this);

		// 获取到SlidingMenuView
		mSldhomepage = (SlidingMenuView) findViewById(R.id.sldhomepage);

		// 网络加载图片框架
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with its default configuration before
		// imageLoader.loadImage or displayImage is called below.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getApplicationContext()));

		// 设置网络图片参数
		options = new DisplayImageOptions.Builder()
				.showStubImage(Color.parseColor("#000000"))
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(Color.parseColor("#000000"))
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(Color.parseColor("#000000"))
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型//
				.build();

		// Translucent status and navigation flags exist from API 19, the first level above
		// JELLY_BEAN_MR2. The tint manager colours the bars, and the top padding by the status bar
		// height keeps the menu content from sitting under the translucent bar.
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

			
			mSldhomepage.setPadding(0, getStatusBarHeight(), 0, 0);

		}
		
		// The avatar URL cached by an earlier upload or fetch is shown at once. If it fails to
		// load, the avatar falls back to the gender default.
		String picture = SPreferencesmyy.getData(this,"picturetouxiang","").toString();
		
		if (!TextUtils.isEmpty(picture)) {
			imageLoader.loadImage(picture, options,new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
						mIvticetouxiang.setImageResource(R.drawable.picture_man);
					}else {
						mIvticetouxiang.setImageResource(R.drawable.picture_woman);
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
				
					mIvticetouxiang.setImageBitmap(loadedImage);
					
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
		// Started on every onCreate, so the cached avatar is then refreshed from the server.
		new GetFaceTask().execute();
	}



	/**
	 * 获取Tab按钮的View对象
	 * 
	 * @param strName
	 *            ：按钮的名字
	 * @param ivID
	 *            ：按钮的图片
	 * @return
	 */
	private View getTabItemView(String strName, int ivID) {

		// Inflating with a null parent means the root layout parameters in layout_bottom are not
		// applied.
		View tabView = mInflater.inflate(R.layout.layout_bottom, null);
		TextView textName = (TextView) tabView.findViewById(R.id.tvBottomText);
		ImageView ivBottomImage = (ImageView) tabView
				.findViewById(R.id.ivBottomImage);
		ivBottomImage.setBackgroundResource(ivID);
		textName.setText(strName);
		return tabView;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivticetouxiang :
			// The dialog is reused across clicks and dismissed first if it is already open. The
			// capture file set here is the same path that the camera branch of onActivityResult
			// reads back.
			if (photoDialog == null)
				photoDialog = new PhotoDialog(this);
			if (photoDialog.isShowing())
				photoDialog.dismiss();
			photoDialog.setCaptureFile(mFilePath + mIDFrontFileName);
			photoDialog.show();
			break;
		case R.id.llMymessage:
			startActivity(new Intent(this, MyMessageActivity.class));
			break;
		case R.id.llChagePwd:
			startActivity(new Intent(this, UpdatePwdActivity.class));
			break;
		case R.id.llSaveOut:
			// Logout: the next screen starts, the tab index is reset to "0" and the session values
			// in preferences are cleared.
			startActivity(new Intent(this, MainActivity.class));
			SPreferencesmyy.setData(getApplicationContext(), "itemIndex","0");
			// The token is read before the preference is blanked, because LoginOutTask needs it as
			// its argument.
			String token = SPreferencesmyy.getData(getApplicationContext(), "access_token", "").toString();
			CommonData.access_token = "";
			//是否重新登入
			SPreferencesmyy.setData(getApplicationContext(), "access_token", "");
			SPreferencesmyy.setData(getApplicationContext(), "isOnlineOrRecord", true);
			SPreferencesmyy.setData(getApplicationContext(), "location", "");
			SPreferencesmyy.setData(getApplicationContext(), "sportnumber", "");
			SPreferencesmyy.setData(getApplicationContext(), "temperature", "");
			SPreferencesmyy.setData(getApplicationContext(), "sex", "");
			SPreferencesmyy.setData(getApplicationContext(), "name", "");
			SPreferencesmyy.setData(getApplicationContext(), "age", "");
			SPreferencesmyy.setData(getApplicationContext(), "height", "");
			SPreferencesmyy.setData(getApplicationContext(), "Weight", "");
			
			SPreferencesmyy.setData(getApplicationContext(), "weather", "");
			SPreferencesmyy.setData(getApplicationContext(), "dayPictureUrl", "");
			SPreferencesmyy.setData(getApplicationContext(), "picturetouxiang", "");
			// The task finishes this activity when the request completes, whatever its result.
			new LoginOutTask().execute(token);
			break;
		case R.id.llpersonblan :
			// The back item in the side menu toggles the sliding menu rather than leaving the
			// screen.
			mSldhomepage.closOrOpenMenu();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 结果码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled, so a cancelled camera, gallery or crop changes nothing.
		// Camera and gallery results both go to the crop screen, and only the crop result leads to
		// a save and an upload.
		if (resultCode == Activity.RESULT_OK) {
			Uri picUri = null;
			// 拍照
			if (requestCode == CommonData.PHOTOHRAPH) {
				// The camera wrote to the file set on PhotoDialog, so that file's URI is cropped
				// rather than any data in the result intent.
				String sdFrontPath = mFilePath + mIDFrontFileName;
				File filePhotoPath = new File(sdFrontPath);
				picUri = Uri.fromFile(filePhotoPath);
				startImageZoom(picUri, CROP_REQUEST_CODE);
			} else if (requestCode == CommonData.PHOTOZOOM) {// 图片
				// If the result intent is null, the exception is caught and picUri stays null, so
				// no crop is started.
				try {
					picUri = intent.getData();
				} catch (Exception e) {

					e.printStackTrace();
				}
				if (picUri != null) {
					startImageZoom(picUri, CROP_REQUEST_CODE);
				}
				
			} else if (requestCode == CROP_REQUEST_CODE) {// 得到图片
				// The crop was asked for with return-data true, so the cropped 150 by 150 image
				// comes back in the "data" extra. It is written back to the capture file before
				// the upload.
				Bitmap bitmap = intent.getExtras().getParcelable("data");
				String sdPath = saveMyBitmap(bitmap);
				if (!TextUtils.isEmpty(sdPath)) {
					new UploadAttachmentTask(sdPath, ID_PHOTO_FRONT_PICK).execute();
				}
			}

		}

	}
	
	/**
	 * Overwrites the same file the camera wrote, as a JPEG at quality 100, and returns that path,
	 * or null when the file can't be opened.
	 */
	public String saveMyBitmap(Bitmap mBitmap) {
		File f = new File(mFilePath+mIDFrontFileName);
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			// Flush and close failures are only logged; the path is still returned and the upload
			// goes ahead.
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mFilePath+mIDFrontFileName;
	}


	/**
	 * Asks the system crop activity for a square (1:1) crop scaled to 150 by 150 pixels and
	 * returned inline. The result arrives in onActivityResult under requestcode, which is always
	 * CROP_REQUEST_CODE here.
	 */
	private void startImageZoom(Uri uri, int requestcode) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestcode);
	}
	

	/**
	 * A second back press within 2000 ms of the first clears the session values and ends the
	 * process with System.exit(0). Example: a press at 10,000 ms stores recordTime 10,000. A press
	 * at 11,500 ms gives a difference of 1,500 and exits, while a press at 12,500 gives 2,500,
	 * shows the toast again and resets recordTime. A handled back press returns true, and other
	 * keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 退出判断
			if (System.currentTimeMillis() - recordTime < 2000) {
				
				CommonData.access_token = "";
				SPreferencesmyy.setData(getApplicationContext(), "access_token", "");
				SPreferencesmyy.setData(getApplicationContext(), "isOnlineOrRecord", true);
				SPreferencesmyy.setData(getApplicationContext(), "location", "");
				SPreferencesmyy.setData(getApplicationContext(), "sportnumber", "");
				SPreferencesmyy.setData(getApplicationContext(), "temperature", "");
				SPreferencesmyy.setData(getApplicationContext(), "sex", "");
				SPreferencesmyy.setData(getApplicationContext(), "name", "");
				SPreferencesmyy.setData(getApplicationContext(), "age", "");
				SPreferencesmyy.setData(getApplicationContext(), "height", "");
				SPreferencesmyy.setData(getApplicationContext(), "Weight", "");
				
				SPreferencesmyy.setData(getApplicationContext(), "weather", "");
				SPreferencesmyy.setData(getApplicationContext(), "dayPictureUrl", "");
				SPreferencesmyy.setData(getApplicationContext(), "picturetouxiang", "");
				
				// Resetting to "0" means onResume selects the school report tab the next time the
				// activity is resumed.
				SPreferencesmyy.setData(getApplicationContext(), "itemIndex","0");
				System.exit(0);
			} else {
				// 若两次时间差大于2000，则给用户提示“再按一次退出程序”
				recordTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出！", Toast.LENGTH_LONG).show();
				// An empty index makes onResume skip its tab restore until a tab is tapped again.
				SPreferencesmyy.setData(getApplicationContext(), "itemIndex","");
			}
		} else {

			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Each tab listener shows its fragment first, then stores the same index that onResume maps
	 * back to that fragment.
	 */
	private void findViewAndSetListener() {
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		iv_bottom = (ImageView) findViewById(R.id.iv_bottom);
		ll_schoolreport = (LinearLayout) findViewById(R.id.ll_schoolreport);
		tv_schoolreport = (TextView) findViewById(R.id.tv_schoolreport);
		iv_schoolreport = (ImageView) findViewById(R.id.iv_schoolreport);
		ll_onlineselfrating = (LinearLayout) findViewById(R.id.ll_onlineselfrating);
		tv_onlineselfrating = (TextView) findViewById(R.id.tv_onlineselfrating);
		iv_onlineselfrating = (ImageView) findViewById(R.id.iv_onlineselfrating);
		ll_exerciseerescription = (LinearLayout) findViewById(R.id.ll_exerciseerescription);
		tv_exerciseerescription = (TextView) findViewById(R.id.tv_exerciseerescription);
		iv_exerciseerescription = (ImageView) findViewById(R.id.iv_exerciseerescription);
		ll_measurementknowledge = (LinearLayout) findViewById(R.id.ll_measurementknowledge);
		tv_measurementknowledge = (TextView) findViewById(R.id.tv_measurementknowledge);
		iv_measurementknowledge = (ImageView) findViewById(R.id.iv_measurementknowledge);
		
		iv_torunning = (ImageView) findViewById(R.id.iv_torunning);
		iv_torunning.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showRunningPage();
				SPreferencesmyy.setData(getApplicationContext(), "itemIndex","2");
			}
		});
		
		ll_schoolreport.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showFragmentSchoolReport();
				SPreferencesmyy.setData(getApplicationContext(), "itemIndex","0");
			}
		});
		
		// With the sport function on, the running button shows and the bar background grows to 65
		// dp; otherwise the button is hidden and the bar is 50 dp. AppUtil.dip2px turns dp into
		// pixels. The cast requires iv_bottom's parent to be a RelativeLayout.
		if (!TextUtils.isEmpty(hassportfuntion) && hassportfuntion.equals("1")) {
			iv_torunning.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams mLayoutParams=(RelativeLayout.LayoutParams) iv_bottom.getLayoutParams();
			mLayoutParams.height = AppUtil.dip2px(getApplicationContext(), 65);
			iv_bottom.setLayoutParams(mLayoutParams);
			iv_bottom.setBackgroundResource(R.drawable.bg_home_bottom);
		}else {
			
			iv_torunning.setVisibility(View.GONE);
			RelativeLayout.LayoutParams mLayoutParams=(RelativeLayout.LayoutParams) iv_bottom.getLayoutParams();
			mLayoutParams.height = AppUtil.dip2px(getApplicationContext(), 50);
			iv_bottom.setLayoutParams(mLayoutParams);
			iv_bottom.setBackgroundResource(R.drawable.bg_home_bottom_normal);
		}
		
		ll_onlineselfrating.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showFragmentOnlineSelfRating();
				SPreferencesmyy.setData(getApplicationContext(), "itemIndex","1");
				
			}
		});
		
		ll_exerciseerescription.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showFragmentExercisePrescription();
				SPreferencesmyy.setData(getApplicationContext(), "itemIndex","3");
			}
		});
		
		ll_measurementknowledge.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showFragmentMeasurementKnowledge();
				SPreferencesmyy.setData(getApplicationContext(), "itemIndex","4");
			}
		});
		
		
	}
	
	/**
	 * These keys are only compared with equals in setBottomeStatus; a string that matches none of
	 * them leaves every tab unchanged.
	 */
	private final static  String SCHOOLREPORT = "schoolreport";
	private final static  String RUNNING = "running";
	private final static  String EXERCISEERESCRIPTION = "exerciseerescription";
	private final static  String ONLINESELFRATING = "onlineselfrating";
	private final static  String MEASUREMENTKNOWLEDGE = "measurementknowledge";
	/**
	 * 设置底部导航显示
	 */
	private void setBottomeStatus(String moudleName) {
		// Each branch selects exactly one tab and deselects the other four, so the bar always
		// shows a single highlighted tab after a known key.
		if (RUNNING.equals(moudleName)) {
			setRunningStatus(true);
			setSchoolreportStatus(false);
			setOnlineselfrating(false);
			setExerciseerescription(false);
			setMeasurementknowledge(false);
		}
		
		if (SCHOOLREPORT.equals(moudleName)) {
			setRunningStatus(false);
			setSchoolreportStatus(true);
			setOnlineselfrating(false);
			setExerciseerescription(false);
			setMeasurementknowledge(false);
		}
		
		if (ONLINESELFRATING.equals(moudleName)) {
			setRunningStatus(false);
			setSchoolreportStatus(false);
			setOnlineselfrating(true);
			setExerciseerescription(false);
			setMeasurementknowledge(false);
		}
		
		if (EXERCISEERESCRIPTION.equals(moudleName)) {
			setRunningStatus(false);
			setSchoolreportStatus(false);
			setOnlineselfrating(false);
			setExerciseerescription(true);
			setMeasurementknowledge(false);
		}
		
		if (MEASUREMENTKNOWLEDGE.equals(moudleName)) {
			setRunningStatus(false);
			setSchoolreportStatus(false);
			setOnlineselfrating(false);
			setExerciseerescription(false);
			setMeasurementknowledge(true);
		}
	}
	/**
	 * 设置开始运动tab选中状态
	 * @param isSelected 选中返回true
	 */
	private void setRunningStatus(boolean isSelected) {
		// The running button has only an icon, so unlike the other tabs no text colour changes.
		if(isSelected){
			iv_torunning.setImageResource(R.drawable.running_icon_press);
		}else{
			iv_torunning.setImageResource(R.drawable.running_icon);
		}
	}
	
	/**
	 * 设置校报推荐tab选中状态
	 * @param isSelected 选中返回true
	 */
	private void setSchoolreportStatus(boolean isSelected) {
		if(isSelected){
			iv_schoolreport.setImageResource(R.drawable.schoolreport_press);
			tv_schoolreport.setTextColor(getResources().getColor(R.color.home_page_bottome_text_press));
		}else{
			iv_schoolreport.setImageResource(R.drawable.schoolreport);
			tv_schoolreport.setTextColor(getResources().getColor(R.color.home_page_bottome_text_normal));
		}
	}
	
	/**
	 * 设置在线自评tab选中状态
	 * @param isSelected 选中返回true
	 */
	private void setOnlineselfrating(boolean isSelected) {
		if(isSelected){
			iv_onlineselfrating.setImageResource(R.drawable.onlineselfrating_press);
			tv_onlineselfrating.setTextColor(getResources().getColor(R.color.home_page_bottome_text_press));
		}else{
			iv_onlineselfrating.setImageResource(R.drawable.onlineselfrating);
			tv_onlineselfrating.setTextColor(getResources().getColor(R.color.home_page_bottome_text_normal));
		}
	}
	
	/**
	 * 设置运动处方tab选中状态
	 * @param isSelected 选中返回true
	 */
	private void setExerciseerescription(boolean isSelected) {
		if(isSelected){
			iv_exerciseerescription.setImageResource(R.drawable.exerciseerescription_press);
			tv_exerciseerescription.setTextColor(getResources().getColor(R.color.home_page_bottome_text_press));
		}else{
			iv_exerciseerescription.setImageResource(R.drawable.exerciseerescription);
			tv_exerciseerescription.setTextColor(getResources().getColor(R.color.home_page_bottome_text_normal));
		}
	}
	
	/**
	 * 设置知识库tab选中状态
	 * @param isSelected 选中返回true
	 */
	private void setMeasurementknowledge(boolean isSelected) {
		if(isSelected){
			iv_measurementknowledge.setImageResource(R.drawable.measurementknowledge_press);
			tv_measurementknowledge.setTextColor(getResources().getColor(R.color.home_page_bottome_text_press));
		}else{
			iv_measurementknowledge.setImageResource(R.drawable.measurementknowledge);
			tv_measurementknowledge.setTextColor(getResources().getColor(R.color.home_page_bottome_text_normal));
		}
	}
	
	/**
	 * The token is passed in as an argument because the caller has already blanked it in
	 * preferences before execute.
	 */
	private class LoginOutTask extends AsyncTask<String, Void, String>{

		LoginOutDataClass dc = new LoginOutDataClass();//返回为操作结果
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
		@Override
		protected String doInBackground(String... params) {
			mObject.method = "app!logout";
			String access_token = params[0];//用于公有请求参数：授权凭证
			mObject.map.put("access_token", access_token);
			// An empty CommonData.REDIRECTURL is refilled from the stored "REDIRECTURL" preference
			// before the request is made.
			if (TextUtils.isEmpty(CommonData.REDIRECTURL)) {
				CommonData.REDIRECTURL = SPreferencesmyy.getData(mContext,"REDIRECTURL", "").toString();
			}
			return requestDataAndGetErrorMsgPost(mObject, dc);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			CommonData.access_token = "";
			// Clears the in-memory token again and closes the home screen whether or not the
			// logout request reported an error.
			finish();
		}
		
	}
	
	/**
	 *	上传图片
	 */
	class UploadAttachmentTask extends AsyncTask<Void, Void, String> {

		/**
		 * 发送图片的临时缓存路径
		 */
		private String	filePath;
		private int	type; 
		
		//返回值
		private ImageUploadDataClass dc = new ImageUploadDataClass();

		/**
		 * type is kept with the path of the image to send.
		 */
		public UploadAttachmentTask(String filePath, int type) {
			this.filePath = filePath;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			// Shows the inherited progress dialog, which onPostExecute closes again.
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The cropped file is first copied by ImageUtils.bitmap2File into a new file named
			// temp_ plus the current milliseconds, in the directory given by the app's own
			// ImageLoader. That class is written out in full because the imported ImageLoader is
			// the image-display library. The upload then sends the new path with the stored access
			// token, and an empty result means success.
			String name = "temp_" + System.currentTimeMillis() + ".jpg";
			com.cn.eldevia.util.ImageLoader ld = new com.cn.eldevia.util.ImageLoader();
			filePath = ImageUtils.bitmap2File(this.filePath, name, ld.getFilePath());
			RequestBuilder.RequestObject reqObj = new RequestBuilder.RequestObject();
			reqObj.method = "app!uploadFace";
			String access_token = SPreferencesmyy.getData(getApplicationContext(),"access_token", "").toString();//用于公有请求参数：授权凭证
			reqObj.map.put("access_token", access_token);
			return uploadFileAndGetErrorMsgPostParameter(reqObj, filePath, dc);
		}

		@Override
		protected void onPostExecute(String result) {
			closeProgressDialog();
			if (TextUtils.isEmpty(result)) {
				// On success the new avatar URL is shown, cached in preferences for the next
				// onCreate, and passed to the online self-rating fragment if that fragment has
				// been created.
				imageLoader.displayImage(dc.picture, mIvticetouxiang, options);
				SPreferencesmyy.setData(getApplicationContext(), "picturetouxiang", dc.picture);
				
				if (fragmentOnlineSelfRating != null) {
					fragmentOnlineSelfRating.upDatePhoto(dc.picture);
				}
				
			} else {
				showToast(result);
			}
		}

	}
	
	/**
	 * 获取头像(图片路径)
	 */
	private class GetFaceTask extends AsyncTask<Void, Void, String> {
		
		RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
		GetFaceDataClass dc = new GetFaceDataClass();
		
		/**
		 * Returns "" on success. A null code or any exception gives the generic load-error text,
		 * and a code other than "1" gives the server's msg. A null or empty msg is therefore
		 * handled by onPostExecute as a success.
		 */
		@Override
		protected String doInBackground(Void... params) {
			mObject.method = "app!getFace";
			String access_token = SPreferencesmyy.getData(getApplicationContext(),"access_token", "").toString();//用于公有请求参数：授权凭证
			mObject.map.put("access_token", access_token);
			String requestUrl = RequestBuilder.build(mObject);
			
			String failStr = "";
			try {
				IjConnect.doRequest(requestUrl, dc);
				if (dc.code==null) {
					failStr = getResources().getString(R.string.loaddata_exception);
				}else if (!dc.code.equals("1")) {
					failStr = dc.msg;
				}
			} catch (Exception e) {
				failStr = getResources().getString(R.string.loaddata_exception);
				e.printStackTrace();
			}
			return failStr;
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				// Clearing the drawable first stops the cached or default avatar from staying on
				// screen while the fetched URL loads.
				mIvticetouxiang.setImageResource(0);
				imageLoader.displayImage(dc.picture, mIvticetouxiang, options);
				// Stores the fetched URL so the next onCreate can show it before this task
				// finishes.
				SPreferencesmyy.setData(getApplicationContext(), "picturetouxiang", dc.picture);
			}else {
				Toast.makeText(getApplicationContext(), "获取头像信息失败", Toast.LENGTH_LONG).show();
			}
		}
	}

}
