/*
 * Serializable city record with an id and a name, exposed through getters only, with no setters.
 */
package com.evvovio.appplatform.hotel.bean;

import java.io.Serializable;

/**
 * 酒店城市
 */
public class HotelAddressBean implements Serializable {

	private String id;// 城市id
	private String name;// 名称

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
