/*
 * Subclass that adds no behaviour; all binding comes from ShowGridOneAdapter.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;

import java.util.List;

/**
 * usage: 图片网格模板第9个起的栏目（两列），绑定方式同 ShowGridOneAdapter
 */
public class ShopTwoAdapter extends ShowGridOneAdapter {

    /**
     * Passes every argument straight to ShowGridOneAdapter unchanged.
     */
    public ShopTwoAdapter(Context context, List<Category> cateList, ImageLoader mLoader) {
        super(context, cateList, mLoader);
    }
}
