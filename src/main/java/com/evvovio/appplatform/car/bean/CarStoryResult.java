/*
 * Response type adding a single CarStory, the store details, to BaseResponse.
 */
package com.evvovio.appplatform.car.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * 4S店信息(getCarStoryInfo)
 */
public class CarStoryResult extends BaseResponse {

	private CarStory storeBaseInfo;// 店铺信息

	public CarStory getStoreBaseInfo() {
		return storeBaseInfo;
	}
}
