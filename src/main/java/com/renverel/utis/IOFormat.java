/*
 * Singleton that encodes any Drawable as PNG bytes and hands them back as an in-memory stream,
 * which is suitable input for FileUtils.copyFile.
 */
package com.renverel.utis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class IOFormat {
	private static IOFormat instance = new IOFormat();

	public static IOFormat getInstance() {
		return instance;
	}

	// Drawable转成PNG格式的流
	public InputStream drawable2InputStream(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Drawables without a bitmap are drawn onto a new ARGB canvas of their intrinsic size.
			// The max with 1 covers the -1 or 0 sizes that colour drawables report, which
			// createBitmap would reject.
			bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
					Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
