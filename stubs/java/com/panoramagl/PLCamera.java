// 代替 PanoramaGL 的 com.panoramagl.PLCamera（全景的视角相机）。
package com.panoramagl;

/**
 * 全景相机
 */
public class PLCamera {

	private float rotateSensitivity = 30.0f;

	public void setRotateSensitivity(float rotateSensitivity) {
		this.rotateSensitivity = rotateSensitivity;
	}
}
