/*
 * First-run guide. It builds one full-stretch image page for each file that AssetManager.list
 * returns for the guidepager assets folder, then shows those pages in a ViewPager with a circle
 * indicator. The entry button appears only on the last page, and clicking it calls the listener
 * set through setOnSkipGuideListenter.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvovio.hlspt.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 首次进入时的引导页,图片来自assets/guidepager/,最后一页点击进入
 */
public class AppGuideLayout extends FrameLayout {

    private static final String GUIDE_DIR = "guidepager";
    /**
     * Can be null; a click before a listener is set does nothing.
     */
    private OnSkipGuideListenter onSkipGuideListenter;

    public AppGuideLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.common_guide_layout, this);
        final List<View> pages = new ArrayList<View>();
        try {
            // Pages follow the order in which the asset list returns names, and every file in the
            // folder is decoded as an image.
            for (String name : context.getAssets().list(GUIDE_DIR)) {
                InputStream in = context.getAssets().open(GUIDE_DIR + "/" + name);
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setImageBitmap(BitmapFactory.decodeStream(in));
                in.close();
                pages.add(image);
            }
        } catch (IOException e) {
            // If reading fails, the pages decoded so far are kept and the guide still shows them.
            Log.e("AppGuideLayout", "读取引导图失败", e);
        }
        final View entry = findViewById(R.id.guide_entry);
        // With zero or one page no page change ever happens, so the button has to be visible from
        // the start.
        entry.setVisibility(pages.size() <= 1 ? View.VISIBLE : View.GONE);
        entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSkipGuideListenter != null) {
                    onSkipGuideListenter.onskip();
                }
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.guide_viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once and reused, so the same view is added again whenever a page
                // is recreated.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.guide_viewpager_indicator);
        indicator.setViewPager(pager);
        // The page listener is registered on the indicator, which was just attached to the pager.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 最后一页显示进入按钮
                entry.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Can be set at any time after construction, because the click handler reads this field when
     * it fires.
     */
    public void setOnSkipGuideListenter(OnSkipGuideListenter onSkipGuideListenter) {
        this.onSkipGuideListenter = onSkipGuideListenter;
    }

    /**
     * 离开引导页的回调
     */
    public interface OnSkipGuideListenter {
        void onskip();
    }
}
