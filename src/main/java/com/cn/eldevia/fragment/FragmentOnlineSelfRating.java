/*
 * Shows a two-tab fitness self-test screen: one tab is an entry form whose labels, visible rows
 * and submitted keys depend on the stored "gradeno" and "sex" preferences, and the other is a list
 * of past records with slide-to-delete rows. Touching a form field posts delayed scrolls of the
 * outer scroll view and toggles two placeholder views, which onLayoutChange later hides unless
 * isShowBlanview is set. Submitting posts the field values, then switches to the record tab and
 * reloads the list, which fills mList and mMessageItems side by side for the adapter. The selected
 * tab is saved under "isOnlineOrRecord" and applied again on every onResume. Tapping the avatar
 * opens a photo dialog, and onActivityResult runs camera or gallery images through a system crop,
 * a JPEG save and an upload task.
 */
package com.cn.eldevia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.activity.SelfRateDeatailActivity;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.dataclass.AddSelfTestDataClass;
import com.cn.eldevia.dataclass.DeleteSelfTestInfoDataClass;
import com.cn.eldevia.dataclass.GetSelfTestListDataClass;
import com.cn.eldevia.dataclass.ImageUploadDataClass;
import com.cn.eldevia.parser.RequestBuilder;
import com.cn.eldevia.util.ImageUtils;
import com.cn.eldevia.util.SPreferencesmyy;
import com.cn.eldevia.util.ScreenUtils;
import com.cn.eldevia.view.ListViewCompat;
import com.cn.eldevia.view.PhotoDialog;
import com.cn.eldevia.view.ScrollViewMyy;
import com.cn.eldevia.view.SlideView;
import com.cn.eldevia.view.SlidingMenuView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for button and tab clicks, list item clicks, the list's refresh and
 * load callbacks, row slide events and layout changes of one icon view, so all of these callbacks
 * share the fields below.
 */
public class FragmentOnlineSelfRating extends BaseFragement implements View.OnClickListener,
        AdapterView.OnItemClickListener, ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener,
        SlideView.OnSlideListener,View.OnLayoutChangeListener{
    /**
     * Passed to startImageZoom and matched in onActivityResult. That method tests
     * CommonData.PHOTOHRAPH and CommonData.PHOTOZOOM first, so if either equals 2 the crop branch
     * is never reached.
     */
    private static final int CROP_REQUEST_CODE = 2;
    public static final int ID_PHOTO_FRONT_PICK = 1;
    private static final String TAG = "MainActivity";
    /**
     * Joined to mFilePath to give a single fixed path. It is handed to the photo dialog as the
     * capture target and is also where saveMyBitmap writes, so each new photo or crop overwrites
     * the previous file.
     */
    public static final String mIDFrontFileName = "touxiang.jpg";
    /**
     * Static, so every instance shares it. initControl sets it to the external image directory or
     * to the app data folder, always ending in a slash so the file name can be appended directly.
     */
    public static String mFilePath = "";
    private ListViewCompat mListView;
    /**
     * Records returned by the server. The adapter counts rows from mMessageItems but reads the
     * text from mList at the same position, so the two lists must stay the same length.
     * GetSelfTestListTask rebuilds both together.
     */
    private List<GetSelfTestListDataClass.GetSelfTestListInfo> mList;
    private SlideAdapter adapter;
    private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
    private int allCount = 40;
    private Button mBtHomeTitleLeft;
    private TextView mTvSelfraterecord;
    private TextView mTvOnlineselfrate;
    private View mlineonlineselfrate;
    private View mlineselfrateRecord;
    private TextView mTvwendu;
    private TextView mTvsportnumber;
    private TextView mTvLocationcity;
    private LinearLayout mLlBUppepartbg;
    private ScrollViewMyy mSlonointself;
    private TextView mTvUsernameonline;
    private TextView mTvageonline;
    private TextView mTvHeightonline;
    private TextView mTvWeightonline;
    private ImageView mIvWeathericon;
    private ImageView mIvHeadportrait;
    private LinearLayout mLlOnlineSelfrate;
    private LinearLayout mLlSelfraterecord;
    private EditText mEtHeightol;
    private EditText mEtweightol;
    private EditText mEtsitandreachol;
    private EditText mEtpullupsolandyangwoqizuo;
    private EditText mEtometerrunandbabaimipao;
    private Button mBtOnlineSubmit;
    private Button mBtOnlineclean;
    private EditText mEtstandinglongjump;
    private EditText mEtvitalcapacityol;
    private EditText mEtfmeterrunol;
    private LinearLayout llbankwhite;
    private ScrollView scrollview;
    private View view;
    private ImageView mIvivImageSex;
    private View mViewviewOccupying;
    private View mViewviewOccupyingt;
    private String sex;
    private ImageView ivvitalcapacity;
    private LinearLayout lllidingtiaoyuan;
    private ImageView ivlidingtiaoyuan;
    private LinearLayout llzuoweitiqianqu;
    private LinearLayout llyiqianmipao;
    private LinearLayout llyintixiangshang;
    private TextView tvlidingtiaoyuan;
    private TextView tvlidingtiaoyuandanwwei;
    private TextView tvzuoweitiqianqu;
    private TextView tvzuoweitiqianqudanwei;
    private TextView tvnamebabaiyiqianmc;
    private TextView tvyintiyangwonamemc;
    private TextView mTtvnamebabaiyiqian;
    private ImageView mIvivbabaiyiqianpicture;
    private ImageView mIvivyintiyangwotubiao;
    private TextView mTvtvyintiyangwodanwei;
    /**
     * The row whose delete action is currently slid open. onSlide closes it when a different row
     * starts sliding, so at most one row shows its delete button.
     */
    private SlideView mLastSlideViewWithStatusOn;
    protected ImageLoader imageLoader;
    DisplayImageOptions options;
    private String gradeno;
    private LinearLayout mLlllheight;
    /**
     * Filled in onResume from ScreenUtils. It is the screen height used to size the blank
     * placeholder and the record list.
     */
    private int mScreenHeight = 0;
    /**
     * Set when a field's listener has just scrolled the form. The weight and 50 m fields check it,
     * skip their own scroll once and clear it. For example, touching height and then weight
     * scrolls only for height.
     */
    private boolean isShowNextFlag = false;
    /**
     * Read from the default display in onCreateView. It is used only to derive keyHeight.
     */
    private int screenHeight = 0;//屏幕高度
    /**
     * One third of screenHeight, e.g. 640 for a 1920-pixel screen.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private boolean isWhetherPop = true;
    private String weather;
    private String dayPictureUrl;
    private String picturetouxiang;
    private HomePageActivity homeActivity;
    /**
     * While true, onLayoutChange leaves the placeholder views alone. The two bottom fields set it,
     * and setFlase clears it 500 ms later.
     */
    private boolean isShowBlanview = false;
    /**
     * isShowView and isShowViewt are set by the touch listeners. If either is true, onLayoutChange
     * hides both placeholder views.
     */
    private boolean isShowView;
    private boolean isShowViewt;
    private PhotoDialog photoDialog;
    /**
     * Bound to the looper of the thread that creates the fragment. changeScrollView only posts
     * runnables to it, so handleMessage has nothing to do.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated hierarchy is kept in the view field and reused when onCreateView runs
        // again. That way the form contents and listeners survive, and the setup below runs only
        // once per fragment instance.
        if (view == null) {
            // Panning instead of resizing keeps the layout heights fixed while the keyboard is up.
            // The scroll offsets posted by changeScrollView rely on those heights.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Static reference to the hosting activity. It supplies the window manager here and
            // the progress dialog used by all the network tasks, so it must be set before this
            // fragment is created.
            homeActivity = HomePageActivity.instance;
            view = inflater.inflate(R.layout.fragmenttonlineselfrating, null);
            mListView = (ListViewCompat) view.findViewById(R.id.lvSelfRate);
            mBtHomeTitleLeft = (Button) view.findViewById(R.id.btn_home_title_left);
            mTvSelfraterecord = (TextView) view.findViewById(R.id.tvselfraterecord);
            mTvOnlineselfrate = (TextView) view.findViewById(R.id.tvonlineselfrate);
            mlineonlineselfrate = view.findViewById(R.id.lineonlineselfrate);
            mlineselfrateRecord = view.findViewById(R.id.lineselfrateRecord);
            mTvwendu = (TextView) view.findViewById(R.id.tvwendu);
            mTvsportnumber = (TextView) view.findViewById(R.id.tvsportnumber);
            mTvLocationcity = (TextView) view.findViewById(R.id.tvLocationcity);
            mLlBUppepartbg = (LinearLayout) view.findViewById(R.id.llBUppepartbg);
            mSlonointself = (ScrollViewMyy) view.findViewById(R.id.slonointself);
            mTvUsernameonline = (TextView) view.findViewById(R.id.tvUsernameonline);
            mTvageonline = (TextView) view.findViewById(R.id.tvageonline);
            mTvHeightonline = (TextView) view.findViewById(R.id.tvHeightonline);
            mTvWeightonline = (TextView) view.findViewById(R.id.tvWeightonline);
            mIvWeathericon = (ImageView) view.findViewById(R.id.ivWeathericon);
            mIvHeadportrait = (ImageView) view.findViewById(R.id.ivHeadportrait);
            mIvHeadportrait.setOnClickListener(this);
            mLlOnlineSelfrate = (LinearLayout) view.findViewById(R.id.llOnlineSelfrate);
            mLlSelfraterecord = (LinearLayout) view.findViewById(R.id.llSelfraterecord);
            llbankwhite = (LinearLayout) view.findViewById(R.id.llbankwhite);
            mIvivImageSex = (ImageView) view.findViewById(R.id.ivImageSex);
            mViewviewOccupying = view.findViewById(R.id.viewOccupying);
            mViewviewOccupyingt = view.findViewById(R.id.viewOccupyingt);
            ivvitalcapacity = (ImageView) view.findViewById(R.id.ivbabaiyiqianpicture);
            lllidingtiaoyuan = (LinearLayout) view.findViewById(R.id.lllidingtiaoyuan);
            ivlidingtiaoyuan = (ImageView) view.findViewById(R.id.ivlidingtiaoyuan);
            llzuoweitiqianqu = (LinearLayout) view.findViewById(R.id.llzuoweitiqianqu);
            llyiqianmipao = (LinearLayout) view.findViewById(R.id.llyiqianmipao);
            llyintixiangshang = (LinearLayout) view.findViewById(R.id.llyintixiangshang);
            tvlidingtiaoyuan = (TextView) view.findViewById(R.id.tvlidingtiaoyuan);
            tvlidingtiaoyuandanwwei = (TextView) view.findViewById(R.id.tvlidingtiaoyuandanwwei);
            tvzuoweitiqianqu = (TextView) view.findViewById(R.id.tvzuoweitiqianqu);
            tvzuoweitiqianqudanwei = (TextView) view.findViewById(R.id.tvzuoweitiqianqudanwei);
            tvnamebabaiyiqianmc = (TextView) view.findViewById(R.id.tvnamebabaiyiqianmc);
            tvyintiyangwonamemc = (TextView) view.findViewById(R.id.tvyintiyangwonamemc);
            mTtvnamebabaiyiqian = (TextView) view.findViewById(R.id.tvnamebabaiyiqian);
            mIvivbabaiyiqianpicture = (ImageView) view.findViewById(R.id.ivbabaiyiqianpicture);
            mIvivyintiyangwotubiao = (ImageView) view.findViewById(R.id.ivyintiyangwotubiao);
            mTvtvyintiyangwodanwei = (TextView) view.findViewById(R.id.tvyintiyangwo);
            mLlllheight = (LinearLayout) view.findViewById(R.id.llheight);

            screenHeight = homeActivity.getWindowManager().getDefaultDisplay().getHeight();
            keyHeight = screenHeight/3;
            // A missing "sex" preference defaults to "男". Only that exact value gets the 1000 m
            // run label and the pull-up icon. Any other value gets the 800 m run label with unit 秒
            // and the sit-up icon and label.
            sex = SPreferencesmyy.getData(getActivity(), "sex", "男").toString();
            if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
                tvnamebabaiyiqianmc.setText("1000米跑");
                mIvivbabaiyiqianpicture.setBackgroundResource(R.drawable.icon_ometerrun);
                mIvivyintiyangwotubiao.setBackgroundResource(R.drawable.icon_pullups);
                mTvtvyintiyangwodanwei.setText("次");
            } else {
                tvnamebabaiyiqianmc.setText("800米跑");
                mTtvnamebabaiyiqian.setText("秒");
                mIvivbabaiyiqianpicture.setBackgroundResource(R.drawable.icon_emeterrun);
                mIvivyintiyangwotubiao.setBackgroundResource(R.drawable.icon_situps);
                tvyintiyangwonamemc.setText("仰卧起坐");
                mTvtvyintiyangwodanwei.setText("次");
            }
            // The pull-up field holds pull-ups or sit-ups, and the run field holds the 1000 m or
            // 800 m time, depending on sex and gradeno. AddSelfTestTask picks the request keys for
            // these two fields with the same conditions.
            mEtHeightol = (EditText) view.findViewById(R.id.etHeightol);
            mEtweightol = (EditText) view.findViewById(R.id.etweightol);
            mEtvitalcapacityol = (EditText) view.findViewById(R.id.etvitalcapacityol);
            mEtfmeterrunol = (EditText) view.findViewById(R.id.etfmeterrunol);
            mEtsitandreachol = (EditText) view.findViewById(R.id.etsitandreachol);
            mEtstandinglongjump = (EditText) view.findViewById(R.id.etstandinglongjump);
            mEtpullupsolandyangwoqizuo = (EditText) view.findViewById(R.id.etpullupsol);
            mEtometerrunandbabaimipao = (EditText) view.findViewById(R.id.etometerrun);
            mBtOnlineSubmit = (Button) view.findViewById(R.id.btOnlineSubmit);
            mBtOnlineclean = (Button) view.findViewById(R.id.btOnlineclean);
            mBtOnlineSubmit.setOnClickListener(this);
            mBtOnlineclean.setOnClickListener(this);
            mTvOnlineselfrate.setOnClickListener(this);
            mTvSelfraterecord.setOnClickListener(this);
            mBtHomeTitleLeft.setOnClickListener(this);
            // initControl must run before initView and before the first onResume, because it
            // creates mList, sets mFilePath and initialises imageLoader and options, which those
            // later steps use.
            initControl();
            initView();
        } else {
            // A view can have only one parent. The cached view is therefore detached from the
            // container it was last attached to before being returned, otherwise adding it again
            // would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Relabels the form for the stored gradeno, picks the image directory, sets up the image
     * loader, and installs the touch listeners that scroll the form when the keyboard appears.
     */
    private void initControl() {
        gradeno = SPreferencesmyy.getData(getActivity(), "gradeno", "").toString();
        // An empty gradeno, or one outside 11 to 16, keeps the labels set in onCreateView. Values
        // 11 and 12 turn the long-jump row into a rope-skipping count and hide the run and pull-up
        // rows. Values 13 and 14 also turn the run row into sit-ups and make the pull-up row
        // INVISIBLE, so it still takes up its space. Values 15 and 16 show both rows and turn the
        // pull-up row into a shuttle run in seconds.
        if (!TextUtils.isEmpty(gradeno)) {
            if (gradeno.equals("11") || gradeno.equals("12")) {
                ivlidingtiaoyuan.setBackgroundResource(R.drawable.tiaosheng_bg_w);
                tvlidingtiaoyuandanwwei.setText("次");
                tvlidingtiaoyuan.setText("跳绳");
                llyiqianmipao.setVisibility(View.GONE);
                llyintixiangshang.setVisibility(View.GONE);
            } else if (gradeno.equals("13") || gradeno.equals("14")) {
                ivlidingtiaoyuan.setBackgroundResource(R.drawable.tiaosheng_bg_w);
                tvlidingtiaoyuandanwwei.setText("次");
                tvlidingtiaoyuan.setText("跳绳");
                mIvivbabaiyiqianpicture.setBackgroundResource(R.drawable.icon_situps);
                tvnamebabaiyiqianmc.setText("仰卧起坐");
                mTtvnamebabaiyiqian.setText("次");
                llyiqianmipao.setVisibility(View.VISIBLE);
                llyintixiangshang.setVisibility(View.INVISIBLE);
            } else if (gradeno.equals("15") || gradeno.equals("16")) {
                ivlidingtiaoyuan.setBackgroundResource(R.drawable.tiaosheng_bg_w);
                tvlidingtiaoyuandanwwei.setText("次");
                tvlidingtiaoyuan.setText("跳绳");
                mIvivbabaiyiqianpicture.setBackgroundResource(R.drawable.icon_situps);
                tvnamebabaiyiqianmc.setText("仰卧起坐");
                mTtvnamebabaiyiqian.setText("次");
                mIvivyintiyangwotubiao.setBackgroundResource(R.drawable.wangfanpao_bg);
                mTvtvyintiyangwodanwei.setText("秒");
                tvyintiyangwonamemc.setText("往返跑");
                llyiqianmipao.setVisibility(View.VISIBLE);
                llyintixiangshang.setVisibility(View.VISIBLE);
            }
        }
        isShowView = false;
        isShowViewt = false;
        // Adds STATE_HIDDEN so the keyboard does not open on its own when the screen appears. The
        // listeners below expect the user's touch to bring it up.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //sd卡是否安装，安装使用sd卡地址，没有使用data地址
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFilePath = CommonData.IMAMGE_DIR_SD + "/";
        } else {
            mFilePath = "/data/data/com.cn.eldevia/image/";
        }
        // Creates the directory up front so that saveMyBitmap can open a FileOutputStream in it
        // later.
        File file = new File(mFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A fresh list per setup. The adapter always reads through the field, so replacing the
        // object is enough.
        mList = new ArrayList<GetSelfTestListDataClass.GetSelfTestListInfo>();
        mSlonointself.smoothScrollTo(0, 0);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mTvOnlineselfrate.setSelected(true);
        mTvSelfraterecord.setSelected(false);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // Black is shown while loading, for an empty URL and on failure. Results are cached in
        // memory and on disk, and RGB_565 decoding uses 2 bytes per pixel instead of 4 for
        // ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showStubImage(android.R.color.black)
                .showImageForEmptyUri(android.R.color.black)
                .showImageOnFail(android.R.color.black)
                .cacheInMemory(true)
                .cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)        //设置图片的解码类型
                .build();

        // Each listener returns false so the EditText still receives the touch and takes focus and
        // opens the keyboard. onTouch runs for every MotionEvent of a gesture (down, moves, up),
        // so the scroll posts repeat during one tap.
        mEtHeightol.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isShowView = false;
                isShowViewt = false;
                isWhetherPop = true;
                isShowNextFlag = true;
                // Scrolls to one row height plus 50, e.g. 150 for a 100-pixel row. Both
                // placeholders are hidden because the top fields need no extra space below them.
                changeScrollView(mLlllheight.getHeight()+50);
                mViewviewOccupying.setVisibility(View.GONE);
                mViewviewOccupyingt.setVisibility(View.GONE);
                return false;
            }
        });

        mEtweightol.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isWhetherPop = true;
                isShowView = false;
                isShowViewt = false;
                mViewviewOccupying.setVisibility(View.GONE);
                mViewviewOccupyingt.setVisibility(View.GONE);
                // Skips the scroll only when the height listener has just posted one, then clears
                // the flag so the next touch on weight scrolls normally.
                if (!isShowNextFlag) {
                    changeScrollView(mLlllheight.getHeight()+50);
                } else {
                    isShowNextFlag = false;
                }
                return false;
            }
        });
        // Two posts run in order and the second wins, so the final offset is twice the row height
        // plus 60, e.g. 260 for a 100-pixel row. The first placeholder is shown so the form has
        // room to scroll that far.
        mEtvitalcapacityol.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mViewviewOccupying.setVisibility(View.VISIBLE);
                mViewviewOccupyingt.setVisibility(View.GONE);
                isShowView = true;
                isShowViewt = true;
                isWhetherPop = true;
                isShowNextFlag = true;
                changeScrollView(mLlllheight.getHeight()+50);
                changeScrollView(mLlllheight.getHeight() * 2+60);
                return false;
            }
        });
        // Uses the second placeholder instead of the first and ends at twice the row height plus
        // 100, e.g. 300. Like the weight field, it skips its scroll once after a field that set
        // isShowNextFlag.
        mEtfmeterrunol.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isWhetherPop = true;
                isShowView = true;
                isShowViewt = true;
                mViewviewOccupying.setVisibility(View.GONE);
                mViewviewOccupyingt.setVisibility(View.VISIBLE);
                if (!isShowNextFlag) {
                    changeScrollView(mLlllheight.getHeight()+50);
                    changeScrollView(mLlllheight.getHeight() * 2+100);
                } else {
                    isShowNextFlag = false;
                }
                return false;
            }
        });
        // Ends at three row heights plus 60, e.g. 360 for a 100-pixel row. The long-jump listener
        // below uses the same offsets and flags.
        mEtsitandreachol.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mViewviewOccupying.setVisibility(View.VISIBLE);
                mViewviewOccupyingt.setVisibility(View.GONE);
                isShowView = true;
                isShowViewt = true;
                isWhetherPop = true;
                isShowNextFlag = true;
                changeScrollView(mLlllheight.getHeight()+50);
                changeScrollView(mLlllheight.getHeight() * 3+60);
                return false;
            }
        });
        mEtstandinglongjump.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mViewviewOccupying.setVisibility(View.VISIBLE);
                mViewviewOccupyingt.setVisibility(View.GONE);
                isShowView = true;
                isShowViewt = true;
                isWhetherPop = true;
                isShowNextFlag = true;
                changeScrollView(mLlllheight.getHeight()+50);
                changeScrollView(mLlllheight.getHeight() * 3+60);
                return false;
            }
        });
        // The pair of posts is sent twice, and the last one leaves the form at five row heights
        // plus 70. isShowBlanview is raised so that layout changes during the next 500 ms keep the
        // first placeholder visible, giving the bottom field room to scroll into view.
        mEtpullupsolandyangwoqizuo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mViewviewOccupying.setVisibility(View.VISIBLE);
                mViewviewOccupyingt.setVisibility(View.GONE);
                isShowView = false;
                isShowViewt = true;
                isWhetherPop = true;
                isShowNextFlag = true;
                isShowBlanview = true;
                changeScrollView(mLlllheight.getHeight()+50);
                changeScrollView(mLlllheight.getHeight() * 5+70);
                changeScrollView(mLlllheight.getHeight()+50);
                changeScrollView(mLlllheight.getHeight() * 5+70);
                setFlase();
                return false;
            }
        });

        // Same offsets and placeholder handling as the pull-up field, but with isShowView true and
        // isShowViewt false. Either flag is enough for onLayoutChange to hide the placeholders
        // once isShowBlanview is cleared.
        mEtometerrunandbabaimipao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mViewviewOccupying.setVisibility(View.VISIBLE);
                mViewviewOccupyingt.setVisibility(View.GONE);
                isShowView = true;
                isShowViewt = false;
                isWhetherPop = true;
                isShowNextFlag = true;
                changeScrollView(mLlllheight.getHeight()+50);
                changeScrollView(mLlllheight.getHeight() * 5+70);
                changeScrollView(mLlllheight.getHeight()+50);
                changeScrollView(mLlllheight.getHeight() * 5+70);
                isShowBlanview = true;
                setFlase();
                return false;
            }
        });
       // Sizes the blank area that stands in for the record list when it has no rows.
       setBankHeight();
    }

    /**
     * Clears isShowBlanview 500 ms after a bottom field is touched, which is later than the 300 ms
     * scroll posts of changeScrollView. The wait runs on a new thread so the UI thread is not
     * blocked.
     */
    private void setFlase() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isShowBlanview = false;
            }
        }).start();
    }

    @Override
    public void onResume() {
        // A missing preference means the form tab. Restoring the record tab also shows the
        // progress dialog and reloads the list from the server on every resume.
        boolean isOnlineOrRecord = (Boolean) SPreferencesmyy.getData(getActivity(), "isOnlineOrRecord", true);
        if (isOnlineOrRecord) {
            mlineselfrateRecord.setVisibility(View.INVISIBLE);
            mlineonlineselfrate.setVisibility(View.VISIBLE);
            mTvOnlineselfrate.setSelected(true);
            mTvSelfraterecord.setSelected(false);
            mLlOnlineSelfrate.setVisibility(View.VISIBLE);
            mLlSelfraterecord.setVisibility(View.GONE);
        } else {
            mlineonlineselfrate.setVisibility(View.INVISIBLE);
            mlineselfrateRecord.setVisibility(View.VISIBLE);
            mTvOnlineselfrate.setSelected(false);
            mTvSelfraterecord.setSelected(true);
            mLlOnlineSelfrate.setVisibility(View.GONE);
            mLlSelfraterecord.setVisibility(View.VISIBLE);
            homeActivity.showHomeProgressDialog();
            new GetSelfTestListTask(false).execute();
        }
        // Both fields were looked up with R.id.ivbabaiyiqianpicture, so they name the same view
        // and this listener is added to it twice. onLayoutChange only sets visibilities, so
        // running it twice gives the same result as running it once.
        ivvitalcapacity.addOnLayoutChangeListener(this);
        mIvivbabaiyiqianpicture.addOnLayoutChangeListener(this);
        mScreenHeight= ScreenUtils.getScreenHeight(getActivity());
        dayPictureUrl =  SPreferencesmyy.getData(mContext, "dayPictureUrl", "").toString();
        mTvwendu.setText(SPreferencesmyy.getData(getActivity(), "temperature", "").toString());
        mTvsportnumber.setText(SPreferencesmyy.getData(getActivity(), "sportnumber", "").toString());
        // Re-enables the sliding menu on every resume, including when the record tab is restored.
        // Clicking the record tab disables it.
        SlidingMenuView.isSlide = true;
        mTvLocationcity.setText(SPreferencesmyy.getData(getActivity(), "location", "").toString());
        sex = SPreferencesmyy.getData(getActivity(), "sex", "男").toString();
        weather = SPreferencesmyy.getData(mContext, "weather", "").toString();
        picturetouxiang = SPreferencesmyy.getData(getActivity(), "picturetouxiang", "").toString();
        // With a saved avatar URL, the image is cleared and then loaded. The start, failure and
        // cancel callbacks show the default picture for "男" or "女", and success shows the loaded
        // bitmap. A sex value other than these two leaves the image cleared until loading
        // completes.
        if (!TextUtils.isEmpty(picturetouxiang)){
            mIvHeadportrait.setImageResource(0);
            imageLoader.loadImage(picturetouxiang, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
                        mIvHeadportrait.setImageResource(R.drawable.picture_man);
                    } else if (!TextUtils.isEmpty(sex) && "女".equals(sex)){
                        mIvHeadportrait.setImageResource(R.drawable.picture_woman);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
                        mIvHeadportrait.setImageResource(R.drawable.picture_man);
                    } else if (!TextUtils.isEmpty(sex) && "女".equals(sex)){
                        mIvHeadportrait.setImageResource(R.drawable.picture_woman);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mIvHeadportrait.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
                        mIvHeadportrait.setImageResource(R.drawable.picture_man);
                    } else if (!TextUtils.isEmpty(sex) && "女".equals(sex)){
                        mIvHeadportrait.setImageResource(R.drawable.picture_woman);
                    }
                }
            });
        }
        // Without a saved avatar URL, the default picture for the stored sex is shown directly.
        if (TextUtils.isEmpty(picturetouxiang) && !TextUtils.isEmpty(sex) && "男".equals(sex)) {
            mIvHeadportrait.setImageResource(R.drawable.picture_man);
        } else if (TextUtils.isEmpty(picturetouxiang) && !TextUtils.isEmpty(sex) && "女".equals(sex)){
            mIvHeadportrait.setImageResource(R.drawable.picture_woman);
        }
        // Only "女" gets the female marker. Every other value, including an empty one, gets the
        // male marker.
        if (!TextUtils.isEmpty(sex) && "女".equals(sex)) {
            mIvivImageSex.setBackgroundResource(R.drawable.woman_markb);
        } else {
            mIvivImageSex.setBackgroundResource(R.drawable.man_markb);
        }
        mTvUsernameonline.setText(SPreferencesmyy.getData(getActivity(), "name", "").toString());
        mTvageonline.setText(SPreferencesmyy.getData(getActivity(), "age", "").toString() + "岁，");
        mTvHeightonline.setText(SPreferencesmyy.getData(getActivity(), "height", "").toString());
        mTvWeightonline.setText(SPreferencesmyy.getData(getActivity(), "Weight", "").toString());
        // The first keyword found in the weather text decides the icon, so the order matters. 雾霾
        // is tested before 雾 because the second is part of the first, so "雾霾" shows the smog icon
        // and not the fog icon. Empty or unmatched text falls back to loading the icon from the
        // stored dayPictureUrl.
        if(!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("大雪")) {
            mIvWeathericon.setImageResource(R.drawable.daxue);
        } else if(!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("大雨")) {
            mIvWeathericon.setImageResource(R.drawable.dayu);
        } else if(!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("阵雨")) {
            mIvWeathericon.setImageResource(R.drawable.leizhenyu);
        } else if(!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("小雪")) {
            mIvWeathericon.setImageResource(R.drawable.xiaoxue);
        } else if(!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("小雨")) {
            mIvWeathericon.setImageResource(R.drawable.xiaoyu);
        } else if(!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("中雪")) {
            mIvWeathericon.setImageResource(R.drawable.zhongxue);
        } else if(!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("中雨")) {
            mIvWeathericon.setImageResource(R.drawable.zhongyu);
        } else if(!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("多云")) {
            mIvWeathericon.setImageResource(R.drawable.duoyun);
        } else if(!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("雾霾")) {
            mIvWeathericon.setImageResource(R.drawable.wumai);
        } else if(!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("雾")) {
            mIvWeathericon.setImageResource(R.drawable.wu);
        } else if(!TextUtils.isEmpty(weather)&&-1!=weather.indexOf("阴天")) {
            mIvWeathericon.setImageResource(R.drawable.yintian);
        } else {
            imageLoader.displayImage(dayPictureUrl, mIvWeathericon, options);
        }
        super.onResume();
    }

    /**
     * Binds the adapter and list listeners. It runs once, from onCreateView, after initControl has
     * created mList.
     */
    public void initView() {
        // 实例SlideAdapter
        adapter = new SlideAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, SelfRateDeatailActivity.class);
        intent.putExtra("id", mList.get(position - 1).testid);
        intent.putExtra("showtime", mList.get(position - 1).date);
        mContext.startActivity(intent);
    }

    // SlideView 的监听
    @Override
    public void onSlide(View view, int status) {
        // A different row starting to slide closes the row that was left open. Only status 2
        // records the sliding row as the open one.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    // 定义一个ViewHolder
    private static class ViewHolder {
        public TextView tvSelfTestTime;
        public TextView tvSelfTestScore;
        public TextView tvSelfTestlevelname;
        public TextView deleteHolder;

        ViewHolder(View view) {
            tvSelfTestTime = (TextView) view.findViewById(R.id.tvSelfTestTime);
            tvSelfTestScore = (TextView) view.findViewById(R.id.tvSelfTestScore);
            tvSelfTestlevelname = (TextView) view.findViewById(R.id.tvSelfTestlevelname);
            deleteHolder = (TextView) view.findViewById(R.id.delete);
        }
    }

    /**
     * One list row. The text fields are copied from mList, and slideView is filled in by getView
     * so the row's current wrapper can be shrunk.
     */
    public class MessageItem {
        public String date;
        public String result;
        public String levelname;
        public String testid;
        public SlideView slideView;
    }

    // SlideAdapter
    private class SlideAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        SlideAdapter() {
            super();
            mInflater = getActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mMessageItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are always SlideViews because this adapter returns only SlideViews. A
            // new row wraps the inflated layout, stores its holder in the tag and reports slides
            // to the fragment.
            SlideView slideView = (SlideView) convertView;
            ViewHolder holder;
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.item_selfraterecord, null);
                /** 使用自定义的控件，包装下 */
                slideView = new SlideView(getActivity());
                slideView.setContentView(itemView);
                holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(FragmentOnlineSelfRating.this);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            final MessageItem item = mMessageItems.get(position);
            item.slideView = slideView;
            // A recycled wrapper may still show the delete action from its previous row, so it is
            // closed before being reused.
            item.slideView.shrink();

            if (!TextUtils.isEmpty(mList.get(position).date)){
                holder.tvSelfTestTime.setText(mList.get(position).date);
            } else {
                holder.tvSelfTestTime.setText("");
            }
            if (!TextUtils.isEmpty(mList.get(position).result)){
                // The trailing 分 is removed before parsing. The color thresholds are strictly
                // greater-than, so 95 gets the first color, 90 and 85 the second, 75 and 65 share
                // the third, and 60 or lower gets the last.
                String gradeResult = mList.get(position).result.replace("分", "");
                double gradeResultd = Double.parseDouble(gradeResult);
                if (gradeResultd > 90){
                    holder.tvSelfTestScore.setTextColor(Color.parseColor("#4FB300"));
                } else if (gradeResultd > 80){
                    holder.tvSelfTestScore.setTextColor(Color.parseColor("#0080E7"));
                } else if (gradeResultd > 70){
                    holder.tvSelfTestScore.setTextColor(Color.parseColor("#FE6F00"));
                } else if (gradeResultd > 60){
                    holder.tvSelfTestScore.setTextColor(Color.parseColor("#FE6F00"));
                } else {
                    holder.tvSelfTestScore.setTextColor(Color.parseColor("#F80100"));
                }
                holder.tvSelfTestScore.setText(gradeResult);
            } else {
                holder.tvSelfTestScore.setText("");
            }
            if (!TextUtils.isEmpty(mList.get(position).levelname)){
                holder.tvSelfTestlevelname.setText(mList.get(position).levelname);
            } else {
                holder.tvSelfTestlevelname.setText("");
            }
            // A new listener is set on every bind, so it captures the position of the row
            // currently shown. The delete task then reads mList at that index.
            holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new DeleteSelfTestTask(position).execute();
                }

            });
            return slideView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home_title_left:
                // Opens or closes the side menu through the activity's static menu view.
                HomePageActivity.mSldhomepage.closOrOpenMenu();
                break;
            case R.id.ivHeadportrait:
                // The dialog is created once and kept. An open dialog is dismissed first, and the
                // capture path is set again before each show.
                if (photoDialog == null){
                    photoDialog = new PhotoDialog(getActivity());
                }
                if (photoDialog.isShowing()){
                    photoDialog.dismiss();
                }
                photoDialog.setCaptureFile(mFilePath + mIDFrontFileName);
                photoDialog.show();
                break;
            case R.id.tvonlineselfrate:
                // Saving the choice lets onResume restore the same tab. The form tab needs no
                // network call.
                SPreferencesmyy.setData(getActivity(), "isOnlineOrRecord", true);
                mlineselfrateRecord.setVisibility(View.INVISIBLE);
                mlineonlineselfrate.setVisibility(View.VISIBLE);
                mTvOnlineselfrate.setSelected(true);
                mTvSelfraterecord.setSelected(false);
                mLlOnlineSelfrate.setVisibility(View.VISIBLE);
                mLlSelfraterecord.setVisibility(View.GONE);
                mSlonointself.setScroll(true);
                break;
            case R.id.tvselfraterecord:
                SPreferencesmyy.setData(mContext, "isOnlineOrRecord", false);
                SlidingMenuView.isSlide = false;
                mlineonlineselfrate.setVisibility(View.INVISIBLE);
                mlineselfrateRecord.setVisibility(View.VISIBLE);
                mTvOnlineselfrate.setSelected(false);
                mTvSelfraterecord.setSelected(true);
                mLlOnlineSelfrate.setVisibility(View.GONE);
                mLlSelfraterecord.setVisibility(View.VISIBLE);
                mSlonointself.setScroll(false);
                // Both terms read the same height, so the blank area is the screen height minus
                // one and a half times the upper block minus 30. For example, 1920 - 400 - 200 -
                // 30 = 1290 for a 400-pixel block.
                int uppepartHeight = mLlBUppepartbg.getHeight();
                ViewGroup.LayoutParams paramsbank = llbankwhite.getLayoutParams();
                paramsbank.height = mScreenHeight-mLlBUppepartbg.getHeight()-uppepartHeight/2-30;
                llbankwhite.setLayoutParams(paramsbank);
                homeActivity.showHomeProgressDialog();
                new GetSelfTestListTask(false).execute();
                break;
            // The progress dialog shown here is dismissed in AddSelfTestTask.onPostExecute.
            case R.id.btOnlineSubmit:
                homeActivity.showHomeProgressDialog();
                new AddSelfTestTask().execute();
                break;
            case R.id.btOnlineclean:
                mEtHeightol.setText("");
                mEtweightol.setText("");
                mEtvitalcapacityol.setText("");
                mEtfmeterrunol.setText("");
                mEtsitandreachol.setText("");
                mEtstandinglongjump.setText("");
                mEtpullupsolandyangwoqizuo.setText("");
                mEtometerrunandbabaimipao.setText("");
                break;
        }
    }

    /**
     * 设置白底预占位置
     */

    private void setBankHeight() {
        int uppepartHeight = mLlBUppepartbg.getHeight();
        ViewGroup.LayoutParams paramsbank = llbankwhite.getLayoutParams();
        paramsbank.height = mScreenHeight-mLlBUppepartbg.getHeight()-uppepartHeight/2-30;
        llbankwhite.setLayoutParams(paramsbank);
    }

    /**
     * Ignores the children and gives the list the same height as the blank area, hiding the blank
     * area because the list replaces it.
     */
    public void setListViewHeightBasedOnChildren(ListViewCompat listView) {
        int uppepartHeight = mLlBUppepartbg.getHeight();
        ViewGroup.LayoutParams paramsbank = llbankwhite.getLayoutParams();
        paramsbank.height = mScreenHeight-mLlBUppepartbg.getHeight()-uppepartHeight/2-30;
        llbankwhite.setVisibility(View.GONE);
        llbankwhite.setLayoutParams(paramsbank);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = mScreenHeight-mLlBUppepartbg.getHeight()-uppepartHeight/2-30;
        listView.setLayoutParams(params);
    }

    @Override
    public void onLoad() {
    }

    // 刷新
    @Override
    public void onRefresh() {
        // Reloads the whole list. No progress dialog is shown here, but the task dismisses it
        // anyway when it finishes.
        new GetSelfTestListTask(false).execute();
    }


    /**
     * 软件盘弹起后滚动到指定高度
     *
     * @param Scrollheight
     */
    private void changeScrollView(final int Scrollheight) {
        // Posted on the main-thread handler and run 300 ms later, after the keyboard has had time
        // to resize or pan the window. Several calls in a row run in the order they were posted,
        // so the last one sets the final offset. For example, with a row height of 100, the four
        // calls of either bottom field's touch listener end at 570.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSlonointself.scrollTo(0, 0);
                mSlonointself.scrollTo(0, Scrollheight);
            }

        }, 300);
    }

    /**
     * 保存到sdard地址
     *
     * @param mBitmap
     * @return
     */
    public String saveMyBitmap(Bitmap mBitmap) {
        // Compresses to JPEG at quality 100 into the fixed file. It returns null only if the file
        // cannot be opened. Flush or close errors are logged and the path is still returned.
        File f = new File(mFilePath + mIDFrontFileName);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mFilePath + mIDFrontFileName;
    }

    /**
     * 系统图片裁剪功能,param uri:图片路径
     */
    private void startImageZoom(Uri uri, int requestcode) {
        // Asks the system crop activity for a square 1:1 crop scaled to 150 by 150. With
        // "return-data" true, the result comes back as a bitmap in the "data" extra, which the
        // crop branch of onActivityResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestcode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored. A camera or gallery image goes on to cropping,
        // and a cropped image goes on to saving and uploading.
        if (resultCode == Activity.RESULT_OK) {
            Uri picUri = null;
            if (requestCode == CommonData.PHOTOHRAPH) { //拍照
                // Reads back the same path that onClick passed to the photo dialog as its capture
                // file.
                String sdFrontPath = mFilePath + mIDFrontFileName;
                File filePhotoPath = new File(sdFrontPath);
                picUri = Uri.fromFile(filePhotoPath);
                startImageZoom(picUri, CROP_REQUEST_CODE);
            } else if (requestCode == CommonData.PHOTOZOOM) { //相册选择
                try {
                    // A null result intent makes getData throw, and the broad catch swallows it.
                    // picUri then stays null and nothing is cropped.
                    picUri = intent.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (picUri != null) {
                    startImageZoom(picUri, CROP_REQUEST_CODE);
                }
            } else if (requestCode == CROP_REQUEST_CODE) { //剪切图片
                // Takes the bitmap that the crop activity returned because of "return-data".
                Bitmap bitmap = intent.getExtras().getParcelable("data");
                String sdPath = saveMyBitmap(bitmap);
                // saveMyBitmap returns null when the file cannot be opened, and then nothing is
                // uploaded.
                if (!TextUtils.isEmpty(sdPath)){
                    new UploadAttachmentTask(sdPath, 1).execute();
                }
            }
        }
    }

    /**
     * Shows the given image as the avatar and saves it under "picturetouxiang", the key onResume
     * loads the avatar from.
     */
    public void upDatePhoto(String fileStr){
        imageLoader.displayImage(fileStr, mIvHeadportrait, options);
        SPreferencesmyy.setData(getActivity(), "picturetouxiang", fileStr);
    }

    /**
     * Uploads the saved crop as the avatar. An empty result means success, and dc then holds the
     * new picture URL.
     */
    class UploadAttachmentTask extends AsyncTask<Void, Void, String> {
        private String filePath;
        private ImageUploadDataClass dc = new ImageUploadDataClass();
        private int type;

        public UploadAttachmentTask(String filePath, int type) {
            this.filePath = filePath;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            // Shows the progress dialog, which onPostExecute dismisses on both success and
            // failure.
            homeActivity.showHomeProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // The current time in milliseconds gives each upload a new temporary file name.
            String name = "temp_" + System.currentTimeMillis() + ".jpg";
            // filePath is replaced by the path returned from ImageUtils.bitmap2File, and that path
            // is what gets uploaded.
            this.filePath = ImageUtils.bitmap2File(this.filePath, name,
                    new com.cn.eldevia.util.ImageLoader().getFilePath());

            RequestBuilder.RequestObject reqObj = new RequestBuilder.RequestObject();
            reqObj.method = "app!uploadFace";
            String access_token = SPreferencesmyy.getData(mContext, "access_token", "").toString();
            reqObj.map.put("access_token", access_token);
            // Like the other tasks, it returns an error message, and an empty result means
            // success.
            return uploadFileAndGetErrorMsgPostParameter(reqObj, this.filePath, dc);
        }

        @Override
        protected void onPostExecute(String result) {
            homeActivity.dismissHomeProgressDialog();
            // On success the server's picture URL is shown and saved under "picturetouxiang", so
            // the next onResume loads it. Otherwise the message is shown as a toast.
            if (TextUtils.isEmpty(result)) {
                imageLoader.displayImage(dc.picture, mIvHeadportrait, options);
                SPreferencesmyy.setData(getActivity(), "picturetouxiang", dc.picture);
            } else {
                showToast(result);
            }
        }
    }

    // 删除
    public class DeleteSelfTestTask extends AsyncTask<Void, Void, String> {
        /**
         * Holds the row index captured when the row was bound. The record id is read from mList at
         * that index on the background thread.
         */
        DeleteSelfTestInfoDataClass dc = new DeleteSelfTestInfoDataClass();
        RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
        private int index;

        private DeleteSelfTestTask(int index) {
            super();
            this.index = index;
        }

        @Override
        protected String doInBackground(Void... params) {
            mObject.method = "app!deleteSelfTestInfo";
            mObject.map.put("testid", mList.get(index).testid);
            String access_token = SPreferencesmyy.getData(mContext, "access_token", "").toString();
            mObject.map.put("access_token", access_token);
            return requestDataAndGetErrorMsg(mObject, dc);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A successful delete reloads the full list instead of removing the row locally.
            if (TextUtils.isEmpty(result)) {
                new GetSelfTestListTask(false).execute();
            } else {
                showToast(result);
            }
        }
    }

    // 增加
    private class AddSelfTestTask extends AsyncTask<Void, Void, String> {
        RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
        AddSelfTestDataClass dc = new AddSelfTestDataClass();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            mObject.method = "app!addSelfTest";
            String access_token = SPreferencesmyy.getData(mContext, "access_token", "").toString();
            mObject.map.put("access_token", access_token);
            // Height, weight, vital capacity, 50 m run and sit-and-reach are always sent, under
            // fixed keys.
            mObject.map.put("shengao", mEtHeightol.getText().toString());
            mObject.map.put("tizhong", mEtweightol.getText().toString());
            mObject.map.put("feihuoliang", mEtvitalcapacityol.getText().toString());
            mObject.map.put("pao50", mEtfmeterrunol.getText().toString());
            mObject.map.put("zwtqq", mEtsitandreachol.getText().toString());
            // The extra keys follow the same gradeno groups as initControl. 11 and 12 send only
            // the rope-skipping count. 13 and 14 add sit-ups from the run field. 15 and 16 also
            // add the shuttle run from the pull-up field. Any other or empty gradeno sends the
            // long jump, then pull-ups and 1000 m for "男", or sit-ups and 800 m otherwise. Labels
            // and keys must be changed together.
            if (!TextUtils.isEmpty(gradeno)) {
                if (gradeno.equals("11") || gradeno.equals("12")) {
                    mObject.map.put("tiaosheng", mEtstandinglongjump.getText().toString());
                } else if (gradeno.equals("13") || gradeno.equals("14")) {
                    mObject.map.put("tiaosheng", mEtstandinglongjump.getText().toString());
                    mObject.map.put("yangwoqizuo", mEtometerrunandbabaimipao.getText().toString());
                } else if (gradeno.equals("15") || gradeno.equals("16")) {
                    mObject.map.put("tiaosheng", mEtstandinglongjump.getText().toString());
                    mObject.map.put("yangwoqizuo", mEtometerrunandbabaimipao.getText().toString());
                    mObject.map.put("pao50x8", mEtpullupsolandyangwoqizuo.getText().toString());
                } else {
                    mObject.map.put("lidingtiaoyuan", mEtstandinglongjump.getText().toString());
                    if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
                        mObject.map.put("yitixiangshang", mEtpullupsolandyangwoqizuo.getText().toString());
                        mObject.map.put("pao1000", mEtometerrunandbabaimipao.getText().toString());
                    } else {
                        mObject.map.put("yangwoqizuo", mEtpullupsolandyangwoqizuo.getText().toString());
                        mObject.map.put("pao800", mEtometerrunandbabaimipao.getText().toString());
                    }
                }
            } else {
                mObject.map.put("lidingtiaoyuan", mEtstandinglongjump.getText().toString());
                if (!TextUtils.isEmpty(sex) && "男".equals(sex)) {
                    mObject.map.put("yitixiangshang", mEtpullupsolandyangwoqizuo.getText().toString());
                    mObject.map.put("pao1000", mEtometerrunandbabaimipao.getText().toString());
                } else {
                    mObject.map.put("yangwoqizuo", mEtpullupsolandyangwoqizuo.getText().toString());
                    mObject.map.put("pao800", mEtometerrunandbabaimipao.getText().toString());
                }
            }
            // If the static CommonData.REDIRECTURL is empty, it is restored from the "REDIRECTURL"
            // preference before the request is sent.
            if (TextUtils.isEmpty(CommonData.REDIRECTURL)) {
                CommonData.REDIRECTURL = SPreferencesmyy.getData(mContext, "REDIRECTURL", "").toString();
            }
            return requestDataAndGetErrorMsgPost(mObject, dc);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            homeActivity.dismissHomeProgressDialog();
            // On success the form is cleared and switched to the record tab, and the list is
            // reloaded. The "isOnlineOrRecord" preference is not changed here, so the next
            // onResume shows whichever tab was last saved.
            if (TextUtils.isEmpty(result)) {
                showToast("提交成功");
                mEtHeightol.setText("");
                mEtweightol.setText("");
                mEtvitalcapacityol.setText("");
                mEtfmeterrunol.setText("");
                mEtsitandreachol.setText("");
                mEtstandinglongjump.setText("");
                mEtpullupsolandyangwoqizuo.setText("");
                mEtometerrunandbabaimipao.setText("");
                mlineonlineselfrate.setVisibility(View.INVISIBLE);
                mlineselfrateRecord.setVisibility(View.VISIBLE);
                mTvOnlineselfrate.setSelected(false);
                mTvSelfraterecord.setSelected(true);
                mLlOnlineSelfrate.setVisibility(View.GONE);
                mLlSelfraterecord.setVisibility(View.VISIBLE);
                mSlonointself.setScroll(false);
                homeActivity.dismissHomeProgressDialog();
                new GetSelfTestListTask(false).execute();
            } else {
                showToast(result);
            }
        }
    }

    // GetSelfTestList
    private class GetSelfTestListTask extends AsyncTask<Void, Void, String> {
        /**
         * Fetches all records for the stored access token. With isAdd false, and every call passes
         * false, the lists are cleared before the new data is added.
         */
        RequestBuilder.RequestObject mObject = new RequestBuilder.RequestObject();
        GetSelfTestListDataClass dc = new GetSelfTestListDataClass();
        private boolean isAdd;
        String access_token;

        public GetSelfTestListTask(boolean isAdd) {
            super();
            this.isAdd = isAdd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The access token is read in onPreExecute, on the UI thread, before the background
            // request runs.
            access_token = SPreferencesmyy.getData(getActivity(), "access_token", "").toString();
        }

        @Override
        protected String doInBackground(Void... params) {
            mObject.method = "app!getSelfTestList";
            mObject.map.put("access_token", access_token);
            return requestDataAndGetErrorMsgPost(mObject, dc);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (TextUtils.isEmpty(result)) {
                if (!isAdd) {
                    mList.clear();
                    mMessageItems.clear();
                }
                mList.addAll(dc.data);
                // With records, the blank area is hidden, a MessageItem is built for each record,
                // the adapter is refreshed and the list is resized. With none, the blank area is
                // shown and the list is hidden.
                if (mList != null && mList.size() > 0) {
                    llbankwhite.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    List<MessageItem> resultmsg = new ArrayList<MessageItem>();
                    for (int i = 0; i < mList.size(); i++) {
                        MessageItem item = new MessageItem();
                        item.testid = mList.get(i).testid;
                        item.date = mList.get(i).date;
                        item.result = mList.get(i).result;
                        item.levelname = mList.get(i).levelname;
                        resultmsg.add(item);
                    }
                    mMessageItems.addAll(resultmsg);
                    adapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(mListView);
                } else {
                    llbankwhite.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            } else {
                // Any non-empty error message opens MainActivity instead of showing a toast.
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
            // Runs after success or error. It dismisses the dialog, ends the pull-to-refresh state
            // and turns paging off, since each fetch returns the whole list.
            homeActivity.dismissHomeProgressDialog();
            mListView.onRefreshComplete();
            mListView.setLoadEnable(false);
            mListView.onLoadComplete();
        }
    }

    /**
     * 解决键盘顶起界面时的高度计算问题
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param oldLeft
     * @param oldTop
     * @param oldRight
     * @param oldBottom
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Runs when the icon view is laid out again. Once isShowBlanview has been cleared, either
        // flag being set hides both placeholders. After the height or weight field, both flags are
        // false, so nothing changes here.
        if (!isShowBlanview) {
            if (isShowView) {
                mViewviewOccupying.setVisibility(View.GONE);
                mViewviewOccupyingt.setVisibility(View.GONE);
            }
            if (isShowViewt) {
                mViewviewOccupying.setVisibility(View.GONE);
                mViewviewOccupyingt.setVisibility(View.GONE);
            }
        }
    }
}
