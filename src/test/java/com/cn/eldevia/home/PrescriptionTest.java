package com.cn.eldevia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.GetPrescriptionActivity;
import com.cn.eldevia.activity.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exercise prescriptions, a paged list whose rows open the prescription. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {

	@Test
	public void pagedListOpensPrescription() throws Exception {
		HomePageActivity home = Host.login();
		home.findViewById(R.id.ll_exerciseerescription).performClick();
		Host.until("tab", () -> home.findViewById(R.id.xlvPrescription) != null);
		ListView list = home.findViewById(R.id.xlvPrescription);
		// Page 1: the guidance from the latest test under its picture (a request of its own, which
		// grows the header and pushes the rest down), prescriptions, more to load.
		Host.until("page 1", () -> Host.texts(list).contains("速度训练：短距离冲刺\n    每周2次，30米至60米冲刺各4组。\n")
				&& ((ImageView) list.findViewById(R.id.ivPrescriptionExplainbg)).getDrawable() instanceof BitmapDrawable);
		assertTrue(Host.texts(list).contains("你最需要提高的项目是引体向上"));
		list.setSelection(list.getCount() - 2); // the last row; the footer follows it
		Host.until("end of page 1", () -> list.getLastVisiblePosition() == list.getCount() - 1);
		assertTrue(Host.texts(list).endsWith("查看更多\n"));
		// Pull up: page 2, the last; a further pull at its end loads nothing.
		Finger.drag(list, -300);
		Host.until("page 2", () -> list.getAdapter().getCount() == 7);
		list.setSelection(5);
		Host.until("end", () -> list.getLastVisiblePosition() == 6);
		Finger.drag(list, -300);
		Finger.settle();
		assertEquals(7, list.getAdapter().getCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).startsWith("爆发力：立定跳远")) {
				list.getChildAt(i).performClick();
			}
		}
		View page = Host.next(GetPrescriptionActivity.class).getWindow().getDecorView();
		Host.until("prescription", () -> Host.texts(page).contains("爆发力：立定跳远\n    做蛙跳3组每组10次"));
	}
}
