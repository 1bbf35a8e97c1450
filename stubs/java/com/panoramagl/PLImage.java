// 代替 PanoramaGL 的 com.panoramagl.PLImage（全景的一张面图片）。
package com.panoramagl;

import android.graphics.Bitmap;

/**
 * 全景图片
 */
public class PLImage {

	final Bitmap bitmap;

	private PLImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static PLImage imageWithBitmap(Bitmap bitmap, boolean isCopy) {
		return new PLImage(isCopy ? bitmap.copy(bitmap.getConfig(), false) : bitmap);
	}
}
