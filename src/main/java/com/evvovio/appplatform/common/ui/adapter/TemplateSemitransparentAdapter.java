/*
 * Subclass that adds no behaviour; all binding comes from TemplateFullSemitransparentAdapter.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;

import java.util.List;

/**
 * usage: 半透明模板的栏目适配器，绑定方式同 TemplateFullSemitransparentAdapter
 */
public class TemplateSemitransparentAdapter extends TemplateFullSemitransparentAdapter {

    /**
     * Passes every argument straight to TemplateFullSemitransparentAdapter unchanged.
     */
    public TemplateSemitransparentAdapter(Context context, List<Category> cateList, ImageLoader mLoader) {
        super(context, cateList, mLoader);
    }
}
