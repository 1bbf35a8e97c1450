/*
 * Builds a home screen where a banner carousel scrolls as the header of a list of categories.
 * Creating the view finds the widgets, installs an empty FrameLayout as the list header and
 * requests the category list with this fragment as listener. Each cached or network response is
 * stored on the application object and passed to paddingData. paddingData updates the header
 * through setBannerAdapter and gives the list a new HomeSecondAdapter. The header content is
 * inflated once by initHeadView and afterwards swapped in or out of the FrameLayout as the banner
 * list turns empty or non-empty.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.ui.adapter.HomeSecondAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTemplateColumnFragment extends HomeFragment implements Response.CacheListener<Object>, Response.Listener<Object>
        , AdapterView.OnItemClickListener {



    /**
     * Created together with headView in initHeadView, so it is non-null only once headView is.
     */
    private ImageAdapter imageAdapter;
    private List<Category> categories;
    private List<Banner> bannerList;

    private LinearLayout homeRootLayout;
    private TextView bannerTitle;
    private ViewPager pager;
    private CirclePageIndicator indicator;
    private ListView mListView;
    /**
     * Inflated on the first non-empty banner list and kept for later responses; null until then.
     */
    private View headView;

    /**
     * Permanent list header that holds either headView or nothing, so the banner can appear and
     * disappear without changing the ListView's headers.
     */
    private FrameLayout frameLayout;

    /**
     * Requires a non-empty bannerList, because the title comes from element 0; setBannerAdapter
     * calls it only then. On the first build it reassigns pager, indicator and bannerTitle to the
     * header's own widgets, replacing the ones found in initViews.
     */
    private View initHeadView() {
        if (headView == null) {
            headView = LayoutInflater.from(mActivity).inflate(R.layout.news_list_head_banner, null);
            pager = (ViewPager) headView.findViewById(R.id.list_banner_viewpager);
            indicator = (CirclePageIndicator) headView.findViewById(R.id.list_banner_viewpager_indicator);
            bannerTitle = (TextView) headView.findViewById(R.id.list_banner_title);
            imageAdapter = new ImageAdapter(mActivity,
                    bannerList, pager);
            bannerTitle.setText(bannerList.get(0).getName());
            pager.setAdapter(imageAdapter);
            // Keeps all banner pages alive, so swiping never recreates a page.
            pager.setOffscreenPageLimit(bannerList.size());
            indicator.setViewPager(pager);
            indicator.setCurrentItem(0);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    bannerTitle.setText((bannerList.get(position)).getName());
                }
            });
        }
        return headView;
    }



    private void initViews(View view) {
        unexpected = (FrameLayout) view.findViewById(R.id.home_unexpected_layout);
        frameLayout = new FrameLayout(mActivity);
        homeRootLayout = (LinearLayout) view.findViewById(R.id.home_layout);
        bannerTitle = (TextView) view.findViewById(R.id.list_banner_title);
        pager = (ViewPager) view.findViewById(R.id.list_banner_viewpager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.list_banner_viewpager_indicator);
        mListView = (ListView) view.findViewById(R.id.home_listview);
        // The header is added before any adapter is set, which ListView requires on older platform
        // versions.
        mListView.addHeaderView(frameLayout);
        requestMallHome();
    }


    /**
     * Runs once per response, so each time a new adapter replaces the previous one. The items come
     * from getGeneralCates after resolveCategory has processed the raw list.
     */
    private void paddingData(Object response) {
        homeRootLayout.setVisibility(View.VISIBLE);
        CategoryList categoryList = (CategoryList) response;
        bannerList = categoryList.getSlides();
        setBannerAdapter();
        BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
        categories = BaseApplication.getInstance().getGeneralCates();
        HomeSecondAdapter homeSecondAdapter = new HomeSecondAdapter(categories, mActivity);
        mListView.setAdapter(homeSecondAdapter);
        mListView.setOnItemClickListener(this);

    }

    private void requestMallHome() {
        String web_url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
        Map<String, String> json = new HashMap<>();
        json.put("parentId", String.valueOf(0));
        json.put("token", getString(R.string.Token));
        VolleyHttpClient client = BaseApplication.getInstance().getVolleyHttpClient();
        mActivity.showProgress(true);
        client.get(web_url, CategoryList.class, this, this,
                this, json);
    }

    /**
     * 设置adapter
     */
    private void setBannerAdapter() {
        // A null list leaves the header untouched. An empty list stops the running adapter and
        // empties the holder if a header exists. A non-empty list builds the header on first use;
        // on later calls it stops the adapter, re-adds headView, refreshes the adapter with the
        // new banners and restarts it.
        if (bannerList != null) {
            if (bannerList.isEmpty()) {
                //删除banner
                if (headView != null) {
                    imageAdapter.stop();
                    frameLayout.removeAllViews();
                }
            } else {
                if (headView == null) {
                    frameLayout.addView(initHeadView());
                } else {
                    imageAdapter.stop();
                    // Removing first matters because headView may still be attached from an
                    // earlier response, and adding a view that already has a parent throws.
                    frameLayout.removeAllViews();
                    frameLayout.addView(headView);
                    imageAdapter.refreshDatas(bannerList);
                    imageAdapter.start();
                }
            }
        }
    }

    /**
     * Records that cached data was displayed, and stores the list and slides on the application
     * object before rendering.
     */
    @Override
    public void onCacheResponse(Object response) {
        mActivity.cancelProgress();
        hasCache = true;
        CategoryList categoryList = (CategoryList) response;
        BaseApplication.getInstance().setCategoryList(categoryList);
        BaseApplication.getInstance().setBanner(categoryList.getSlides());
        paddingData(response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_common_home_template_two, container, false);
        initViews(view);
        return view;
    }

    /**
     * getItemAtPosition goes through the header-wrapped adapter, so positions that count the
     * banner header still map to the right category without a manual offset.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Category category = (Category) parent.getItemAtPosition(position);
        mActivity.itemSwitchTag(category);
    }

    /**
     * Handled like the cached path, but also calls notifyActivityChange in the base class.
     */
    @Override
    public void onResponse(Object response) {
        mActivity.cancelProgress();
        CategoryList categoryList = (CategoryList) response;
        BaseApplication.getInstance().setCategoryList(categoryList);
        BaseApplication.getInstance().setBanner(categoryList.getSlides());
        paddingData(response);
        super.notifyActivityChange();
    }
}
