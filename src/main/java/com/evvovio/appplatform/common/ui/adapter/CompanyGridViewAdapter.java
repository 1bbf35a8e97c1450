/*
 * Grid adapter that binds each EPortalItemInfo to a cell holding an image and a name. Recycled
 * cells keep their child lookups in a ViewHolder stored as the view tag, so findViewById runs only
 * when a cell is first inflated. Image URLs are built by Utils.creatImageUrl with half the screen
 * width, which matches two cells per row.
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
import com.evvovio.appplatform.common.bean.EPortalItemInfo;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 企业模板网格分页中的一页（最多4项，图片 + 名称）
 */
public class CompanyGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<EPortalItemInfo> list;
    private final ImageLoader imageLoader;

    public CompanyGridViewAdapter(Context context, List<EPortalItemInfo> list, ImageLoader imageLoader) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated only when there is no recycled view; a recycled view is rebound
        // through the holder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.company_gridview_adapter, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.item_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EPortalItemInfo element = list.get(position);
        // The width passed is half the screen; on a screen 1080 pixels wide, for example, the URL
        // is requested for 540.
        imageLoader.displayImage(Utils.creatImageUrl(element.getItemImage(), BaseApplication.getInstance().getScreenWidth() / 2), viewHolder.img);
        viewHolder.name.setText(element.getItemName());
        return convertView;
    }

    /**
     * Caches the two child views of one cell so that rebinding skips the lookups.
     */
    class ViewHolder {
        private ImageView img;
        private TextView name;
    }
}
