/*
 * Shows categories as CommonItemView rows with an image, title and description. Each view serves
 * as its own tag, so a recycled row comes back as the same CommonItemView. Images go through the
 * application's shared ImageLoader at a URL sized to the screen width, and refreshData swaps the
 * list and redraws.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CommonItemView;

import java.util.ArrayList;
import java.util.List;

public class PartAdapter extends BaseListAdapter<Category> {
    private List<Category> categotylist = new ArrayList<>();
    private Context context;
    private ImageLoader imageLoader;

    /**
     * Leaves context, list and imageLoader unset; only the two-argument constructor prepares
     * everything getView reads.
     */
    public PartAdapter() {
    }

    public PartAdapter(Context context, List<Category> list) {
        this.context = context;
        this.categotylist = list;
        this.imageLoader = BaseApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return categotylist != null ? categotylist.size() : 0;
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
        CommonItemView viewHolder;
        if (convertView == null) {
            viewHolder = new CommonItemView(context);
            // The view tags itself, so getTag on a recycled convertView returns that same
            // CommonItemView.
            viewHolder.setTag(viewHolder);
        } else {
            viewHolder = (CommonItemView) convertView.getTag();
        }
        // 设置item的数据
        Category element = categotylist.get(position);
        // Every bind requests the image at the full screen width, whatever the row's actual size.
        imageLoader.displayImage(Utils.creatImageUrl(element.getImageUrl(), BaseApplication.getInstance().getScreenWidth()), viewHolder.getImageView());

        viewHolder.setTitleText(element.getCateName());
        viewHolder.setDescText(element.getDes());

        // Returns the item view itself, which is the same object as convertView on reuse.
        return viewHolder;
    }

    @Override
    public void refreshData(List<Category> list) {
        // Takes the caller's list by reference, so later changes to it show after the next notify.
        this.categotylist = list;
        notifyDataSetChanged();
    }

}
