/*
 * Adds nothing to ViewPager beyond its XML inflation constructor, so it behaves as a plain
 * ViewPager.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片滚动控件
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
