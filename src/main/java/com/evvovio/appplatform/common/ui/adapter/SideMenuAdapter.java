/*
 * Fills side-menu rows with an icon and a category name, using the ImageLoader given at
 * construction. No holder is kept, so the two child views are looked up by id on every bind.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 侧边栏（侧滑）
 */
public class SideMenuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is kept by reference as passed. Changes the caller makes to it appear once the
     * adapter is notified.
     */
    private final List<Category> sideCates; //分类对象
    private final ImageLoader imageLoader;

    public SideMenuAdapter(Context context, List<Category> sliderCates, ImageLoader imageLoader) {
        this.context = context;
        this.sideCates = sliderCates;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because size() is called on it without a check.
        return  sideCates.size();
    }

    @Override
    public Object getItem(int position) {
        return sideCates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when there is no recycled row; the row's children are found
            // again on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.slider_item, null);
        }
        Category category = sideCates.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.slider_item_icon);
        TextView title = (TextView) convertView.findViewById(R.id.slider_item_title);

        imageLoader.displayImage(category.getImageUrl(), icon);
        title.setText(category.getCateName());
        return convertView;
    }
}
