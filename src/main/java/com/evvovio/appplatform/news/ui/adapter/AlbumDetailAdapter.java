/*
 * Shows a list of Photo items as rows with a picture and a title, reusing rows through a
 * ViewHolder kept in each row's tag. The image loader and theme style are fetched once from the
 * application singleton in the constructor and shared by every row. getView applies the theme
 * colours again on every bind, so recycled rows are coloured too, then passes the picture URL to
 * the image loader and sets the title.
 */
package com.evvovio.appplatform.news.ui.adapter;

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
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.hlspt.R;

import java.util.List;

public class AlbumDetailAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied. getCount reports 0 when it is null, so the list view never
     * asks getItem for a position.
     */
    private final List<Photo> datas;
    private final LayoutInflater mInflater;
    private final ImageLoader imageLoader;
    private final ThemeStyle themeStyle;

    public AlbumDetailAdapter(Context context, List<Photo> datas) {
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
        this.imageLoader = BaseApplication.getInstance().getImageLoader();
        this.themeStyle = BaseApplication.getInstance().getThemeStyle();
    }

    @Override
    public int getCount() {
        if (datas != null) {
            return datas.size();
        }
        return 0;
    }

    @Override
    public Photo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Photo photo = getItem(position);

        ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.news_item_photo, null);
            mHolder.photoImage = (ImageView) convertView.findViewById(R.id.item_photo_image);
            mHolder.photoTitle = (TextView) convertView.findViewById(R.id.item_photo_title);
            mHolder.photoLayout = (LinearLayout) convertView.findViewById(R.id.item_photo_layout);
            // Storing the holder as the tag lets the else branch skip the three findViewById
            // lookups when a row is recycled.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // A colour is set only when the theme supplies a non-empty value; otherwise the row keeps
        // its layout colour or the one from an earlier bind.
        if (themeStyle != null) {
            if (!TextUtils.isEmpty(themeStyle.getListitembgcolor())) {
                mHolder.photoLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListitembgcolor()));
            }
            if (!TextUtils.isEmpty(themeStyle.getListitemtitlecolor())) {
                mHolder.photoTitle.setTextColor(Utils.getSimpleColor(themeStyle.getListitemtitlecolor()));
            }
        }

        // The URL is built from the photo's picUrl together with the target image view, and the
        // loader then fetches it and shows it in that view asynchronously.
        imageLoader.displayImage(Utils.creatImageUrl(photo.getPicUrl(), mHolder.photoImage), mHolder.photoImage);
        mHolder.photoTitle.setText(photo.getTitle());
        return convertView;
    }

    class ViewHolder {
        private ImageView photoImage;
        private TextView photoTitle;
        private LinearLayout photoLayout;
    }
}
