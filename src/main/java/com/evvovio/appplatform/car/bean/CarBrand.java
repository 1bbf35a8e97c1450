package com.evvovio.appplatform.car.bean;

/**
 * 汽车品牌
 */
public class CarBrand {

}
