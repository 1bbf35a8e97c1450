/*
 * Drawer list that binds rows as SideMenuAdapter does, then highlights the row whose position
 * equals the static NetEaseActivity.index. The highlight is read only while binding, so a change
 * of index shows only after the list is redrawn.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.ui.netease.NetEaseActivity;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 网易模板左侧抽屉菜单，当前选中项（NetEaseActivity.index）高亮
 */
public class MenuAdapter extends SideMenuAdapter {

    public MenuAdapter(Context context, List<Category> list, ImageLoader imageLoader) {
        super(context, list, imageLoader);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Both branches set a background, so a recycled row that was highlighted earlier is
        // cleared when it is rebound elsewhere.
        if (position == NetEaseActivity.index) {
            view.setBackgroundColor(view.getResources().getColor(R.color.gray_eeeeee));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }
}
