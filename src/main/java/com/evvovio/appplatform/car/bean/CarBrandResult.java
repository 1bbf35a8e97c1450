/*
 * Response object that adds a list of car brands to the base response fields.
 */
package com.evvovio.appplatform.car.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.util.List;

public class CarBrandResult extends BaseResponse {
	private List<CarBrand> CarBrand;

}
