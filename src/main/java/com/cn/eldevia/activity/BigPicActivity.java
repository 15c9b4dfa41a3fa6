/*
 * Shows a swipeable full-screen gallery of images whose URLs arrive in the launching intent,
 * opening at a given index. getIntentParams must run before initControls, because the pager builds
 * one page for each URL it read. Each page's image is loaded by PicLoad along with that page's
 * progress bar. The title shows the current position as position/total and is updated from
 * onPageSelected.
 */
package com.cn.eldevia.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.adapter.ViewPagerAdapter;
import com.cn.eldevia.util.MyViewPager;
import com.cn.eldevia.util.PicLoad;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class BigPicActivity extends IjActivity {

    @ID("lllayoutBig") private LinearLayout mLlllayoutBig;

    private MyViewPager mVpBigPic;

    private TextView mTvTitle;
    private ViewPagerAdapter mBigPicAdpter;
    /**
     * Holds one inflated page per entry of mPicUrls, in the same order, so page positions match
     * URL indices.
     */
    private List<View> mAdvPics = new ArrayList<View>();
    // 图片
    private List<String> mPicUrls = new ArrayList<String>();

    private int mIndexStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic);

        getIntentParams();

        initControls();
    }

    protected void getIntentParams() {
        // "index" is zero-based and defaults to 0 when absent. For example, index 0 with three
        // URLs shows "1/3".
        mIndexStart = getIntent().getIntExtra("index", 0);
        // Replaces the empty default list; the field becomes null when the intent carries no
        // "picUrls".
        mPicUrls = getIntent().getStringArrayListExtra("picUrls");
        mTvTitle = (TextView) findViewById(R.id.tvTitle_titlelayout);
        // The title is skipped without "picUrls", and initControls then adds no page.
        if(mPicUrls != null) {
            mTvTitle.setText((mIndexStart + 1) + "/" + mPicUrls.size());
        }
    }

    private void initControls() {
        // On API levels above 18 the status and navigation bars are made translucent and tinted,
        // so the root layout is padded by the status bar height to keep content below the status
        // bar.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(Color.parseColor("#1196ff"));
            mLlllayoutBig.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        findViewById(R.id.btnLeft_titlelayout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        finish();

                    }
                });
        mVpBigPic = (MyViewPager) findViewById(R.id.viewpagerCompanyIntroduce);

        for (int i = 0; mPicUrls != null && i < mPicUrls.size(); i++) {
            View rv = View.inflate(this, R.layout.big_pic_loading, null);
            ImageView ivCompanyPic = (ImageView) rv.findViewById(R.id.iv_big_pic_loading);
            ProgressBar pb = (ProgressBar) rv.findViewById(R.id.probar_big_pic_loading);
            // The progress bar starts hidden and is handed to PicLoad together with the image
            // view.
            pb.setVisibility(View.GONE);
            mAdvPics.add(rv);
            String picUrl = mPicUrls.get(i);
            // A page is added even for an empty URL, which keeps page positions aligned with
            // mPicUrls; that page simply loads no image.
            if (!TextUtils.isEmpty(picUrl)) {
                PicLoad.getImage(ivCompanyPic, "FamousCompany", picUrl, pb);
            }
        }

        mBigPicAdpter = new ViewPagerAdapter(mAdvPics);
        mVpBigPic.setAdapter(mBigPicAdpter);

        mVpBigPic.setOnPageChangeListener(new GuidePageChangeListener());
        // Called after the adapter is attached, because ViewPager ignores setCurrentItem when it
        // has no adapter.
        mVpBigPic.setCurrentItem(mIndexStart);
    }

    /**
     * 当滑动状态改变时调用
     *
     */
    private final class GuidePageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            if(mPicUrls != null) {
                // arg0 is zero-based, so selecting the third of five images shows "3/5".
                mTvTitle.setText((arg0 + 1) + "/" + mPicUrls.size());
            }
        }
    }
}
