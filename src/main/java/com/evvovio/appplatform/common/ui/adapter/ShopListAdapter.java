/*
 * Fills each row with a Category's image and name and, when it has children, a grid of child
 * categories drawn by TextAdapter. All rows use one layout and reuse views through the ViewHolder
 * kept as the view's tag. Tapping a row asks AppConfig.intentConfig for an Intent for that
 * category and starts an activity only when the Intent names a component.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.utils.AppConfig;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 购物商城adapter
 */
public class ShopListAdapter extends BaseAdapter {
    private List<Category> cateList;// 分类以及子分类集合
    private final Context mContext;// 上下文
    private final ImageLoader mLoader;// 单例模式的imageLoader

    public ShopListAdapter(Context context, List<Category> list,
                           ImageLoader cacheImgLoader) {
        this.mContext = context;
        this.cateList = list;
        this.mLoader = cacheImgLoader;
    }

    public int getCount() {
        // Null and empty lists both give zero rows.
        return cateList != null && !cateList.isEmpty() ? cateList.size() : 0;
    }

    public Object getItem(int position) {
        return cateList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            // 使用ViewHolder优化Adapter
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.shoplist_item, null);
            viewHolder.colnum = (LinearLayout) convertView
                    .findViewById(R.id.colnum);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.titleImg = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.childGrid = (GridView) convertView.findViewById(R.id.grid);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new TextAdapter is built on every bind so the grid always shows this row's children.
        if (cateList.get(position).getChildList() != null && cateList.get(position).getChildList().size() > 0) {
            viewHolder.childGrid.setVisibility(View.VISIBLE);
            //TextAdapter 适配器的title跟背景会变
            viewHolder.childGrid.setAdapter(new TextAdapter(mContext, cateList.get(position).getChildList()));
        } else {
            // Clearing the adapter keeps a recycled row from holding the previous category's
            // children.
            viewHolder.childGrid.setVisibility(View.GONE);
            viewHolder.childGrid.setAdapter(null);
        }
        //给title 图片设置图片链接
        mLoader.displayImage(cateList.get(position).getImageUrl(), viewHolder.titleImg);
        viewHolder.title.setText(cateList.get(position).getCateName());

        // A new listener replaces the one left from the view's earlier position; it reads cateList
        // at click time with the captured position.
        viewHolder.colnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = AppConfig.intentConfig(cateList.get(position), mContext);
                // No activity is started when intentConfig returns an Intent without a target
                // component.
                if (intent.getComponent() != null) {
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private LinearLayout colnum;
        private ImageView titleImg;
        private GridView childGrid;
    }

}
