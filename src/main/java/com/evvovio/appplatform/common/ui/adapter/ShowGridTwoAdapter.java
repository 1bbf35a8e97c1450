/*
 * Subclass that adds no behaviour; all binding comes from ShowGridOneAdapter.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;

import java.util.List;

/**
 * usage: 混搭模板下边的网格，绑定方式同 ShowGridOneAdapter
 */
public class ShowGridTwoAdapter extends ShowGridOneAdapter {

    /**
     * Passes every argument straight to ShowGridOneAdapter unchanged.
     */
    public ShowGridTwoAdapter(Context context, List<Category> cateList, ImageLoader mLoader) {
        super(context, cateList, mLoader);
    }
}
