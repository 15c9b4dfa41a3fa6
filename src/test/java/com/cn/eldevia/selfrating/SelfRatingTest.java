/*
 * Drives the self-rating tab of the home page against the server. It covers submitting test
 * results, the row and detail screen they produce, and deleting by slide. It also covers
 * grade-dependent fields, the server's refusal, a lost session and setting the avatar. Each test
 * logs in first and waits with Host.until for replies that arrive later. Gestures are dispatched
 * as raw touch events, and pictures are checked by their centre pixel with a tolerance.
 */
package com.cn.eldevia.selfrating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.activity.SelfRateDeatailActivity;
import com.cn.eldevia.util.SPreferencesmyy;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelfRatingTest {

	private static final int ORANGE = Color.rgb(255, 128, 0);

	/** The image view shows a picture of about that colour (a JPEG on the way). */
	private static boolean shows(ImageView v, int color) {
		if (!(v.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// A sum of channel differences below 40 allows for JPEG loss; e.g. (250, 130, 5) against
		// orange differs by 5 + 2 + 5 = 12.
		return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 40;
	}

	/** The home page's self-rating tab, after the login. */
	private static HomePageActivity selfRatingTab() throws Exception {
		final HomePageActivity home = Host.login();
		home.findViewById(R.id.ll_onlineselfrating).performClick();
		Host.until("self-rating tab", () -> home.findViewById(R.id.btOnlineSubmit) != null);
		return home;
	}

	/** A finger down at the first x, moved through the others and lifted at the last. */
	private static void touch(View v, float... xs) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
		// Every x, the first included, gets a move event, so a repeated x gives a tap with no
		// movement.
		for (float x : xs) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, xs[xs.length - 1], 10, 0));
	}

	@Test
	public void addListOpenAndSlideToDelete() throws Exception {
		final HomePageActivity home = selfRatingTab();
		int[] ids = {R.id.etHeightol, R.id.etweightol, R.id.etvitalcapacityol, R.id.etfmeterrunol, R.id.etsitandreachol,
				R.id.etstandinglongjump, R.id.etpullupsol, R.id.etometerrun};
		// Height 175 and weight 68 give 68 / 1.75² = 22.2, the figure the detail screen later
		// shows.
		String[] values = {"175", "68", "4200", "7.4", "15.2", "235", "12", "235"};
		for (int i = 0; i < ids.length; i++) {
			((EditText) home.findViewById(ids[i])).setText(values[i]);
		}
		home.findViewById(R.id.btOnlineSubmit).performClick();
		Host.until("submitted", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		final ListView list = (ListView) home.findViewById(R.id.lvSelfRate);
		// More than two children means the new row is bound; the test reads child 1.
		Host.until("the new row", () -> list.getChildCount() > 2);
		String row = Host.texts(list.getChildAt(1));
		assertTrue(row, row.contains("83.9\n良好"));

		// The same x twice makes a tap, which opens the detail screen.
		touch(list.getChildAt(1), 100, 100);
		SelfRateDeatailActivity detail = Host.next(SelfRateDeatailActivity.class);
		Host.until("the scores", () -> Host.texts(detail.getWindow().getDecorView()).contains("83.9"));
		String shown = Host.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("22.2\n4200\n7.4\n15.2\n235\n12\n235") && shown.contains("100分\n正常"));

		final View rowView = list.getChildAt(1), delete = rowView.findViewById(R.id.delete);
		// Moving from 300 to 20 slides the row left, which reveals its delete view.
		touch(rowView, 300, 200, 100, 20);
		Host.until("delete shown", () -> delete.isShown());
		delete.performClick();
		// Deleting the only row shows the empty-state view and hides the list.
		Host.until("list empty", () -> home.findViewById(R.id.llbankwhite).isShown());
		assertEquals(View.GONE, list.getVisibility());
	}

	/** Grade 13 (set at login) turns the jump field into rope skipping and the run into sit-ups; an empty form is the server's refusal; a lost session goes to login. */
	@Test
	public void gradeFormRefusalAndLostSession() throws Exception {
		final HomePageActivity home = Host.login();
		// Set after login and before the tab is opened, so the form is built for grade 13.
		SPreferencesmyy.setData(home, "gradeno", "13");
		home.findViewById(R.id.ll_onlineselfrating).performClick();
		Host.until("self-rating tab", () -> home.findViewById(R.id.btOnlineSubmit) != null);
		String form = Host.texts(home.findViewById(R.id.llOnlineSelfrate));
		assertTrue(form, form.contains("跳绳") && form.contains("仰卧起坐") && !home.findViewById(R.id.etpullupsol).isShown());

		home.findViewById(R.id.btOnlineSubmit).performClick();
		Host.until("refused", () -> "请至少填写一项可以评分的测试成绩".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) home.findViewById(R.id.etstandinglongjump)).setText("160");
		home.findViewById(R.id.btOnlineSubmit).performClick();
		final ListView list = (ListView) home.findViewById(R.id.lvSelfRate);
		Host.until("the new row", () -> list.getChildCount() > 2);
		assertTrue(Host.texts(list.getChildAt(1)).contains("100\n优秀"));

		Host.server(); // the server restarted: the session is gone
		home.findViewById(R.id.tvselfraterecord).performClick();
		// Waits until the app starts another activity after the server rejects the old session.
		Host.until("back to login", () -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** The avatar of the tab: album pick, the system's crop, the upload; the tab shows the server's copy. */
	@Test
	public void attachPictureFromAlbum() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final HomePageActivity home = selfRatingTab();
		Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		picked.eraseColor(ORANGE);
		// An orange 300 × 200 PNG in the app's files, used as the album's pick.
		File png = new File(home.getFilesDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(png);
		picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		home.findViewById(R.id.ivHeadportrait).performClick();
		// Second button of the choice dialog's layout, which picks from the album.
		ViewGroup choices = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("从相册选择", ((Button) choices.getChildAt(1)).getText().toString());
		choices.getChildAt(1).performClick();
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Answers the pick with the PNG's file URI, as an album would.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(png), crop.intent.getData());
		// A 150 × 150 bitmap returned in the "data" extra as the crop result.
		Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(png.getPath()), 150, 150, true);
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		final ImageView avatar = (ImageView) home.findViewById(R.id.ivHeadportrait);
		// Waits until the avatar shows orange again after the round trip through the server.
		Host.until("the uploaded picture shown", () -> shows(avatar, ORANGE));
		assertTrue(SPreferencesmyy.getData(home, "picturetouxiang", "").toString().contains("/upload/face_2023001_"));
	}
}
