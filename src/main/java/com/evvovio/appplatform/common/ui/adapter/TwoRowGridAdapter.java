/*
 * Subclass with no behaviour of its own: the context, categories and ImageLoader go unchanged to
 * CubeGridAdapter, which does all the binding.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;

import java.util.List;

/**
 * usage: 两行网格风格(new25)的图文适配器，绑定方式同 CubeGridAdapter
 */
public class TwoRowGridAdapter extends CubeGridAdapter {

    public TwoRowGridAdapter(Context context, List<Category> cateList, ImageLoader mLoader) {
        super(context, cateList, mLoader);
    }
}
