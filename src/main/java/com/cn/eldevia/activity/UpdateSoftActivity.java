/*
 * Downloads the installer named by the "updateUrl" extra and installs it. onCreate starts
 * DownloadTask at once, and its background step streams the response into update.apk under
 * CommonData.DOWNLOAD_DIR_SD, publishing a percentage that onProgressUpdate shows. onPostExecute
 * hands the finished file to AppUtil.installApk and closes the screen. When the task returned
 * null, it shows the failure text and a toast instead.
 */
package com.cn.eldevia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.eldevia.R;
import com.cn.eldevia.common.CommonData;
import com.cn.eldevia.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：下载updateUrl的安装包，显示进度，下载完成后安装
 */
public class UpdateSoftActivity extends IjActivity {

	@ID("pbUpdateSoft")
	private ProgressBar mPbUpdateSoft;// 下载进度
	@ID("tvUpdateSoftProgress")
	private TextView mTvUpdateSoftProgress;// 进度文字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_soft);
		setTitleStr("软件更新");
		setLeftBtnClick();
		new DownloadTask().execute(getIntent().getStringExtra("updateUrl"));
	}

	// 下载安装包，返回下载好的文件，失败时返回null
	private class DownloadTask extends AsyncTask<String, Integer, File> {

		@Override
		protected File doInBackground(String... params) {
			try {
				File dir = new File(CommonData.DOWNLOAD_DIR_SD);
				dir.mkdirs();
				// The name is fixed, so each download overwrites the previous file.
				File apkFile = new File(dir, "update.apk");
				HttpURLConnection conn = (HttpURLConnection) new URL(params[0])
						.openConnection();
				// This is -1 when the server sends no length; then no progress is published, and
				// the bar reaches 100 only on success.
				int total = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[8192];
				int len;
				long count = 0;
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
					count += len;
					if (total > 0) {
						// count is a long, so count * 100 cannot overflow on large files; e.g.
						// 1,048,576 of 4,194,304 bytes gives 25.
						publishProgress((int) (count * 100 / total));
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				return apkFile;
			} catch (Exception e) {
				e.printStackTrace();
				// Any network or file failure ends here, and onPostExecute reports it as a failed
				// download.
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mPbUpdateSoft.setProgress(values[0]);
			mTvUpdateSoftProgress.setText("正在下载 " + values[0] + "%");
		}

		@Override
		protected void onPostExecute(File result) {
			if (result != null) {
				mPbUpdateSoft.setProgress(100);
				mTvUpdateSoftProgress.setText("下载完成");
				AppUtil.installApk(mContext, result);
				finish();
			} else {
				mTvUpdateSoftProgress.setText("下载失败");
				showToast("下载失败，请稍后重试");
			}
		}
	}
}
