/*
 * Subclass that adds no behaviour; all binding comes from ShowGridOneAdapter.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;

import java.util.List;

/**
 * usage: 栏目网格（图标 + 名称），绑定方式同 ShowGridOneAdapter
 */
public class GridViewAdapter extends ShowGridOneAdapter {

    /**
     * Passes every argument straight to ShowGridOneAdapter unchanged.
     */
    public GridViewAdapter(Context context, List<Category> cateList, ImageLoader mLoader) {
        super(context, cateList, mLoader);
    }
}
