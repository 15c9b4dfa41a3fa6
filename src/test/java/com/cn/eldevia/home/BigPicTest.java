package com.cn.eldevia.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.BigPicActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The big picture viewer pages through the server's pictures. */
@RunWith(RobolectricTestRunner.class)
public class BigPicTest {

	@Test
	public void swipesThroughPictures() throws Exception {
		Host.server();
		String pic = "http://www.service-host.example/daxue/pic/";
		// The index is zero-based: 1 selects the second of three pictures, so the title reads
		// "2/3".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPicActivity.class).putExtra("index", 1)
				.putStringArrayListExtra("picUrls", new ArrayList<String>(Arrays.asList(pic + "a.png", pic + "b.png", pic + "c.png")));
		BigPicActivity viewer = Robolectric.buildActivity(BigPicActivity.class, intent).setup().get();
		ViewPager pager = viewer.findViewById(R.id.viewpagerCompanyIntroduce);
		TextView title = viewer.findViewById(R.id.tvTitle_titlelayout);
		assertEquals("2/3", title.getText().toString());
		// A ViewPager keeps one page on each side of the current one by default, so with index 1
		// all three pages are children here.
		for (int i = 0; i < 3; i++) {
			ImageView image = pager.getChildAt(i).findViewById(R.id.iv_big_pic_loading);
			// Pictures load off the main thread, so the looper runs until the page's image view
			// holds a bitmap drawable.
			Host.until("picture " + i, () -> image.getDrawable() instanceof BitmapDrawable);
			assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
		}
		// A swipe to the left: the next picture.
		pager.beginFakeDrag();
		// A negative drag moves the content left, which goes from index 1 to 2, so the title
		// becomes "3/3".
		pager.fakeDragBy(-200);
		pager.endFakeDrag();
		Host.until("next picture", () -> "3/3".equals(title.getText().toString()));
	}

	/** Started without pictures: the viewer opens empty. */
	@Test
	public void opensWithoutPictures() {
		// Built without an intent extra for picUrls, so the pager's adapter has no pages.
		BigPicActivity viewer = Robolectric.buildActivity(BigPicActivity.class).setup().get();
		assertEquals(0, ((ViewPager) viewer.findViewById(R.id.viewpagerCompanyIntroduce)).getAdapter().getCount());
	}
}
