/*
 * Serializable record holding a single service name string, read through its getter.
 */
package com.evvovio.appplatform.hotel.bean;

import java.io.Serializable;

/**
 * 客房附加服务
 */
public class HotelAttrBean implements Serializable {

	private String name;// 名称：morning 早餐，bed 加床

	public String getName() {
		return name;
	}
}
