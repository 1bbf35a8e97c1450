// 代替 ShareSDK 的 cn.sharesdk.framework.ShareSDK（SDK 初始化，此处无需初始化）。
package cn.sharesdk.framework;

import android.content.Context;

/**
 * ShareSDK 入口
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
