package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;

/**
 * 商品标签
 */
public class GoodsTag implements Serializable {

}
