package com.cn.eldevia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cn.eldevia.R;
import com.cn.eldevia.common.CommonData;

import java.io.File;

/**
 * Asks where a picture comes from: the camera (request 5633, the photo written to the capture
 * file) or the album (request 5634, the picked picture's Uri in the result). The activity's
 * onActivityResult gets the answer.
 */
public class PhotoDialog extends Dialog implements View.OnClickListener {
	private Activity mActivity;
	private String mCaptureFile;
	private Button mBtnCamera, mBtnAlbum;

	public PhotoDialog(Activity activity) {
		super(activity, R.style.dialog);
		mActivity = activity;
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);
		mBtnCamera = addButton(ll, "拍照");
		mBtnAlbum = addButton(ll, "从相册选择");
		addButton(ll, "取消");
		setContentView(ll);
	}

	private Button addButton(LinearLayout ll, String text) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setOnClickListener(this);
		ll.addView(b);
		return b;
	}

	public void setCaptureFile(String path) {
		mCaptureFile = path;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v == mBtnCamera) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCaptureFile)));
			mActivity.startActivityForResult(intent, CommonData.PHOTOHRAPH);
		} else if (v == mBtnAlbum) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			mActivity.startActivityForResult(intent, CommonData.PHOTOZOOM);
		}
	}
}
