/*
 * Holds a user's account data (id, name, password, avatar image, points and a default delivery
 * address) as mutable fields that are set and read back unchanged.
 */
package com.evvovio.appplatform.common.bean;

import com.evvovio.appplatform.sell.bean.DefaultAddress;

public class UserInfo {

    /**
     * Holds a reference to the address object given, not a copy, so later changes to that object
     * show here; it is null until set.
     */
    private DefaultAddress defaultAddress;
    /**
     * Points total as an int, 0 until set; nothing here guards against negative values.
     */
    private int integral_amount;
    private String password;
    private String userImg;
    private String userid;
    private String username;
    public DefaultAddress getDefaultAddress() {
        return defaultAddress;
    }
    public int getIntegral_amount() {
        return integral_amount;
    }
    public String getPassword() {
        return password;
    }
    public String getUserImg() {
        return userImg;
    }
    public String getUserid() {
        return userid;
    }
    public String getUsername() {
        return username;
    }
    public void setDefaultAddress(DefaultAddress defaultAddress) {
        this.defaultAddress = defaultAddress;
    }
    public void setIntegral_amount(int integral_amount) {
        this.integral_amount = integral_amount;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    
    
}
