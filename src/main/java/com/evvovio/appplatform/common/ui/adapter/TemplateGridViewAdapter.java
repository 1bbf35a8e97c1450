/*
 * Builds cells for top-level Category items, inflating a fresh cell on every getView call without
 * reusing convertView. A few positions get their own background drawables, every cell shows the
 * category name over a partly transparent background, and the Category is stored as the view's tag
 * so a click handler can read it back from the view.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 一级菜单Adapter
 */
public class TemplateGridViewAdapter extends BaseAdapter {

    private List<Category> cateList;

    private Context mContext;

    public TemplateGridViewAdapter(Context mContext, List<Category> list) {
        this.mContext = mContext;
        this.cateList = list;
    }

    @Override
    public int getCount() {
        return (cateList == null || cateList.isEmpty()) ? 0 : cateList.size();
    }

    @Override
    public Object getItem(int position) {
        return cateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.common_homegridview_adapter, null);
        TextView itemName = (TextView) view.findViewById(R.id.item_wangge);
        // Special backgrounds go to the first, third, third-from-last and last cells, so with 6
        // items positions 0, 2, 3 and 5 change. Earlier branches win on overlap: with 3 items size
        // minus 3 is 0, so position 0 gets the first drawable.
        if (position == 0) {
            itemName.setBackgroundResource(R.drawable.text_bg_one);
        } else if (position == 2) {
            itemName.setBackgroundResource(R.drawable.text_bg_two);
        } else if (position == cateList.size() - 3) {
            itemName.setBackgroundResource(R.drawable.text_bg_three);
        } else if (position == cateList.size() - 1) {
            itemName.setBackgroundResource(R.drawable.text_bg_four);
        }
        itemName.setText(cateList.get(position).getCateName());
        // Alpha 80 of 255 is applied to whatever background the cell has, which must not be null.
        itemName.getBackground().setAlpha(80);
        view.setTag(cateList.get(position));
        return view;
    }
}
