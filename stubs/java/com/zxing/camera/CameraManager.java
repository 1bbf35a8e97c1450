// 代替扫码界面的摄像头（ZXing 移植中的 com.zxing.camera.CameraManager）：这里没有摄像头，
// 预览帧由外部（测试）通过 putPreviewFrame 交给它，每帧只取一次；没有帧时返回 null。
package com.zxing.camera;

import android.graphics.Bitmap;

/**
 * 摄像头预览帧来源
 */
public final class CameraManager {

	private static final CameraManager cameraManager = new CameraManager();

	private Bitmap previewFrame;

	public static CameraManager get() {
		return cameraManager;
	}

	/** 交给扫码界面一帧预览画面 */
	public synchronized void putPreviewFrame(Bitmap frame) {
		previewFrame = frame;
	}

	/** 取下一帧预览画面，没有时为 null */
	public synchronized Bitmap requestPreviewFrame() {
		Bitmap frame = previewFrame;
		previewFrame = null;
		return frame;
	}
}
