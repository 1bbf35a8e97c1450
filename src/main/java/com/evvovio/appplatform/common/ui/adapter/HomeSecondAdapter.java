/*
 * Adapter that lists categories, each row showing a title, a description and an image loaded by
 * the application's shared ImageLoader. Rows are recycled through a ViewHolder kept in the view
 * tag. refreshData swaps in a new list and redraws. getView needs context and imageLoader, and
 * only the two-argument constructor sets them, so the no-argument constructor leaves an adapter
 * that can report an empty count but cannot bind rows.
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
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSecondAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount returns 0 before any data arrives.
     */
    private List<Category> categotylist = new ArrayList<>();
    private ImageLoader imageLoader;

    public HomeSecondAdapter() {
    }

    public HomeSecondAdapter(List<Category> list, Context context) {
        // The list is stored by reference; later changes to it by the caller show up after the
        // next notify.
        this.categotylist = list;
        this.context = context;
        imageLoader = BaseApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        // refreshData may store null, which is treated as an empty list.
        return categotylist == null ? 0 : categotylist.size();
    }

    @Override
    public Object getItem(int position) {
        return categotylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the row's root layout params from XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_template_two_item, null);
            holder.vTitle = (TextView) convertView.findViewById(R.id.item_title);
            holder.vDescription = (TextView) convertView.findViewById(R.id.item_description);
            holder.vImg = (ImageView) convertView.findViewById(R.id.item_litpic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind reads the category again, so a recycled row always shows the current
        // position's data.
        Category category = categotylist.get(position);
        holder.vTitle.setText(category.getCateName());
        holder.vDescription.setText(category.getDes());
        imageLoader.displayImage(category.getImageUrl(), holder.vImg);
        return convertView;
    }

    /**
     * Replaces the reference without copying, then redraws.
     */
    public void refreshData(List<Category> list) {
        this.categotylist = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView vTitle;
        private TextView vDescription;
        private ImageView vImg;
    }
}
