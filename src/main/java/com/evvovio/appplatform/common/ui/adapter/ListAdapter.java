/*
 * Binds a list of EPortalItemInfo entries to rows inflated from listview_item_template_one, and
 * keeps each row's child views in a ViewHolder stored as the row's tag so recycled rows skip the
 * lookups. The type flag given at construction picks the row form. When it is true, a row shows
 * the name, an image loaded through the application's shared ImageLoader at a URL sized to the
 * screen width, and the description. When it is false, only the name is shown.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.EPortalItemInfo;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.List;

public class ListAdapter extends BaseAdapter {
    private Context context;
    private List<EPortalItemInfo> aritcleList;// 文章对象
    private ImageLoader imageLoader;
    /**
     * True shows image and description under the name; false hides both parts so the row holds
     * only the title.
     */
    private boolean type;//isLandloadImg

    public ListAdapter(Context context,
                       List<EPortalItemInfo> aritcleList, Boolean type) {
        this.context = context;
        this.aritcleList = aritcleList;
        this.imageLoader = BaseApplication.getInstance().getImageLoader();
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view draws nothing rather than calling into the
        // list.
        return aritcleList != null ? aritcleList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return aritcleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its four child views looked up once; a recycled row gets the
        // same holder back from its tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_item_template_one, null);
            viewHolder.imgLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_litpic_layout);
            viewHolder.img = (ImageView) convertView
                    .findViewById(R.id.item_litpic);

            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.item_title);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.item_description);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 设置name
        EPortalItemInfo element = aritcleList.get(position);
        viewHolder.name.setText(element.getItemName());
        if (type) {
            imageLoader.displayImage(Utils.creatImageUrl(element.getItemImage(), BaseApplication.getInstance().getScreenWidth()), viewHolder.img);
            viewHolder.content.setText(element.getDesc());
        } else {
            // GONE removes the image container and the description from layout, not just from
            // sight, so the row shrinks to the title.
            viewHolder.imgLayout.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView content;
        private LinearLayout imgLayout;
    }

}
