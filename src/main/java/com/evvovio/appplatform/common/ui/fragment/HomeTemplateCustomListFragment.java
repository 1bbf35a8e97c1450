/*
 * Builds a home screen from a single category-and-slides request made when the view is created.
 * The cache response and the network response each store the result in the application singleton
 * and then call paddingData. paddingData fills a slide pager above a column of category tiles, or
 * hides the pager's frame when there are no slides. Tiles are stacked in a RelativeLayout by
 * growing top margins and alternate between two item layouts by index. Tapping a tile passes its
 * category to the hosting activity.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表模板2定制
 *
 */
public class HomeTemplateCustomListFragment extends HomeFragment implements Response.CacheListener<Object>,
    Response.Listener<Object>, Response.ErrorListener {

    /**
     * Vertical step in pixels between category tiles, read from a dimension resource; each tile's
     * top margin grows by this amount.
     */
    private int              addHeight;
    private RelativeLayout   categoryLayout;                              // 主页魔方布局
    private LinearLayout     homeRootLayout;

    private List<Banner>     bannerList;
    private ImageAdapter     imageAdapter;                                // 图片滚动适配器
    private ImageLoader      imageLoader;

    private List<Category>   categories;                                  // 可用的魔方列表
    private TextView         imageTitle;
    private ViewPager        viewPager;
    private CirclePageIndicator indicator;

    private FrameLayout bannerLayout;

    private void initViews(View v) {
        imageLoader = BaseApplication.getInstance().getImageLoader();
        homeRootLayout = (LinearLayout) v.findViewById(R.id.home_layout);
        categoryLayout = (RelativeLayout) v.findViewById(R.id.category_layout);
        bannerLayout = (FrameLayout)v.findViewById(R.id.fl);

        imageTitle = (TextView) v.findViewById(R.id.list_banner_title);
        viewPager = (ViewPager) v.findViewById(R.id.list_banner_viewpager);
        indicator = (CirclePageIndicator)v.findViewById(R.id.list_banner_viewpager_indicator);

        // Read before the request is issued, so it is already set when categoryPadding lays out
        // tiles from a response.
        addHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.add_height);
        // The request goes out on every onCreateView, so recreating the view fetches the data
        // again.
        requestMallHome();
    }

    private void paddingData(Object obj) {
        homeRootLayout.setVisibility(View.VISIBLE);
        final CategoryList categoryList = (CategoryList) obj;
        bannerList = categoryList.getSlides();
        // The tiles come from what the singleton returns after resolving the raw list, not from
        // cateList directly.
        BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
        categories = BaseApplication.getInstance().getGeneralCates();
        // Non-empty slides build or refresh the pager; with no slides the banner frame is hidden
        // so no empty area remains above the tiles.
        if(bannerList.size()>0){
            addHeadView();
        }else{
            bannerLayout.setVisibility(View.GONE);
        }
        categoryPadding();
    }

    /**
     * 获取首页商品分类列表
     */
    private void requestMallHome() {
        String mallHomeUrl = com.evvovio.appplatform.common.utils.Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");//wap首页分类和轮播
        Map<String, String> data = new HashMap<String, String>();
        data.put("parentId", String.valueOf(0));
        data.put("token", getString(R.string.Token));
        VolleyHttpClient volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        mActivity.showProgress(true);
        // This fragment serves as the cache, success and error listener. The progress shown above
        // is cancelled in both onCacheResponse and onResponse.
        volleyHttpClient.get(mallHomeUrl, CategoryList.class, this, this, this, data);
    }

    public void addHeadView() {
        // A new adapter is built only when none exists or the pager holds a different one.
        // Otherwise the existing adapter takes the new list, so a cache response followed by a
        // network response reuses one adapter. The title is set to the first slide only when the
        // adapter is built.
        if (imageAdapter == null || viewPager.getAdapter() != imageAdapter) {
            imageTitle.setText(bannerList.get(0).getName());
            imageAdapter = new ImageAdapter(mActivity, bannerList, viewPager );
            viewPager.setAdapter(imageAdapter);
            // The limit equals the slide count, so the pager keeps all slide pages loaded at once.
            viewPager.setOffscreenPageLimit(bannerList.size());
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // The position indexes the current bannerList field, which paddingData
                    // replaces on each response.
                    imageTitle.setText(bannerList.get(position).getName());
                }

                @Override
                public void onPageScrolled(int position, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            imageAdapter.refreshDatas(bannerList);
        }
    }

    public void categoryPadding() {
        // Clearing first keeps a second response, such as network data after cache data, from
        // adding a duplicate set of tiles.
        if(categoryLayout.getChildCount()>0){
            categoryLayout.removeAllViews();
        }
        // Each tile's top margin is 20 plus addHeight times its index; with addHeight 150, tiles
        // sit at 20, 170, 320. Both branches center the tile horizontally and differ only in the
        // inflated layout and the view id.
        int currentHeight = 20;//起始顶部边距为20像素
        for(int i= 0; i < categories.size(); i++) {
            if(i % 2 == 0) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.customlist_left, null);
                // Only even-index tiles receive an id, which is their list index.
                view.setId(i);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                TextView  tv = (TextView) view.findViewById(R.id.text);
                imageLoader.displayImage(categories.get(i).getImageUrl(), img);
                tv.setText(categories.get(i).getCateName());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                params.topMargin = currentHeight;
                categoryLayout.addView(view, params);

                setClick(view,categories.get(i));

                currentHeight += addHeight;
            } else {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.customlist_right, null);

                ImageView img = (ImageView) view.findViewById(R.id.img);
                TextView  tv = (TextView) view.findViewById(R.id.text);
                imageLoader.displayImage(categories.get(i).getImageUrl(), img);
                tv.setText(categories.get(i).getCateName());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                params.topMargin = currentHeight;
                categoryLayout.addView(view, params);

                setClick(view,categories.get(i));

                currentHeight += addHeight;

            }
        }
    }


    @Override
    public void onCacheResponse(Object obj) {
        mActivity.cancelProgress();
        // Sets the inherited flag on the cache path only; onResponse leaves it unchanged.
        hasCache = true;
        final CategoryList category = (CategoryList) obj;

        // The singleton is updated before paddingData, which then resolves the same category list
        // through it.
        BaseApplication.getInstance().setCategoryList(category);
        BaseApplication.getInstance().setBanner(category.getSlides());

        paddingData(obj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with the activity's inflater and attachToRoot false, so the framework attaches
        // the returned view itself.
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.activity_common_home_template_customlist,
            container, false);
        initViews(layout);
        return layout;
    }

    @Override
    public void onResponse(Object obj) {
        mActivity.cancelProgress();
        final CategoryList category = (CategoryList) obj;
        BaseApplication.getInstance().setCategoryList(category);
        BaseApplication.getInstance().setBanner(category.getSlides());

        paddingData(obj);
        // Only the network path notifies the activity, and only after the UI has been filled.
        super.notifyActivityChange();
    }

    public void setClick(View v, final Category category) {
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each listener holds the category captured for its own tile, so the activity
                // receives the tile that was tapped.
                mActivity.itemSwitchTag(category);
            }
        });
    }
}
