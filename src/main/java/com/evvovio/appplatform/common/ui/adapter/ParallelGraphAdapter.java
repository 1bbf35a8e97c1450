/*
 * Lays out categories as rows split between a colored title block and an image, a third of the
 * screen width for the title and the rest for the image, with the two sides trading places from
 * one row to the next. Row height is a fifth of the screen height left after a fixed 60dp strip.
 * Each title gets the category's background color, or a random one when none is set. The image is
 * requested through the shared ImageLoader at a URL sized to the image width. refreshData swaps in
 * a new list and redraws.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 样式：平行四边形
 */
public class ParallelGraphAdapter extends BaseAdapter {

    private List<Category> categotylist = new ArrayList<>();//分类对象
    private final static int NUMBER_EVEN = 0;//偶数
    private final static int NUMBER_ODD = 1;//奇数
    private final static int DIVISOR_GETMOD = 2;//用于取模的除数
    /**
     * The title block gets width / 3 and the image gets the remainder, width - width / 3.
     */
    private final static int DIVISOR_GETWIDTH = 3;//用于获取宽度的除数
    private final Context context;
    private final ImageLoader imageLoader;

    public ParallelGraphAdapter(List<Category> categotylist, Context context) {
        this.categotylist = categotylist;
        this.context = context;
        this.imageLoader = BaseApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return categotylist == null ? 0 : categotylist.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_template_pgraph_item, null);
            viewHolder.vTitle = (TextView) convertView
                    .findViewById(R.id.item_title);
            viewHolder.vImg = (ImageView) convertView
                    .findViewById(R.id.item_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Sizes are recomputed from the display on every bind, so rows follow the screen size at
        // the time they are drawn.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //得到宽、高
        int width = wm.getDefaultDisplay().getWidth();
        // The density turns 60dp into pixels, and the + 0.5f rounds to the nearest pixel.
        final float scale = context.getResources().getDisplayMetrics().density;
        //得到屏幕剩余的高度
        int residueHeight = wm.getDefaultDisplay().getHeight()
                - (int) (60 * scale + 0.5f);
        //得到高度
        int height = residueHeight / 5;

        //实例化布局参数
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                width / 3, height);
        // Example: on a 1080x1920 screen at density 3, the strip is (int) 180.5 = 180, leaving
        // 1740, so the height is 348, the title is 360 wide and the image is 720 wide.
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
                width - width / 3, height);
        //(position + 1) % 2 ：奇数偶数
        switch ((position + 1) % 2) {
            // Position 0 gives (0+1)%2 = 1 and takes the odd case with the title on the left.
            // Position 1 gives 0 and puts the image on the left with the title to its right.
            case NUMBER_EVEN://偶数
                imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_img);

                // A 6px gap sits on the right of whichever block comes first.
                imgLayoutParams.rightMargin = 6;
                break;
            case NUMBER_ODD://奇数
                titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                imgLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_title);

                titleLayoutParams.rightMargin = 6;
                break;
        }
        // The params are reset on every bind because a recycled row may have been laid out for the
        // other parity.
        viewHolder.vTitle.setLayoutParams(titleLayoutParams);
        viewHolder.vImg.setLayoutParams(imgLayoutParams);

        // 设置item的数据
        Category element = categotylist.get(position);
        //判断是否有背景色 设置
        if (TextUtils.isEmpty(element.getBgcolor())) {
            // A fresh random color is drawn on each bind, so an uncolored title can change color
            // when its row is rebound.
            viewHolder.vTitle.setBackgroundColor(Utils.getRandomColor());
        } else {
            viewHolder.vTitle.setBackgroundColor(Utils.getSimpleColor(element.getBgcolor()));
        }
        viewHolder.vTitle.setText(element.getCateName());
        // This matches the image's layout width, so the requested image fits the block.
        int imgWidth = width - width / DIVISOR_GETWIDTH;
        imageLoader.displayImage(Utils.creatImageUrl(element.getImageUrl(), imgWidth), viewHolder.vImg);

        return convertView;
    }

    /**
     * Replaces the list reference read by getCount and getView, then asks the view to redraw.
     */
    public void refreshData(List<Category> list) {
        this.categotylist = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView vImg;
        private TextView vTitle;
    }

}
