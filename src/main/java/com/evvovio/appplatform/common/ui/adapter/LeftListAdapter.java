/*
 * Subclass that adds no behaviour; all binding comes from SideMenuAdapter.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;

import java.util.List;

/**
 * usage: 左侧列表模板的栏目列表（图标 + 名称），绑定方式同 SideMenuAdapter
 */
public class LeftListAdapter extends SideMenuAdapter {

    /**
     * Passes every argument straight to SideMenuAdapter unchanged.
     */
    public LeftListAdapter(Context context, List<Category> cateList, ImageLoader mLoader) {
        super(context, cateList, mLoader);
    }
}
