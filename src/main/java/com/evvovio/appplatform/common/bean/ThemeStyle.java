/*
 * Gathers an app's theme settings into one mutable holder: style names, a set of colours, menu
 * switches, payment account values and three open-ended extra slots. Every field is written only
 * by its setter and read back unchanged by its getter. No value is checked, defaulted or combined
 * with another here. Unlike the category and activity holders, it does not implement Serializable.
 */
package com.evvovio.appplatform.common.bean;

public class ThemeStyle {
    private String name;
    /**
     * These three payment values are plain strings stored and returned as given; the class
     * attaches no meaning to them beyond holding them together with the style data.
     */
    private String paymentId;
    private String paymentPrivateKEY;
    private String paymentUserName;
    /**
     * The three style fields are free strings; nothing here restricts them to a known set of
     * names.
     */
    private String homeStyle;
    private String albumStyle;
    private String detailStyle;
    /**
     * Colour fields are kept as strings in whatever notation the caller uses; no parsing or format
     * check happens, so an invalid colour passes through untouched.
     */
    private String menucolor;
    private String selmenucolor;
    private String unselmenucolor;
    private String listbgcolor;
    /**
     * The two menu settings are ints that read 0 until set; the class gives no meaning to
     * particular values.
     */
    private int bottomMenu;
    private int sideslipMenu;
    private String homeCateFontColor;
    private String titlebgcolor;
    private String titlefontcolor;
    private String listViewStyle;
    private String listitembgcolor;
    private String listitemtitlecolor;
    private String listitemdesccolor;
    /**
     * Three generic string slots with no fixed meaning in this class; whatever is stored is
     * returned as is.
     */
    private String expandOne;
    private String expandTwo;
    private String expandThree;
    /**
     * themeId, industryType and includeInformation are strings held alongside the style data and
     * are null until set.
     */
    private String themeId;
    private String industryType;
    private String includeInformation;
    /**
     * serviceType is an int that reads 0 when never set, which callers cannot tell apart from an
     * explicit 0.
     */
    private int serviceType;

    /**
     * viewbg is declared apart from the other colour fields but is handled the same way: stored
     * and returned unchanged, null until set.
     */
    private String viewbg;

    public String getAlbumStyle() {
        return albumStyle;
    }

    /**
     * Returns the int as stored; no conversion to a yes/no value happens here.
     */
    public int getBottomMenu() {
        return bottomMenu;
    }

    public String getDetailStyle() {
        return detailStyle;
    }

    public String getExpandOne() {
        return expandOne;
    }

    public String getExpandThree() {
        return expandThree;
    }

    public String getExpandTwo() {
        return expandTwo;
    }

    public String getHomeCateFontColor() {
        return homeCateFontColor;
    }

    public String getHomeStyle() {
        return homeStyle;
    }

    public String getIncludeInformation() {
        return includeInformation;
    }

    public String getIndustryType() {
        return industryType;
    }

    public String getListViewStyle() {
        return listViewStyle;
    }

    public String getListbgcolor() {
        return listbgcolor;
    }

    public String getListitembgcolor() {
        return listitembgcolor;
    }

    public String getListitemdesccolor() {
        return listitemdesccolor;
    }

    public String getListitemtitlecolor() {
        return listitemtitlecolor;
    }

    public String getMenucolor() {
        return menucolor;
    }

    public String getName() {
        return name;
    }

    public String getPaymentId() {
        return paymentId;
    }

    /**
     * Returns the stored key string itself; the class does no masking or encoding of it.
     */
    public String getPaymentPrivateKEY() {
        return paymentPrivateKEY;
    }

    public String getPaymentUserName() {
        return paymentUserName;
    }

    public String getSelmenucolor() {
        return selmenucolor;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getSideslipMenu() {
        return sideslipMenu;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getTitlebgcolor() {
        return titlebgcolor;
    }

    public String getTitlefontcolor() {
        return titlefontcolor;
    }

    public String getUnselmenucolor() {
        return unselmenucolor;
    }

    public String getViewbg() {
        return viewbg;
    }

    public void setAlbumStyle(String albumStyle) {
        this.albumStyle = albumStyle;
    }

    public void setBottomMenu(int bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    public void setDetailStyle(String detailStyle) {
        this.detailStyle = detailStyle;
    }

    public void setExpandOne(String expandOne) {
        this.expandOne = expandOne;
    }

    public void setExpandThree(String expandThree) {
        this.expandThree = expandThree;
    }

    public void setExpandTwo(String expandTwo) {
        this.expandTwo = expandTwo;
    }

    public void setHomeCateFontColor(String homeCateFontColor) {
        this.homeCateFontColor = homeCateFontColor;
    }

    public void setHomeStyle(String homeStyle) {
        this.homeStyle = homeStyle;
    }

    public void setIncludeInformation(String includeInformation) {
        this.includeInformation = includeInformation;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public void setListViewStyle(String listViewStyle) {
        this.listViewStyle = listViewStyle;
    }

    public void setListbgcolor(String listbgcolor) {
        this.listbgcolor = listbgcolor;
    }

    public void setListitembgcolor(String listitembgcolor) {
        this.listitembgcolor = listitembgcolor;
    }

    public void setListitemdesccolor(String listitemdesccolor) {
        this.listitemdesccolor = listitemdesccolor;
    }

    public void setListitemtitlecolor(String listitemtitlecolor) {
        this.listitemtitlecolor = listitemtitlecolor;
    }

    public void setMenucolor(String menucolor) {
        this.menucolor = menucolor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    /**
     * Overwrites any earlier key; passing null clears it.
     */
    public void setPaymentPrivateKEY(String paymentPrivateKEY) {
        this.paymentPrivateKEY = paymentPrivateKEY;
    }

    public void setPaymentUserName(String paymentUserName) {
        this.paymentUserName = paymentUserName;
    }

    public void setSelmenucolor(String selmenucolor) {
        this.selmenucolor = selmenucolor;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setSideslipMenu(int sideslipMenu) {
        this.sideslipMenu = sideslipMenu;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setTitlebgcolor(String titlebgcolor) {
        this.titlebgcolor = titlebgcolor;
    }

    public void setTitlefontcolor(String titlefontcolor) {
        this.titlefontcolor = titlefontcolor;
    }

    public void setUnselmenucolor(String unselmenucolor) {
        this.unselmenucolor = unselmenucolor;
    }

    public void setViewbg(String viewbg) {
        this.viewbg = viewbg;
    }

}
