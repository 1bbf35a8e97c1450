/*
 * Grid of text cells, one per subcategory. Each cell shows the category name on a background
 * colour, and a click opens the screen that AppConfig.intentConfig picks for that category. The
 * click listener is attached during binding, so a cell always acts for the category it currently
 * shows.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 购物商城子分类的文字格子：标题与背景色随子分类变化，点击进入该子分类
 */
public class TextAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Category> cateList;

    public TextAdapter(Context context, List<Category> list) {
        this.mContext = context;
        this.cateList = list;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid.
        return cateList != null ? cateList.size() : 0;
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
        // Recycled cells are cast back directly, because the inflated layout's root is a TextView.
        TextView title = (TextView) convertView;
        if (title == null) {
            title = (TextView) LayoutInflater.from(mContext).inflate(R.layout.shoplist_text_item, parent, false);
        }
        final Category category = cateList.get(position);
        title.setText(category.getCateName());
        // A category without a bgcolor gets Utils.getRandomColor, drawn again each time the cell
        // is bound; otherwise its own colour string is parsed by Utils.getSimpleColor.
        if (TextUtils.isEmpty(category.getBgcolor())) {
            title.setBackgroundColor(Utils.getRandomColor());
        } else {
            title.setBackgroundColor(Utils.getSimpleColor(category.getBgcolor()));
        }
        // Replaced on every bind, so a recycled cell never opens the previous category.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AppConfig.intentConfig(category, mContext);
                // Nothing is launched when no intent is built or the intent names no target
                // component.
                if (intent != null && intent.getComponent() != null) {
                    mContext.startActivity(intent);
                }
            }
        });
        return title;
    }
}
