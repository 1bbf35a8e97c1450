// 代替 PanoramaGL 的 com.panoramagl.enumeration.PLCubeFaceOrientation（立方体全景的六个面）。
package com.panoramagl.enumeration;

/**
 * 立方体的面
 */
public enum PLCubeFaceOrientation {
	PLCubeFaceOrientationFront, PLCubeFaceOrientationBack, PLCubeFaceOrientationLeft, PLCubeFaceOrientationRight, PLCubeFaceOrientationUp, PLCubeFaceOrientationDown
}
