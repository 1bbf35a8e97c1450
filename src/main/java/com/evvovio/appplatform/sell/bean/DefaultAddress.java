/*
 * Plain mutable holder of five address strings, each exposed by a getter and setter that store and
 * return the reference as given.
 */
package com.evvovio.appplatform.sell.bean;

public class DefaultAddress {
	/**
	 * Bean accessor names follow the field names exactly, underscores included, so renaming a
	 * field renames its getter and setter too.
	 */
	private String address_id;
	private String addressdetail;
	private String best_time;
	private String consignee;
	private String mobile;
	public String getAddress_id() {
		return address_id;
	}
	public String getAddressdetail() {
		return addressdetail;
	}
	public String getBest_time() {
		return best_time;
	}
	public String getConsignee() {
		return consignee;
	}
	public String getMobile() {
		return mobile;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public void setAddressdetail(String addressdetail) {
		this.addressdetail = addressdetail;
	}
	public void setBest_time(String best_time) {
		this.best_time = best_time;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
