/*
 * Holds one facility category as a plain list of item strings, which stays null when nothing fills
 * it.
 */
package com.evvovio.appplatform.hotel.bean;

import java.util.List;

/**
 * 酒店设施服务的一类
 */
public class Reserve {

	private List<String> reserveTypeList;// 各项

	public List<String> getReserveTypeList() {
		return reserveTypeList;
	}
}
