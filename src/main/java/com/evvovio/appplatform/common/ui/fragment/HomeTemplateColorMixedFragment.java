/*
 * Builds a home screen that shows a banner carousel above a grid of colored category tiles.
 * Creating the view inflates the layout, looks up its widgets and then requests the category list,
 * passing this fragment as the cache, success and error listener. Both the cached and the network
 * response are stored on the application object and then rendered by paddingData. paddingData
 * fills the carousel through addHeadView and lays out tiles through categoryPadding. Because
 * paddingData can run once per response, the carousel adapter is created on the first non-empty
 * pass and only refreshed afterwards, while the tile rows are rebuilt from scratch each time.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class HomeTemplateColorMixedFragment extends HomeFragment implements Response.CacheListener<Object>, Response.Listener<Object>
        , Response.ErrorListener {

    private Context context;

    /**
     * 两列
     */
    private final int TWO_COLUMN = 2;

    /**
     * 三列
     */
    private final int THREE_COLUMN = 3;


    /**
     * Created on the first non-empty banner list and reused afterwards; null means the carousel
     * has not been built yet.
     */
    private ImageAdapter imageAdapter;
    private List<Category> categories;
    private List<Banner> bannerList;

    private LinearLayout homeRootLayout;
    private TextView imageTitle;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private ImageLoader imageLoader;
    private LinearLayout categoryLayout;
    private FrameLayout bannerLayout;

    /**
     * Every view field is assigned before the request goes out, because the response callbacks
     * write into these views; that is why requestMallHome comes last.
     */
    private void initViews(View view) {
        unexpected = (FrameLayout) view.findViewById(R.id.home_unexpected_layout);
        bannerLayout = (FrameLayout) view.findViewById(R.id.fl);
        imageLoader=BaseApplication.getInstance().getImageLoader();
        homeRootLayout = (LinearLayout) view.findViewById(R.id.home_layout);
        imageTitle = (TextView) view.findViewById(R.id.list_banner_title);
        viewPager = (ViewPager) view.findViewById(R.id.list_banner_viewpager);
        categoryLayout=(LinearLayout)view.findViewById(R.id.category_layout);
        indicator = (CirclePageIndicator) view.findViewById(R.id.list_banner_viewpager_indicator);
        requestMallHome();
    }

    /**
     * Asks the server for top-level categories, with parentId 0 and the app token; the progress
     * indicator shown here is dismissed in onCacheResponse or onResponse.
     */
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
     * Fills one tile with the category name and image. It colors the tile from the category's
     * bgcolor, or with a random color when bgcolor is empty. A tap on the tile hands the category
     * to the activity.
     */
    private void setEmptyLinearLayout(View view, final Category category) {
        TextView name = (TextView) view.findViewById(R.id.item_title);
        name.setText(category.getCateName());
        ImageView img = (ImageView) view.findViewById(R.id.item_img);
        imageLoader.displayImage(category.getImageUrl(), img);
        if (TextUtils.isEmpty(category.getBgcolor()))
            view.setBackgroundColor(Utils.getRandomColor());
        else
            view.setBackgroundColor(Utils.getSimpleColor(category.getBgcolor()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.itemSwitchTag(category);
            }
        });
    }


    /**
     * Requires a non-empty bannerList, because the title is taken from element 0; paddingData only
     * calls it in that case.
     */
    public void addHeadView() {
        if (imageAdapter == null) {
            imageTitle.setText(bannerList.get(0).getName());
            imageAdapter = new ImageAdapter(mActivity, bannerList, viewPager);
            viewPager.setAdapter(imageAdapter);
            // Keeps every banner page alive, so swiping never recreates a page.
            viewPager.setOffscreenPageLimit(bannerList.size());
            indicator.setViewPager(viewPager);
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
                    // Reads the field at selection time, so after refreshDatas the title follows
                    // the newest list.
                    imageTitle.setText((bannerList.get(position)).getName());
                }
            });
        } else {
            imageAdapter.refreshDatas(bannerList);
        }
    }

    /**
     * Lays categories out in alternating rows: a three-tile row, then a two-tile row. size counts
     * the items not yet placed and may go negative on the last row, which ends the loop; unfilled
     * slots in a partial row are not filled by this method. Example with 7 items: a three-tile row
     * takes items 1 to 3 (size 4), a two-tile row takes 4 and 5 (size 2), and a three-tile row
     * takes 6 and 7 (size -1), so the loop stops. An empty list adds no rows.
     */
    public void categoryPadding(List<Category> lists) {
        // Clears the rows from a previous response, so a second call does not append duplicates.
        if(categoryLayout.getChildCount()>0)
            categoryLayout.removeAllViews();
        int j = THREE_COLUMN,i=0,size=lists.size();
        while (size>0&&i<lists.size()) {
            if (j == THREE_COLUMN) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.home_color_mixed_three_column, null);
                LinearLayout leftLinearLayout = (LinearLayout) view.findViewById(R.id.three_cloumn_left);
                LinearLayout rightLeftLinearLayout = (LinearLayout) view.findViewById(R.id.three_cloumn_right_left);
                LinearLayout rightRightLinearLayout = (LinearLayout) view.findViewById(R.id.three_cloumn_right_right);
                // The first slot of each row is always filled, because the loop condition has
                // already checked that i is in range.
                setEmptyLinearLayout(leftLinearLayout,lists.get(i++));
                if(i<lists.size()){
                    setEmptyLinearLayout(rightLeftLinearLayout,lists.get(i++));
                }
                if(i<lists.size()){
                    setEmptyLinearLayout(rightRightLinearLayout,lists.get(i++));
                }
                categoryLayout.addView(view);
                j = TWO_COLUMN;
                size=size-THREE_COLUMN;
            } else if (j == TWO_COLUMN) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.home_color_mixed_column, null);
                LinearLayout leftLinearLayout = (LinearLayout) view.findViewById(R.id.two_cloumn_left);
                LinearLayout rightLinearLayout = (LinearLayout) view.findViewById(R.id.two_cloumn_right);
                setEmptyLinearLayout(leftLinearLayout,lists.get(i++));
                if(i<lists.size()){
                    setEmptyLinearLayout(rightLinearLayout,lists.get(i++));
                }
                categoryLayout.addView(view);
                j = THREE_COLUMN;
                size=size-TWO_COLUMN;
            }
        }

    }

    /**
     * Marks that cached data was shown through hasCache, stores the list and its slides on the
     * application object, and renders them.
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
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_common_template_color_mixed, container, false);
        initViews(view);
        return view;
    }

    /**
     * Handled the same way as the cached response, plus a call to notifyActivityChange in the base
     * class, which the cached path does not make.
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

    /**
     * The categories shown are not taken straight from the response: the raw list is handed to
     * resolveCategory, and the result is read back with getGeneralCates.
     */
    public void paddingData(Object response) {
        homeRootLayout.setVisibility(View.VISIBLE);
        CategoryList categoryList = (CategoryList) response;
        bannerList = categoryList.getSlides();
        BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
        categories = BaseApplication.getInstance().getGeneralCates();
        if (bannerList.size() > 0) {
            addHeadView();
        }else{
            // With no slides the banner area is hidden, and an existing carousel adapter is left
            // as it is.
            bannerLayout.setVisibility(View.GONE);
        }
        categoryPadding(categories);
    }
}
