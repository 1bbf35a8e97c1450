/*
 * Response body pairing one GoodDetail with a list of GoodSpac entries on top of BaseResponse's
 * inherited fields. setSpec stores the given list reference, so later changes to that list show
 * through getSpec.
 */
package com.evvovio.appplatform.sell.bean;

import com.evvovio.framework.vo.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ProductDetail extends BaseResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private GoodDetail detail;

	private List<GoodSpac> spec;


	public GoodDetail getDetail() {
		return detail;
	}


	public List<GoodSpac> getSpec() {
		return spec;
	}


	public void setDetail(GoodDetail detail) {
		this.detail = detail;
	}


	public void setSpec(List<GoodSpac> spec) {
		this.spec = spec;
	}



}
