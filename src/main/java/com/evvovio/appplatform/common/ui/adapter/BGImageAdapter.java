package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 模板背景幻灯片：显示 assets/viewflow 下的本地图片
 */
public class BGImageAdapter extends PagerAdapter {

    private final LayoutInflater mInflater;
    private final List<String> list;// assets 中的图片路径
    private final ImageLoader imageLoader;

    public BGImageAdapter(Context context, List<String> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.imageLoader = BaseApplication.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) mInflater.inflate(R.layout.fullscreen_template_adapter, container, false);
        imageLoader.displayImage("assets://" + list.get(position), imageView);
        // The view is inflated without attaching, then added here by hand so that the same
        // instance can be returned as the page key.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
