/*
 * Subclass that adds no behaviour; all binding comes from CubeGridAdapter.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;

import java.util.List;

/**
 * usage: 双排风格(10931)的图文适配器，绑定方式同 CubeGridAdapter
 */
public class DoubleRowAdapter extends CubeGridAdapter {

    /**
     * Passes every argument straight to CubeGridAdapter unchanged.
     */
    public DoubleRowAdapter(Context context, List<Category> cateList, ImageLoader mLoader) {
        super(context, cateList, mLoader);
    }
}
