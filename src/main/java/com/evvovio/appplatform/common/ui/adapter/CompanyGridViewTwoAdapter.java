/*
 * Column grid that binds cells exactly as ShowGridOneAdapter does, then may paint a cell's
 * background with a theme colour. The colour is applied only when the theme colour is non-zero and
 * the category has no bgcolor of its own.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;

import java.util.List;

/**
 * 企业模板的栏目网格，没有背景色的栏目使用主题色（colnumColor，0 表示无主题）
 */
public class CompanyGridViewTwoAdapter extends ShowGridOneAdapter {

    /**
     * The same list that is handed to the base class, kept here to read each category's bgcolor by
     * position.
     */
    private final List<Category> cateList;
    private final int colnumColor;

    public CompanyGridViewTwoAdapter(Context context, List<Category> list, ImageLoader loader, int colnumColor) {
        super(context, list, loader);
        this.cateList = list;
        this.colnumColor = colnumColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Both conditions must hold: with colnumColor 0 nothing changes, and a category with a
        // bgcolor keeps whatever the base binding set.
        if (colnumColor != 0 && TextUtils.isEmpty(cateList.get(position).getBgcolor())) {
            view.setBackgroundColor(colnumColor);
        }
        return view;
    }
}
