// 代替 evvovio 框架（未公开发布）中的 com.evvovio.framework.util.StringHelper：字符串工具。
package com.evvovio.framework.util;

import java.net.URLDecoder;

/**
 * 字符串工具类
 */
public class StringHelper {

	/**
	 * 对 UTF-8 URL 编码的字符串解码，无法解码时原样返回
	 */
	public static String decodeStrfrmUTF8(String str) {
		if (str == null) {
			return null;
		}
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}
}
