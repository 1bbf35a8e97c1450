/*
 * Drives the QR scan screen by feeding it bitmaps through CameraManager.putPreviewFrame instead of
 * camera frames. qr renders a ZXing QR matrix into a bitmap pixel by pixel. frame hands one bitmap
 * over, then advances the main looper so the screen takes and decodes it. scanText checks that a
 * frame with no code only toasts a failure, and that plain text opens a result dialog whose
 * confirm button closes the screen. scanUrlOpensWeb checks that a URL opens WebActivity directly
 * with the URL in the webUrl extra.
 */
package com.evvovio.appplatform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.camera.CameraManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.ui.CaptureActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.hlspt.R;

/**
 * 扫一扫: 摄像头替身交来的预览帧中的二维码
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

	/** 含二维码的一帧画面 */
	static Bitmap qr(String text) throws Exception {
		// The UTF-8 hint is needed because the test texts contain Chinese characters, which
		// ZXing's default ISO-8859-1 encoding cannot carry; 240 by 240 is the requested size.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				// Set modules are drawn black and the rest white, giving the dark-on-light
				// contrast the decoder reads.
				b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return b;
	}

	/** 摄像头交来一帧, 过一个取帧间隔 */
	static void frame(Bitmap frame) {
		CameraManager.get().putPreviewFrame(frame);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static CaptureActivity openScan() {
		Activity home = AppRun.start();
		home.findViewById(R.id.slider_qr_scan).performClick();
		return AppRun.next(home);
	}

	@Test
	public void scanText() throws Exception {
		AppRun.backend();
		CaptureActivity scan = openScan();
		// 还没有码的画面: 提示扫描失败, 继续取帧
		Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		Dialog before = ShadowDialog.getLatestDialog();
		frame(blank);
		assertEquals("扫描失败", ShadowToast.getTextOfLatestToast());
		// The same latest dialog as before means the failed frame opened no result dialog.
		assertEquals(before, ShadowDialog.getLatestDialog());

		frame(qr("汇立科技 电话 0755-12345678"));
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result.isShowing());
		String texts = AppRun.texts(result.getWindow().getDecorView());
		assertTrue(texts, texts.contains("汇立科技 电话 0755-12345678"));
		// Confirming the result dialog ends the scan screen.
		result.findViewById(R.id.positiveButton).performClick();
		assertTrue(scan.isFinishing());
	}

	@Test
	public void scanUrlOpensWeb() throws Exception {
		AppRun.backend();
		CaptureActivity scan = openScan();
		// A URL skips the result dialog: the screen starts WebActivity and finishes.
		frame(qr("http://127.0.0.1:8088/index.php?g=Wap&m=Index&a=content&id=5"));
		Intent web = shadowOf(scan).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8088/index.php?g=Wap&m=Index&a=content&id=5", web.getStringExtra("webUrl"));
		assertTrue(scan.isFinishing());
	}
}
