/*
 * Builds rows from news_item_blue_cube_horizontal for categories. Each row has an image loaded by
 * URL through the ImageLoader passed in, a title, and a background column. The column is filled
 * with the category's color, or the white resource color when none is set, and then drawn at alpha
 * 180 so the row is semitransparent. A ViewHolder in the row tag saves lookups on reuse.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 全半透明滚动新闻标题模板
 */
public class TemplateFullSemitransparentAdapter extends BaseAdapter {
    private List<Category> cateList;// 分类以及子分类集合
    private final Context mContext;// 上下文
    /**
     * Not final, but assigned only once, in the constructor.
     */
    private  ImageLoader mLoader ;// 单例模式的imageLoader

    /**
     * Shared field reassigned on every getView call; it carries the current row's holder only
     * within that call.
     */
    private ViewHolder viewHolder;


    public TemplateFullSemitransparentAdapter(Context context, List<Category> list,
            ImageLoader loader) {
        this.mContext = context;
        this.cateList = list;
        this.mLoader = loader;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return cateList == null || cateList.isEmpty() ? 0 : cateList.size();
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

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.news_item_blue_cube_horizontal, null);
            viewHolder.itemImg = (ImageView) convertView.findViewById(R.id.item_img);
            viewHolder.itemName = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.column = (LinearLayout) convertView.findViewById(R.id.column);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        mLoader.displayImage(cateList.get(position).getImageUrl(), viewHolder.itemImg);
        viewHolder.itemName.setText(cateList.get(position).getCateName());
        //判断是否有背景色 设置
        if(TextUtils.isEmpty(cateList.get(position).getBgcolor())){
            // With no category color, the column falls back to the white color from resources.
            viewHolder.column.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            viewHolder.column.setBackgroundColor(Utils.getSimpleColor(cateList.get(position).getBgcolor()));

        }
        // The alpha of 180 out of 255 leaves the background about 71% opaque. It is applied after
        // the color is set, on every bind.
        viewHolder.column.getBackground().setAlpha(180);
        return convertView;
    }

    class ViewHolder {
        private View convertView;
        private ImageView itemImg;
        private TextView itemName;
        private LinearLayout column;
    }

}
