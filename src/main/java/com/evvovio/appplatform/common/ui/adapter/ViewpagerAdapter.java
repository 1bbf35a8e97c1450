/*
 * Pager adapter over pages whose views are already built. Each page is the list element itself: it
 * is added to the container when the page is created and removed when it is destroyed. Identity
 * serves as the page key.
 */
package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 企业模板网格分页：每页是一个已经建好的 View
 */
public class ViewpagerAdapter extends PagerAdapter {

    private final List<View> views;

    /**
     * The context argument is not stored or used.
     */
    public ViewpagerAdapter(List<View> views, Context context) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The same instance is added each time its page is instantiated; a view can have only one
        // parent, so the removal in destroyItem must come before it is added again.
        container.addView(view);
        return view;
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
