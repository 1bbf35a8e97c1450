/*
 * Hot search keyword ordered by name; String.valueOf makes a null name compare as the text "null"
 * instead of throwing.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * 热门搜索词
 */
public class HotKeyWord implements Comparable<HotKeyWord> {

	private String name;// 关键字

	public String getName() {
		return name;
	}

	@Override
	public int compareTo(HotKeyWord another) {
		return String.valueOf(name).compareTo(String.valueOf(another.name));
	}
}
