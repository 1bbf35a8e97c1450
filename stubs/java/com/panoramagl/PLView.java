// 代替 PanoramaGL 的 com.panoramagl.PLView：没有 OpenGL 画面，全景的正面图片铺满窗口；
// getCurrentGL() 返回 null，第一次 setPanorama 时视为 GL 环境建立，调用 onGLContextCreated(null)。
package com.panoramagl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.panoramagl.enumeration.PLCubeFaceOrientation;

import javax.microedition.khronos.opengles.GL10;

/**
 * 全景浏览 Activity
 */
public class PLView extends Activity {

	private final PLCamera camera = new PLCamera();

	private ImageView panoramaView;

	private PLCubicPanorama panorama;

	private boolean blocked, glContextCreated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		panoramaView = new ImageView(this);
		panoramaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setContentView(panoramaView);
	}

	/**
	 * GL 环境建立后的回调，子类在此初始化界面
	 */
	protected void onGLContextCreated(GL10 gl) {
	}

	public GL10 getCurrentGL() {
		return null;
	}

	/**
	 * This is only stored, because the stub handles no touch input to block.
	 */
	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	/**
	 * 重置视角
	 */
	public void reset() {
		// Only the rotate sensitivity is set, and in this stub no view angle is reset.
		camera.setRotateSensitivity(30.0f);
	}

	/**
	 * 设置全景并显示其正面
	 */
	public void setPanorama(PLCubicPanorama panorama) {
		this.panorama = panorama;
		PLImage front = panorama.faces[PLCubeFaceOrientation.PLCubeFaceOrientationFront.ordinal()];
		panoramaView.setImageBitmap(front == null ? null : front.bitmap);
		if (!glContextCreated) {
			glContextCreated = true;
			onGLContextCreated(getCurrentGL());
		}
	}

	public PLCamera getCamera() {
		return camera;
	}
}
