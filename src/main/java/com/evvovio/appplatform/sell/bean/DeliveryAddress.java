/*
 * Serializable mutable holder for one delivery address: free-text address lines, region names each
 * paired with a separate id string, contact numbers, zipcode and an int default flag. Every
 * accessor simply stores or returns the field, with no checks or conversion.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and streams written before the change then fail to deserialize.
 */
public class DeliveryAddress implements Serializable {
    private String address;
    private String address_id;
    private String address_name;
    private String best_time;
    private String city;
    /**
     * The region names and their ids are set independently, so nothing keeps city and cityId,
     * district and districtId, or province and provinceId consistent with each other.
     */
    private String cityId;
    private String consignee;
    private String district;
    private String districtId;
    /**
     * A primitive int, so an address whose flag was never set reads as 0 rather than null; the
     * code assigns no meaning to particular values.
     */
    private int is_default;
    private String mobile;
    private String province;
    private String provinceId;
    private String tel;
    private String zipcode;

    public String getAddress() {
        return address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getAddress_name() {
        return address_name;
    }

    public String getBest_time() {
        return best_time;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrictId() {
        return districtId;
    }

    /**
     * Never returns null, unlike every other getter here, because the field is primitive.
     */
    public int getIs_default() {
        return is_default;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getTel() {
        return tel;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public void setBest_time(String best_time) {
        this.best_time = best_time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    /**
     * Stores any int unchecked, including negatives.
     */
    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
