package com.cn.eldevia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

	/**
	 * 把图片文件压缩为 JPEG 存到 dirPath/name，返回新文件的路径；读写失败时返回原路径
	 */
	public static String bitmap2File(String srcPath, String name, String dirPath) {
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
			if (bitmap == null) {
				return srcPath;
			}
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, name);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return srcPath;
		}
	}
}
