/*
 * Assorted helpers: a round crop of a bitmap, full-width to half-width text, bracket clean-up, and
 * the list of environment photo URLs for one branch.
 */
package com.renverel.utis;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class Utils {

	// 圆形头像
	public static Bitmap getRoundedCornerBitmap(Resources resources, Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The oval is drawn first as a mask. SRC_IN then keeps the bitmap only where the oval is,
		// which crops the top-left square of side size.
		canvas.drawOval(new RectF(0, 0, size, size), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, size, size), new Rect(0, 0, size, size), paint);
		return output;
	}

	// 全角转半角
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// Subtracting 65248 maps U+FF01..U+FF5E onto U+0021..U+007E; for example, U+FF21
				// becomes U+0041 'A'.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	// 替换中文括号, 去掉书名号
	public static String StringFilter(String str) {
		// Both bracket kinds are swapped before trimming, so the result also loses surrounding
		// whitespace.
		return str.replace("【", "[").replace("】", "]").replaceAll("[『』]", "").trim();
	}

	// 分院环境图片的地址
	public static ArrayList<String> getEnvironmentPicpath(int branchPosition) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			// Always returns four URLs for the given branch, numbered 1 to 4.
			list.add("http://app-server.example/environment/" + branchPosition + "_" + i + ".png");
		}
		return list;
	}
}
