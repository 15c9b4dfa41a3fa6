/*
 * Follows changing the avatar from the home page's side menu. After a login, the in-memory token
 * is cleared and the login form built again so that the home page opens from the stored token; the
 * test then picks the camera, writes a green PNG where the camera intent asks, answers the crop
 * request with a scaled copy and waits until the avatar shows green and the stored path names the
 * upload. It then removes the picture folder and returns another crop, expecting the page to stay
 * open, and finally clears the stored path and opens a new home page that must show the picture
 * again.
 */
package com.cn.eldevia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.eldevia.Host;
import com.cn.eldevia.R;
import com.cn.eldevia.activity.HomePageActivity;
import com.cn.eldevia.activity.MainActivity;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.util.SPreferencesmyy;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfilePictureTest {

	/** The side menu's avatar shows a green picture (the JPEG of the upload, about green). */
	private static boolean showsGreen(ImageView v) {
		// Until a picture has loaded, false keeps Host.until polling.
		if (!(v.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Only the centre pixel is sampled; pure green is 0, 255, 0, and the margins absorb the
		// small shifts of the JPEG of the upload.
		return Color.green(p) > 220 && Color.red(p) < 40 && Color.blue(p) < 40;
	}

	/** The app started again with its stored token (the login's static token gone): the side menu avatar, camera, crop, upload (none with the picture folder gone); a phone that never saw the upload shows it through getFace. */
	@Test
	public void cameraCropUploadAndShownAgain() throws Exception {
		// Set before the login so that storage reads as mounted from the app's first start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.login().finish();
		// With the static token empty, only the token kept in SPreferencesmyy can open the home
		// page for the login form built next.
		CommonData.access_token = "";
		Robolectric.buildActivity(MainActivity.class).setup();
		final HomePageActivity home = Host.next(HomePageActivity.class);

		home.findViewById(R.id.ivticetouxiang).performClick();
		// The dialog's content view has one child holding the choices; its first button is the
		// camera.
		ViewGroup choices = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("拍照", ((Button) choices.getChildAt(0)).getText().toString());
		choices.getChildAt(0).performClick();
		IntentForResult shot = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// EXTRA_OUTPUT names the file the camera would write, so the test writes the photo there
		// itself.
		Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap green = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		FileOutputStream out = new FileOutputStream(photo.getPath());
		green.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The data intent is null, as a camera that wrote to EXTRA_OUTPUT may return.
		shadowOf(home).receiveResult(shot.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop is asked for on the same file the camera wrote.
		assertEquals(photo, crop.intent.getData());
		// The crop's reply carries a 150 by 150 copy of the photo as the "data" bitmap extra.
		Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(photo.getPath()), 150, 150, true);
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Host.until("the upload shown", () -> showsGreen((ImageView) home.findViewById(R.id.ivticetouxiang)));
		// The stored path holds the seeded student number 2023001 of the upload.
		assertTrue(SPreferencesmyy.getData(home, "picturetouxiang", "").toString().contains("/upload/face_2023001_"));

		// The picture folder gone (storage cleared) when a crop comes back: nothing is saved or sent, the page stays.
		File dir = new File(HomePageActivity.mFilePath);
		// File.delete removes only an empty directory, so its files go first.
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The returned crop finds no folder, and the page must still not finish.
		assertFalse(home.isFinishing());

		home.finish();
		// With no stored path, the new home page has to fetch the picture from the server through
		// getFace.
		SPreferencesmyy.setData(home, "picturetouxiang", "");
		// The login form signs in again from the stored token and opens a second home page.
		Robolectric.buildActivity(MainActivity.class).setup();
		final HomePageActivity again = Host.next(HomePageActivity.class);
		Host.until("shown again", () -> showsGreen((ImageView) again.findViewById(R.id.ivticetouxiang)));
	}
}
