/*
 * File helpers for an avatar image kept under external storage: a minute-based file name, copying
 * a stream to a path relative to the storage root, and loading that file back as a Drawable.
 */
package com.renverel.utis;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

	public static boolean fileIsExists(String path) {
		return new File(path).exists();
	}

	// 头像文件名, 同一分钟内相同
	public static String getFileName() {
		// Two calls within the same minute get the same name, so a later save replaces the earlier
		// file.
		return new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + ".png";
	}

	// 把流写入SD卡下的相对路径
	public static void copyFile(InputStream in, String relativePath) {
		File file = new File(Environment.getExternalStorageDirectory(), relativePath);
		// Creates any missing parent folders so that FileOutputStream can open the file. I/O
		// errors are only printed.
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Drawable getUserIconDrawable(String relativePath) {
		File file = new File(Environment.getExternalStorageDirectory(), relativePath);
		return file.exists() ? Drawable.createFromPath(file.getAbsolutePath()) : null;
	}

	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
