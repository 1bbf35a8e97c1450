/*
 * Builds a home screen whose pager shows images bundled in the app's viewflow asset folder and
 * whose grid lists categories from the server reply. Creating the view binds the widgets, collects
 * the asset file paths and then requests the category list. Cached and network replies both fill
 * the grid through paddingData and set up the pager through buildVerticalTable. Tapping a grid
 * cell hands its category to the activity.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.ui.adapter.BGImageAdapter;
import com.evvovio.appplatform.common.ui.adapter.TemplateBlackGridViewAdapter;
import com.evvovio.appplatform.common.utils.Utils;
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
 * 首页模板（黑色模板）
 *
 */
public class HomeTemplateFullscreenImageGridFragment extends HomeFragment
        implements Response.CacheListener<Object>,
        Response.Listener<Object>, Response.ErrorListener {

    /**
     * Asset-relative paths of the pager images; stays null if listing the asset folder throws.
     */
    private List<String> viewFlowList = null;
    private List<Category> categories;
    private GridView categoryGrid;
    private FrameLayout homeRootLayout;

    private ViewPager viewPager;

    private BGImageAdapter imageAdapter;

    private void initViews(View view) {
        unexpected = (FrameLayout) view.findViewById(R.id.home_unexpected_layout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        homeRootLayout = (FrameLayout) view.findViewById(R.id.home_layout);
        categoryGrid = (GridView) view.findViewById(R.id.gridView);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at that position is cast to Category, so the grid adapter
                // must supply Category items.
                Category category = (Category) parent.getItemAtPosition(position);
                mActivity.itemSwitchTag(category);
            }
        });

        try {
            // Names come back relative to the viewflow folder, so each one gets the folder prefix
            // to form a path relative to the asset root.
            String[] tmp = mActivity.getAssets().list("viewflow");

            if(null != tmp) {
                for(int i = 0; i < tmp.length; i++) {
                    tmp[i] = "viewflow" + File.separator + tmp[i];
                }
            }

            viewFlowList = Arrays.asList(tmp);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Requested only after viewFlowList is set, since the reply handlers read it.
        requestMallHome();
    }

    private void requestMallHome() {
        String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentId", String.valueOf(0));
        params.put("token", getString(R.string.Token));

        VolleyHttpClient mVolleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        mActivity.showProgress(true);
        mVolleyHttpClient.get(url, CategoryList.class, this, this, this, params);
    }

    @Override
    public void onCacheResponse(Object cacheResponse) {
        mActivity.cancelProgress();
        hasCache = true;
        CategoryList list = (CategoryList) cacheResponse;
        BaseApplication.getInstance().setCategoryList(list);
        BaseApplication.getInstance().setBanner(list.getSlides());
        paddingData(cacheResponse);
        // The cached path builds the pager but, unlike onResponse, does not call Utils.refresh.
        buildVerticalTable(BaseApplication.getInstance().getGeneralCates());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_black_home_template, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResponse(Object response) {
        mActivity.cancelProgress();
        CategoryList list = (CategoryList) response;
        BaseApplication.getInstance().setCategoryList(list);
        BaseApplication.getInstance().setBanner(list.getSlides());
        paddingData(response);
        buildVerticalTable(BaseApplication.getInstance().getGeneralCates());
        // Passes the pager and the number of asset images to Utils.refresh. Then it notifies the
        // activity, which happens only on the network reply.
        Utils.refresh(viewPager, viewFlowList.size());
        super.notifyActivityChange();
    }

    public void paddingData(Object response) {
        homeRootLayout.setVisibility(View.VISIBLE);
        CategoryList list = (CategoryList) response;
        // This raw list is replaced two lines later by the application's general categories after
        // resolveCategory. A new grid adapter is set on every reply.
        categories = list.getCateList();
        BaseApplication.getInstance().resolveCategory(list.getCateList());
        categories = BaseApplication.getInstance().getGeneralCates();
        categoryGrid.setAdapter(new TemplateBlackGridViewAdapter(mActivity, categories));
    }

    /**
     * Shows the root layout. When any asset images were found, the pager gets a fresh adapter over
     * them, with every page kept loaded. With none, the pager keeps whatever adapter it already
     * had.
     */
    private void buildVerticalTable(final List<Category> categories) {
        homeRootLayout.setVisibility(View.VISIBLE);
        if(null != viewFlowList && !viewFlowList.isEmpty()) {
            imageAdapter = new BGImageAdapter(mActivity, viewFlowList);
            viewPager.setAdapter(imageAdapter);
            viewPager.setOffscreenPageLimit(viewFlowList.size());
        }
    }
}
