/*
 * Renders search results (CommonInfo) as rows inflated from listview_item_template_two, each with
 * a title, description and thumbnail. A ViewHolder kept in the row tag saves the child lookups on
 * reuse. Thumbnails load through the shared ImageLoader at a URL sized to the screen width.
 * refreshData swaps in a new result list and redraws.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.CommonInfo;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.List;

public class SearchResultAdapter extends BaseListAdapter<CommonInfo> {

    private Context context;
    private List<CommonInfo> resultList;// 结果listView的数据
    private ImageLoader imageLoader;

    /**
     * Leaves context, list and loader unset; getView needs the two-argument constructor.
     */
    public SearchResultAdapter() {
    }

    public SearchResultAdapter(Context context, List<CommonInfo> list) {
        this.context = context;
        this.resultList = list;
        this.imageLoader = BaseApplication.getInstance().getImageLoader();
    }

    public int getCount() {
        // A null result list shows as zero rows.
        return resultList != null ? resultList.size() : 0;
    }

    public Object getItem(int position) {
        return resultList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflation and lookups run only for new rows; recycled rows reuse the holder from their
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_item_template_two, null);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.item_title);
            viewHolder.desc = (TextView) convertView
                    .findViewById(R.id.item_description);
            viewHolder.photoImage = (ImageView) convertView
                    .findViewById(R.id.item_litpic);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 设置item的数据
        CommonInfo searchResultInfo = resultList.get(position);
        viewHolder.title.setText(searchResultInfo.getTitle());
        viewHolder.desc.setText(searchResultInfo.getDesc());
        // The litpic path is turned into a URL sized to the full screen width before loading.
        imageLoader.displayImage(Utils.creatImageUrl(searchResultInfo.getLitpic(), BaseApplication.getInstance().getScreenWidth()),
                viewHolder.photoImage);
        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private TextView desc;
        private ImageView photoImage;
    }

    @Override
    public void refreshData(List<CommonInfo> list) {
        // Replaces the list that getCount and getView read, then triggers a redraw.
        this.resultList = list;
        notifyDataSetChanged();

    }

}
