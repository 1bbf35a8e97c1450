/*
 * Binds a list of Category items to list rows, giving the first row, the second row, the
 * second-to-last row, the last row and the middle rows their own layouts. getItemViewType and
 * getView pick layouts by the same rules, so a recycled view handed back already has the right
 * layout and ViewHolder tag. Both paths store the holder in the shared viewHolder field, which
 * getView then fills with image, name, description and background colour.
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

/**
 * 介绍
 */
public class IntroductionAdapter extends BaseAdapter {

    private Context context;

    private List<Category> cateList;//分类对象

    private ImageLoader mLoader = null;

    /**
     * Holder of the row being bound, set on inflation or from the recycled view's tag, and read
     * later in the same getView call.
     */
    private ViewHolder viewHolder;


    public IntroductionAdapter(Context context, List<Category> cateList, ImageLoader loader) {
        this.context = context;
        this.cateList = cateList;
        this.mLoader = loader;
    }

    @Override
    public int getCount() {
        return cateList == null ? 0 : cateList.size();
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
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order, so with size 6 positions 0 to 5 map to 0, 1, 2, 2, 3, 4; in short
        // lists earlier checks win, e.g. with size 3 position 1 is type 1, not 3.
        int size = cateList.size();
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        if (position == size - 1) {
            return 4;
        }
        if (position == size - 2) {
            return 3;
        }
        return 2;
    }

    /**
     * Inflates without a parent, looks up the four views binding needs and tags the view with a
     * fresh holder that also becomes the current viewHolder.
     */
    public View getView(int layout) {
        viewHolder = new ViewHolder();
        View convertView = LayoutInflater.from(context)
                .inflate(layout, null);
        viewHolder.itemName = (TextView) convertView
                .findViewById(R.id.item_name);
        viewHolder.itemImg = (ImageView) convertView
                .findViewById(R.id.item_img);
        viewHolder.itemDes = (TextView) convertView.findViewById(R.id.item_description);
        viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
        convertView.setTag(viewHolder);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            int size = cateList.size();
            // Same precedence as getItemViewType: with size 2, row 1 still gets the second
            // template.
            switch (position) {
                case 0:
                    convertView = getView(R.layout.introduction_template_adapter_one);
                    break;
                case 1:
                    convertView = getView(R.layout.introduction_template_adapter_two);
                    break;
                default:
                    convertView = getView(R.layout.introduction_template_adapter_three);
                    // The middle template is inflated first and replaced for the last two rows;
                    // --size only changes the local copy, so it compares against the last index.
                    if (position == (size - 2)) {
                        convertView = getView(R.layout.introduction_template_adapter_four);
                    }
                    if (position == --size) {
                        convertView = getView(R.layout.introduction_template_adapter_five);
                    }
                    break;
            }
        } else {
            // A reused view already matches this position's type, so its tag holds the right
            // holder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置imageLoader的图片
        mLoader.displayImage(cateList.get(position).getImageUrl(), viewHolder.itemImg);
        //设置TextView上面得位置name
        viewHolder.itemName.setText(cateList.get(position).getCateName());
        //设置图片旁边的描述
        viewHolder.itemDes.setText(cateList.get(position).getDes());

        // The container's background must be a GradientDrawable for this cast; its fill colour is
        // reset for each item.
        GradientDrawable myGrad = (GradientDrawable) viewHolder.relativeLayout.getBackground();
        // An empty or null bgcolor gets a colour from Utils.getRandomColor, chosen anew on every
        // bind; otherwise the string goes through Utils.getSimpleColor.
        if (TextUtils.isEmpty(cateList.get(position).getBgcolor())) {
            myGrad.setColor(Utils.getRandomColor());
        } else {
            myGrad.setColor(Utils.getSimpleColor(cateList.get(position).getBgcolor()));
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView itemImg;
        private TextView itemName, itemDes;
        private RelativeLayout relativeLayout;

    }//end ViewHolder

}
