/*
 * Feeds a ViewPager with one ImageView per Banner, building all the views once in the constructor
 * and reusing them for every page. Each image carries its Banner as tag and this adapter as click
 * listener. A tap opens WebActivity with the banner's target_id when its type is 0, and
 * ArticleDetailActivity with its id otherwise. The page count comes from the built view list, so
 * changes to datas after construction reach the pager only if initialization rebuilds that list.
 */
package com.evvovio.appplatform.sell.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.appplatform.sell.bean.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页图片滚动
 *
 */
public class ImageAdapter extends PagerAdapter implements View.OnClickListener {
    private List<Banner> datas;
    private List<ImageView> bannersList;
    private Context context;
    private ImageLoader imageLoader;

    public ImageAdapter(Context context, List<Banner> datas) {
        this.context = context;
        this.datas = datas;
        imageLoader = BaseApplication.getInstance().getImageLoader();
        // imageLoader must be assigned before this call, since initialization starts loading every
        // image; datas must be non-null.
        initialization();
    }

    /**
     * Only detaches the page; the ImageView stays in bannersList and is added again by
     * instantiateItem.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return bannersList.size();
    }

    public void initialization() {
        // 1初始化view，初始化数据源
        bannersList = new ArrayList<ImageView>();
        for (int i = 0; i < datas.size(); i++) {
            Banner banner = datas.get(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView image = new ImageView(context);
            image.setLayoutParams(params);
            // onClick reads the banner back from this tag.
            image.setTag(banner);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setOnClickListener(this);
            // Each image is requested once here, not on each page display.
            imageLoader.displayImage(banner.getImgUrl(), image);

            bannersList.add(image);//图片存到一个集合内
        }

    }

    /**
     * A view can have only one parent, so any previous parent is removed before the view is added
     * to the pager. Exceptions are printed and the view is still returned.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        //这个方法返回的对象就是isViewFromObject方法的object
        try {
            // 如果View已经在 一个父组件，必须移除View，再加到viewpager中
            if (bannersList.get(position).getParent() != null) {
                ((ViewGroup) bannersList.get(position).getParent())
                        .removeView(bannersList.get(position));
            }
            ((ViewPager) container).addView(bannersList.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bannersList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {//判断是否由对象生成
        //object就是instantiateItem方法返回的对象
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // The cast relies on every image having its Banner set as tag in initialization.
        Banner banner = (Banner) v.getTag();
        if (banner.getType() == 0) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("webUrl", banner.getTarget_id());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.putExtra("articleId", banner.getId());
            context.startActivity(intent);
        }
    }
}
