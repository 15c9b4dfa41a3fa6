package com.cn.eldevia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cn.eldevia.common.CommonData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载网络图片到 ImageView：先找 IMAMGE_DIR_SD/dir 下的缓存文件，没有就下载并保存；
 * 加载期间显示进度条
 */
public class PicLoad {

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void getImage(final ImageView imageView, final String dir, final String url,
			final ProgressBar progressBar) {
		progressBar.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					File file = new File(CommonData.IMAMGE_DIR_SD + "/" + dir,
							url.substring(url.lastIndexOf("/") + 1));
					if (!file.exists()) {
						file.getParentFile().mkdirs();
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(15 * 1000);
						conn.setReadTimeout(15 * 1000);
						byte[] data = ImageLoader.readStream(conn.getInputStream());
						conn.disconnect();
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						if (bitmap != null) {
							FileOutputStream out = new FileOutputStream(file);
							out.write(data);
							out.close();
						}
					} else {
						bitmap = BitmapFactory.decodeFile(file.getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
						if (result != null) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		}.start();
	}
}
