/*
 * Fills grid cells with categories. Each cell shows an image, a name and a column whose height is
 * a third of the screen width. The column's background comes from the category's color, or white
 * when none is set. Unlike the other adapters, images load from the category's raw URL through the
 * ImageLoader passed in, with no sizing. A ViewHolder travels with each cell as its tag.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 显示gridview的adapter
 */
public class ShowGridOneAdapter extends BaseAdapter {

    private List<Category> cateList;// 分类以及子分类集合
    private final Context mContext;// 上下文
    private final ImageLoader mLoader;// 单例模式的imageLoader

    /**
     * Shared field reassigned in every getView call. It only carries the holder from the
     * create-or-reuse branch to the binding below within one call.
     */
    private ViewHolder viewHolder;

    public ShowGridOneAdapter(Context context, List<Category> list, ImageLoader loader) {
        this.mContext = context;
        this.cateList = list;
        this.mLoader = loader;
    }

    @Override
    public int getCount() {
        // A null or empty list both give zero cells.
        return cateList != null && !cateList.isEmpty() ? cateList.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.common_gridview_adapter, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.item_img);
            viewHolder.column = (LinearLayout) convertView.findViewById(R.id.column);

            //get设备宽度得到背景高度
            int backgroundWidth = BaseApplication.getInstance().getScreenWidth() / 3;
            // The height is fixed only when a cell is created; for example, a 1080px-wide screen
            // gives 360px tall columns. Recycled cells keep the height they were given.
            viewHolder.column.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, backgroundWidth));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //判断是否有背景色 设置
        if (TextUtils.isEmpty(cateList.get(position).getBgcolor())) {
            // Looks up the column again by id instead of through the holder; it is the same view.
            LinearLayout mLayout = (LinearLayout) convertView.findViewById(R.id.column);
            // White is the fallback when the category has no color string.
            mLayout.setBackgroundColor(Utils.getSimpleColor("#ffffff"));
        } else {
            LinearLayout mLayout = (LinearLayout) convertView.findViewById(R.id.column);
            mLayout.setBackgroundColor(Utils.getSimpleColor(cateList.get(position).getBgcolor()));
        }
        // The tag is set after the branch for both new and recycled cells, so a new cell carries
        // its holder before it can be recycled.
        convertView.setTag(viewHolder);

        // The raw URL is passed straight to the loader with no width sizing.
        mLoader.displayImage(cateList.get(position).getImageUrl(), viewHolder.img);
        viewHolder.title.setText(cateList.get(position).getCateName());
        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private ImageView img;
        private LinearLayout column;
    }

}
