// 代替 PanoramaGL 的 com.panoramagl.PLCubicPanorama（立方体全景，保存六个面的图片）。
package com.panoramagl;

import com.panoramagl.enumeration.PLCubeFaceOrientation;

import javax.microedition.khronos.opengles.GL10;

/**
 * 立方体全景
 */
public class PLCubicPanorama {

	final PLImage[] faces = new PLImage[PLCubeFaceOrientation.values().length];

	public void setImage(GL10 gl, PLImage image, PLCubeFaceOrientation face) {
		faces[face.ordinal()] = image;
	}
}
