/*
 * Runs the first-run guide as a four-page ViewPager. Pages 0 to 2 are full-screen images, and page
 * 3 is inflated from welcome_item with an enter button. Four radio-button dots, found by name,
 * mark the selected page through pageChangeListener. The enter button calls
 * SPreferences.setFirstRun, opens HomePageActivity and finishes this screen.
 */
package com.cn.eldevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cn.eldevia.R;
import com.cn.eldevia.adapter.ViewPagerAdapter;
import com.cn.eldevia.util.SPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends IjActivity {

	/**
	 * One dot per page. Its length must match the four pages, because onPageSelected indexes it by
	 * page position.
	 */
	private RadioButton[] mRbPoint = new RadioButton[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dismissProgressDialog();
		setContentView(R.layout.activity_welcome);
		for (int i = 0; i < 4; i++) {
			// The ids are looked up by name at runtime, so a layout without rbPoint_welcome0 to 3
			// yields id 0 and a null view.
			int id = getResources().getIdentifier("rbPoint_welcome" + i, "id",
					getPackageName());
			mRbPoint[i] = (RadioButton) findViewById(id);
		}
		ViewPager vpContent = (ViewPager) findViewById(R.id.vpContent_welcome);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			// Image pages use welcome_bg1 to welcome_bg3, one above the page index. The fourth
			// page holds the enter button.
			if (i < 3) {
				ImageView img = new ImageView(this);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				int id = getResources().getIdentifier("welcome_bg" + (i + 1),
						"drawable", getPackageName());
				img.setImageResource(id);
				views.add(img);
			} else {
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = li.inflate(R.layout.welcome_item, null);
				Button mBtnEnter = (Button) view.findViewById(R.id.btnEnter_welcome);
				mBtnEnter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks the first run before leaving. finish() removes the guide, so Back
						// from the home page does not return here.
						SPreferences.setFirstRun(mContext);
						startActivity(new Intent(mContext,
								HomePageActivity.class));
						finish();
					}
				});
				views.add(view);
			}
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		vpContent.setAdapter(adapter);
		vpContent.setOnPageChangeListener(pageChangeListener);

	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Checks the dot for the new page; in a radio group, the other dots are then cleared.
			mRbPoint[position].setChecked(true);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	
	/**
	 * Returns false, so flings on this screen are reported as not handled.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}



}
