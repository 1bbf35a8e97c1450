/*
 * Binds a list of Category items to rows that each show a loaded image, the category name and two
 * rounded backgrounds whose fill colours are set per row. getView inflates the row layout only
 * when no recycled view is given, caches the child views in a ViewHolder stored as the view's tag,
 * and rebinds all data on every call. The image comes through the ImageLoader passed to the
 * constructor, and the outer fill comes from the item's bgcolor string or, when that is empty,
 * from a fixed colour resource.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.List;

public class TemplateFullTextSemitransparentAdapter extends BaseAdapter {

    private ImageLoader mLoader;

    /**
     * Shared by all getView calls and only meaningful for the row currently being bound, since
     * each call overwrites it.
     */
    private ViewHolder viewHolder;

    private final List<Category> cateList;
    private final Context mContext;


    public TemplateFullTextSemitransparentAdapter(Context mContext, List<Category> list,
                                                  ImageLoader loader) {
        this.mContext = mContext;
        this.cateList = list;
        this.mLoader = loader;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getItem and getView are not asked for any
        // position in that case.
        return (cateList == null || cateList.isEmpty()) ? 0 : cateList.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null or range check of its own and relies on getCount having reported a matching
        // size.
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
            // Inflating with a null parent means the layout parameters of the row's root element
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.full_text_semitransparent_template_adapter, null);
            viewHolder.itemImg = (ImageView) convertView
                    .findViewById(R.id.item_img);
            viewHolder.itemName = (TextView) convertView
                    .findViewById(R.id.item_name);
            viewHolder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.relativeLayout);
            viewHolder.relativeLayout2=(RelativeLayout)convertView.findViewById(R.id.relativeLayout2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        mLoader.displayImage(cateList.get(position).getImageUrl(),
                viewHolder.itemImg);
        viewHolder.itemName.setText(cateList.get(position).getCateName());
        // Both backgrounds are cast to GradientDrawable, so the row layout must give these two
        // views shape drawables or a ClassCastException is thrown here.
        if(TextUtils.isEmpty(cateList.get(position).getBgcolor())){
            ((GradientDrawable) viewHolder.relativeLayout.getBackground()).setColor(mContext.getResources().getColor(R.color.white_eeeeee));
        }else{
            ((GradientDrawable) viewHolder.relativeLayout.getBackground()).setColor(Utils.getSimpleColor(cateList.get(position).getBgcolor()));
        }
        ((GradientDrawable) viewHolder.relativeLayout2.getBackground()).setColor(mContext.getResources().getColor(R.color.white));
        return convertView;
    }

    class ViewHolder {
        private ImageView itemImg;
        private TextView itemName;
        private RelativeLayout relativeLayout;
        private RelativeLayout relativeLayout2;
    }

}
