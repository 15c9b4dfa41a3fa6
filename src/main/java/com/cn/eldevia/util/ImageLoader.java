/*
 * Loads bitmaps for image URLs through a two-level cache: a file in an image folder named after
 * the URL's last path segment, and an in-memory map of soft references keyed by folder, file name
 * and caller tag. loadBitmap serves a file that is present from memory or decodes it downsampled.
 * A missing file is downloaded on a new thread, saved, cached and passed to the ImageCallback, and
 * the call itself returns null. releaseImage and releaseImageAll recycle bitmaps and drop their
 * keys.
 */
package com.cn.eldevia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.cn.eldevia.common.CommonData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoader {

	/**
	 * 缓存
	 */
	private Map<String, SoftReference<Bitmap>> mImageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	/**
	 * 存储资源路径
	 */
	private String mPath = "";

	/**
	 * 初始化存储路径
	 */
	public ImageLoader() {
		// Fixed at construction, so getFilePath can report a different folder than loadBitmap,
		// which calls currentPath again on every use.
		mPath = currentPath();
	}

	/**
	 * The image folder as storage stands now: the SD card's when it is mounted, else the app's own.
	 */
	private static String currentPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return CommonData.IMAMGE_DIR_SD + "/";
		} else {
			return "/data/data/com.cn.eldevia/image/";
		}
	}

	/**
	 * 外部获取该图像路径
	 * 
	 * @return
	 */
	public String getFilePath() {
		return mPath;
	}

	/**
	 * 异步加载图像
	 * 
	 * @param imageUrl
	 *            图像url地址
	 * @param imgTag
	 *            当前图像标签
	 * @param imageCallback
	 *            回调接口
	 * @return 返回内存中缓存的图像，第一次加载返回null
	 */
	public Bitmap loadBitmap(final String imageUrl, final String imgTag,
			final ImageCallback imageCallback) {

		/**
		 * 图像资源返回主线程回调
		 */
		final Handler handler = new Handler() {
			// new Handler() binds to the Looper of the thread calling loadBitmap, so that thread
			// needs one, such as the main thread; handleMessage then runs there, not on the
			// download thread.
			@Override
			public void handleMessage(Message message) {
				if (imageCallback != null) {
					imageCallback.imageLoader((Bitmap) message.obj, imageUrl);
				}
			}
		};

		Bitmap bitmap = null;

		// 图像资源的本地路径
		String namePath = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		// Key example: URL .../pics/a.jpg with tag t1 gives folder + a.jpg + t1. The same file
		// under two tags is decoded and cached twice.
		String filePath = currentPath();

		File f = new File(filePath + namePath);

		// The file on disk decides the branch: a cached bitmap is used only while its file still
		// exists.
		if (f.exists()) {

			// 判断缓存中是否包含这张图片
			if (mImageCache.containsKey(filePath + namePath + imgTag)) {

				// 取到缓存中存放的该图像的引用
				SoftReference<Bitmap> sf = mImageCache
						.get(filePath + namePath + imgTag);

				// 取出SoftReference里面的Bitmap
				bitmap = sf.get();

				// A reference the garbage collector has cleared yields null, so the file is
				// decoded again and the entry replaced.
				if (bitmap != null) {
					return bitmap;
				}

			}

			try {
				BitmapFactory.Options option = new BitmapFactory.Options();
				// This first pass fills only outWidth and outHeight without allocating pixels, so
				// the sample size can be chosen before the real decode.
				option.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath + namePath, option);
				option.inSampleSize = computeInitialSampleSize(option, -1,
						1280 * 720);
				option.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(filePath + namePath, option);

			} catch (OutOfMemoryError e) {
				if (bitmap != null) {
					bitmap.recycle(); // 回收Bitmap的存储空间
				}
				// If decoding fails or runs out of memory, bitmap stays null and a soft reference
				// to null is cached, so the next call decodes again.
				e.printStackTrace();
			}

			// 将新加载的图像bitmap加入图像缓存
			mImageCache.put(filePath + namePath + imgTag,
					new SoftReference<Bitmap>(bitmap));
		} else {
			// Each call for a missing file starts its own thread, so repeated calls before the
			// file is written each download it.
			new Thread() {
				@Override
				public void run() {
					InputStream is = null;
					try {
						// 校验url格式
						new URL(imageUrl);
						Bitmap bitmap = null;
						byte[] data = null;
						HttpClient client = new DefaultHttpClient();
						HttpUriRequest request = new HttpGet(imageUrl);
						HttpResponse response = client.execute(request);
						BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
								response.getEntity());
						is = bufferedHttpEntity.getContent();

						if (is == null) {
							System.out.println("stream is null");
							throw new RuntimeException("stream is null");
						}
						try {
							// The whole body is held in memory, and readStream also closes the
							// stream.
							data = readStream(is);
							if (data != null) {
								// Decoded at full size, unlike the sampled decode of a file
								// already on disk.
								bitmap = BitmapFactory.decodeByteArray(data, 0,
										data.length);
							}
						} catch (OutOfMemoryError e) {
							if (bitmap != null) {
								bitmap.recycle(); // 回收Bitmap的存储空间
							}
							is.close();
							e.printStackTrace();
						}
						// The file is written and cached only when the body decoded and external
						// storage is mounted. Otherwise the bitmap (or null) is still delivered, but
						// the next call downloads it again.
						if (bitmap != null && Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// Same name and folder as the lookup above, so a later call finds this
							// file and takes the disk branch.
							String namePath = imageUrl
									.substring(imageUrl.lastIndexOf("/") + 1);

							String filePath = currentPath();

							File dir = new File(filePath);
							File file = new File(filePath + namePath);
							try {
								Runtime.getRuntime().exec(
										"chmod 705 " + dir.getPath());
								Runtime.getRuntime().exec(
										"chmod 604 " + file.getPath());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The folder must exist before FileOutputStream opens the file inside
							// it.
							if (!dir.exists()) {
								dir.mkdirs();
							}

							FileOutputStream outStream = new FileOutputStream(
									file);
							try {
								outStream.write(data);
							} finally {
								outStream.close();
							}
							is.close();

							// 将新加载的图像bitmap加入图像缓存
							mImageCache.put(filePath + namePath + imgTag,
									new SoftReference<Bitmap>(bitmap));
						}

						// Sent whether or not the file was saved; obj is null when decoding
						// failed, so the callback can receive null.
						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
					} catch (Exception e) {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						e.printStackTrace();
					}
				}
			}.start();
		}
		return bitmap;
	}

	/**
	 * 释放某一张图片
	 * 
	 * @param imageUrl
	 *            图像url地址
	 * @param imgTag
	 *            当前图像标签
	 */
	public void releaseImage(final String imageUrl, final String imgTag) {
		// The key must be built exactly as in loadBitmap, or the entry is not found.
		String namePath = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		String filePath = currentPath();

		if (mImageCache.containsKey(filePath + namePath + imgTag)) {

			// 获取到缓存中的引用
			SoftReference<Bitmap> sf = mImageCache.get(filePath + namePath
					+ imgTag);

			// 从缓存中取出对应的bitmap
			Bitmap bitmap = sf.get();
			// After recycle the bitmap's pixels are gone, so no view may still draw it.
			if (bitmap != null) {

				// 释放对象
				bitmap.recycle();
			}

			mImageCache.remove(filePath + namePath + imgTag);
		}
	}

	/**
	 * 释放所有的图片
	 */
	public void releaseImageAll() {
		if (mImageCache.size() > 0) {
			Set<String> set = mImageCache.keySet();
			for (String filepath : set) {
				SoftReference<Bitmap> sf = mImageCache.get(filepath);
				Bitmap bitmap = sf.get();
				if (bitmap != null) {
					bitmap.recycle(); // 回收图片所占的内存
				}
			}
			mImageCache.clear(); // 清空缓存
		}
	}

	public static boolean isImage(byte[] b) {
		boolean isImage = false;
		// Null or fewer than 10 bytes gives false; otherwise it checks for GIF at bytes 0-2, PNG
		// at 1-3 or JFIF at 6-9.
		if (b != null && b.length >= 10) {
			byte b0 = b[0];
			byte b1 = b[1];
			byte b2 = b[2];
			byte b3 = b[3];
			byte b6 = b[6];
			byte b7 = b[7];
			byte b8 = b[8];
			byte b9 = b[9];

			// 经过判断的话这张图片就是GIF/PNG/JPEG了,返回true
			if ((b0 == (byte) 'G' && b1 == (byte) 'I' && b2 == (byte) 'F')
					|| (b1 == (byte) 'P' && b2 == (byte) 'N' && b3 == (byte) 'G')
					|| (b6 == (byte) 'J' && b7 == (byte) 'F'
							&& b8 == (byte) 'I' && b9 == (byte) 'F')) {
				isImage = true;
			}
		}
		return isImage;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, then closes the input; an empty stream
	 * gives an empty array.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// -1 means no limit. With maxNumOfPixels 921600, a 4000x3000 image gives
		// ceil(sqrt(12000000/921600)) = ceil(3.61) = 4. An image under the limit gives 1.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength),
						Math.floor(h / minSideLength));

		// With minSideLength -1, as loadBitmap passes, every path returns lowerBound, even above
		// 128. BitmapFactory rounds the sample size down to a power of two, so 3 samples as 2.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 回调接口
	 */
	public interface ImageCallback {

		/**
		 * 图像加载
		 * 
		 * @param bitmap
		 *            当前图像
		 * @param imageUrl
		 *            图像url地址
		 */
		public void imageLoader(Bitmap bitmap, String imageUrl);
	}
}
