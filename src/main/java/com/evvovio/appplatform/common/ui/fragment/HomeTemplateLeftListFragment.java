/*
 * Builds a home screen with a category list and a carousel of images bundled in the app's
 * "viewflow" assets folder. initViews wires list clicks, builds the carousel from asset paths when
 * any exist, then requests categories with this fragment as cache, success and error listener.
 * Both responses store the category list and slides in the application and refill the list through
 * paddingData. Only the network reply refreshes the pager and notifies the activity. The carousel
 * never shows server slides, which are only stored.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.ui.adapter.BGImageAdapter;
import com.evvovio.appplatform.common.ui.adapter.LeftListAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页模板(列表导航+轮播图模板)
 */
public class HomeTemplateLeftListFragment extends HomeFragment implements Response.CacheListener<Object>,
        Response.Listener<Object>,
        Response.ErrorListener{

    private ListView mListView;
    private FrameLayout homeRootLayout; //控件
    private ImageLoader imageLoader;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private BGImageAdapter imageAdapter;
    private List<Category> categories;
    private List<String> viewFlowList = null;

    /**
     * 初始化View
     * @param view
     */
    private void initViews(View view) {
        unexpected = (FrameLayout) view.findViewById(R.id.home_unexpected_layout);
        imageLoader = BaseApplication.getInstance().getImageLoader();
        homeRootLayout = (FrameLayout) view.findViewById(R.id.home_layout);
        viewPager = (ViewPager)view.findViewById(R.id.viewflow);
        indicator = (CirclePageIndicator) view.findViewById(R.id.viewpager_indicator);
        mListView = (ListView)view.findViewById(R.id.listview);
        // The clicked row's Category comes from the adapter through getItemAtPosition, so the list
        // and the click handler stay in step.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Category category = (Category)parent.getItemAtPosition(position);
                mActivity.itemSwitchTag(category);
            }
        });

        //设置轮播图位图
        try {
            //加载默认viewflow中的图片
            String[] paths = mActivity.getAssets().list("viewflow");
            if (paths != null) {
                for (int i = 0; i < paths.length; i++) {
                    // Asset paths are relative to the assets root, so each file name gets the
                    // folder prefix, e.g. "a.png" becomes "viewflow/a.png".
                    paths[i] = "viewflow" + File.separator + paths[i];
                }
            }
            // If listing the assets throws, viewFlowList stays null and the carousel setup below
            // is skipped.
            viewFlowList = Arrays.asList(paths);
        } catch (IOException e) {
            e.printStackTrace();
        }
        homeRootLayout.setVisibility(View.VISIBLE);
        if (viewFlowList != null && viewFlowList.size() > 0) {
            imageAdapter = new BGImageAdapter(mActivity, viewFlowList);
            viewPager.setAdapter(imageAdapter);
            // Keeps every asset page alive; with 3 images all 3 stay built.
            viewPager.setOffscreenPageLimit(viewFlowList.size());
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Tells the activity whether the carousel is on its first page, true only at
                    // position 0.
                    if (position == 0) {
                        //位于第一页
                        mActivity.setSwitchSlider(true);
                    } else {
                        //不在第一页
                        mActivity.setSwitchSlider(false);
                    }
                }
            });
        }
        requestMallHome();
    }

    /**
     * Rebuilds the list adapter on every response, so a network reply replaces the one built from
     * cache.
     */
    private void  paddingData(Object response){
        homeRootLayout.setVisibility(View.VISIBLE);
        CategoryList mallHomeRequest = (CategoryList) response;
        // resolveCategory must run before getGeneralCates, which returns the categories the list
        // shows.
        BaseApplication.getInstance().resolveCategory(mallHomeRequest.getCateList());
        categories = BaseApplication.getInstance().getGeneralCates();
        LeftListAdapter adapter = new LeftListAdapter(mActivity,categories,imageLoader);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onCacheResponse(Object response) {
        mActivity.cancelProgress();
        // Marks that cached data was shown; only this path sets it.
        hasCache = true;
        CategoryList mallHomeRequest = (CategoryList) response;
        // Stores the whole response and its slides in the application before the list is filled.
        BaseApplication.getInstance().setCategoryList(mallHomeRequest);
        BaseApplication.getInstance().setBanner(mallHomeRequest.getSlides());
        paddingData(response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_common_home_template_leftlistview, container,
                false);
        initViews(view);
        return view;
    }

    @Override
    public void onResponse(Object response) {
        mActivity.cancelProgress();
        CategoryList mallHomeRequest = (CategoryList) response;
        BaseApplication.getInstance().setCategoryList(mallHomeRequest);
        BaseApplication.getInstance().setBanner(mallHomeRequest.getSlides());
        // Refreshes the pager with the asset image count before the list is rebuilt; the cache
        // path skips this step.
        Utils.refresh(viewPager,viewFlowList.size());
        paddingData(response);
        // Only the network reply notifies the activity.
        super.notifyActivityChange();
    }

    public void requestMallHome(){
        String getCatesUrl = Utils
                .createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
        Map<String, String> getCatesUrlParams = new HashMap<String, String>();
        getCatesUrlParams.put("parentId",String.valueOf(0));
        getCatesUrlParams.put("token", getString(R.string.Token));
        VolleyHttpClient client = BaseApplication.getInstance()
                .getVolleyHttpClient();
        // Progress shows here and is cancelled by whichever callback answers, cache or network.
        mActivity.showProgress(true);
        client.get(getCatesUrl, CategoryList.class,
                this, this, this, getCatesUrlParams);

    }
}
