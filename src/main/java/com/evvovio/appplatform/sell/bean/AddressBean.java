/*
 * Region entry (province, city or district), read-only; an id the parser never sets stays 0.
 */
package com.evvovio.appplatform.sell.bean;

/**
 * 地区
 */
public class AddressBean {

	private int region_id;// 地区id
	private String region_name;// 地区名称

	public int getRegion_id() {
		return region_id;
	}

	public String getRegion_name() {
		return region_name;
	}
}
