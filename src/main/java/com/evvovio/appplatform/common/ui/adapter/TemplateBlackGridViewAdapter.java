/*
 * Subclass that adds no behaviour; all binding comes from TemplateGridViewAdapter.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;

import com.evvovio.appplatform.common.bean.Category;

import java.util.List;

/**
 * 全屏图片模板的文字网格，绑定方式同 TemplateGridViewAdapter
 */
public class TemplateBlackGridViewAdapter extends TemplateGridViewAdapter {

    /**
     * Passes both arguments straight to TemplateGridViewAdapter unchanged.
     */
    public TemplateBlackGridViewAdapter(Context mContext, List<Category> list) {
        super(mContext, list);
    }
}
