/*
 * Builds a home screen with a banner carousel and a three-by-three grid of category tiles, both
 * filled from the category list the server returns. Creating the view binds every widget and then
 * requests that list, so a cached reply and a network reply can both arrive and both run
 * paddingData. paddingData stores the banners, has the application resolve the categories and
 * reads back its general categories, then fills the carousel and the grid. The carousel adapter is
 * made on the first reply and only refreshed on later ones, and the grid rows are emptied before
 * each refill, so a second reply replaces the first instead of adding to it.
 */
package com.evvovio.appplatform.common.ui.fragment;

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

/**
 * 首页模板
 *
 */
public class HomeTemplateFullGridFragment extends HomeFragment
        implements Response.CacheListener<Object>,
        Response.Listener<Object>, Response.ErrorListener {

    private final static int SET_ZERO = 0;
    private final static int SET_SIZE = 4;
    private final static int THREE_COLUMN = 3;

    private LinearLayout homeRootLayout;
    private List<Category> categories;
    /**
     * Banner slides from the latest reply; addHeadView and the page listener index into it, so it
     * must hold at least one entry before addHeadView runs.
     */
    private List<Banner> bannerList;
    private ImageLoader imageLoader;

    private ImageAdapter imageAdapter;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private TextView imageTitle;
    private LinearLayout categoryLayoutOne;
    private LinearLayout categoryLayoutTwo;
    private LinearLayout categoryLayoutThree;
    private FrameLayout bannerLayout;

    private void initViews(View view) {
        unexpected = (FrameLayout) view.findViewById(R.id.home_unexpected_layout);
        bannerLayout = (FrameLayout) view.findViewById(R.id.fl);
        imageLoader = BaseApplication.getInstance().getImageLoader();
        homeRootLayout = (LinearLayout) view.findViewById(R.id.home_layout);
        imageTitle = (TextView) view.findViewById(R.id.list_banner_title);
        viewPager = (ViewPager) view.findViewById(R.id.list_banner_viewpager);
        categoryLayoutOne = (LinearLayout) view.findViewById(R.id.category_layout_one);
        categoryLayoutTwo = (LinearLayout) view.findViewById(R.id.category_layout_two);
        categoryLayoutThree = (LinearLayout) view.findViewById(R.id.category_layout_three);
        indicator = (CirclePageIndicator) view.findViewById(R.id.list_banner_viewpager_indicator);
        // Issued last, after every view and the image loader are bound, because the reply
        // callbacks write into these fields.
        requestMallHome();
    }

    /**
     * Fills one tile with the category's name and image. The background comes from the category's
     * colour string, or is a random colour when that string is empty. A click hands the category
     * to the activity.
     */
    private void setEmptyLinearLayout(View view, final Category category) {
        TextView textView = (TextView) view.findViewById(R.id.item_title);
        textView.setText(category.getCateName());
        ImageView imageView = (ImageView) view.findViewById(R.id.item_img);
        imageLoader.displayImage(category.getImageUrl(), imageView);

        if (TextUtils.isEmpty(category.getBgcolor())) {
            view.setBackgroundColor(Utils.getRandomColor());
        } else {
            view.setBackgroundColor(Utils.getSimpleColor(category.getBgcolor()));
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.itemSwitchTag(category);
            }
        });
    }

    /**
     * On the first call this shows the first banner's name and attaches the adapter and indicator,
     * setting the offscreen limit to the banner count so every page stays loaded. Later calls only
     * pass the new list to the existing adapter. paddingData calls this only when bannerList is
     * non-empty, since index 0 is read here.
     */
    public void addHeadView() {
        if (null == imageAdapter) {
            imageTitle.setText(bannerList.get(0).getName());
            imageAdapter = new ImageAdapter(mActivity, bannerList, viewPager);
            viewPager.setAdapter(imageAdapter);
            viewPager.setOffscreenPageLimit(bannerList.size());
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int index) {
                    // The title follows the selected page, so bannerList must stay aligned with
                    // the adapter's pages.
                    imageTitle.setText(bannerList.get(index).getName());
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        } else {
            imageAdapter.refreshDatas(bannerList);
        }
    }

    /**
     * Needs at least nine categories and uses only the first nine. With fewer, all three rows are
     * just emptied and no tiles show.
     */
    public void categoryPadding(List<Category> categories) {
        if (categories.size() >= 9) {// 先删除所有滑动框中的View
            if (categoryLayoutOne.getChildCount() > 0) {
                categoryLayoutOne.removeAllViews();
            }
            if (categoryLayoutTwo.getChildCount() > 0) {
                categoryLayoutTwo.removeAllViews();
            }
            if (categoryLayoutThree.getChildCount() > 0) {
                categoryLayoutThree.removeAllViews();
            }

            // index counts down 9, 6, 3 while j walks the category list, and each pass inflates
            // one row of three tiles. Trace: the first pass uses categories 0 to 2 and leaves j at
            // 3, so its row goes to categoryLayoutOne. The second pass reaches j = 6 for row two,
            // and the third reaches j = 9 for row three. Then index is 0 and the loop ends.
            int index = 9;
            int j = SET_ZERO;

            while (index > SET_ZERO) {
                if (index != SET_SIZE) {
                    if (index - THREE_COLUMN >= SET_ZERO) {
                        View view = LayoutInflater.from(mActivity).inflate(R.layout.home_cate_three_column_style_one, null);
                        LinearLayout leftCategoryLayout = (LinearLayout) view.findViewById(R.id.item_cate_left);
                        LinearLayout monitateCategoryLayout = (LinearLayout) view.findViewById(R.id.item_cate_center);
                        LinearLayout rightCategoryLayout = (LinearLayout) view.findViewById(R.id.item_cate_right);
                        setEmptyLinearLayout(leftCategoryLayout, categories.get(j++));
                        setEmptyLinearLayout(monitateCategoryLayout, categories.get(j++));
                        setEmptyLinearLayout(rightCategoryLayout, categories.get(j++));

                        if (j == THREE_COLUMN) {
                            categoryLayoutOne.addView(view);
                        } else if (j == THREE_COLUMN * 2) {
                            categoryLayoutTwo.addView(view);
                        } else if (j == THREE_COLUMN * 3) {
                            categoryLayoutThree.addView(view);
                        }
                    }
                }

                index -= THREE_COLUMN;
            }
        } else {
            if (categoryLayoutOne.getChildCount() > 0) {
                categoryLayoutOne.removeAllViews();
            }
            if (categoryLayoutTwo.getChildCount() > 0) {
                categoryLayoutTwo.removeAllViews();
            }
            if (categoryLayoutThree.getChildCount() > 0) {
                categoryLayoutThree.removeAllViews();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating also fires the category request through initViews, so each new view issues one
        // request.
        View rootView = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_common_home_template_one, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * This fragment is the listener for the cached reply, the network reply and errors. parentId
     * is sent as 0 and the token comes from string resources. The progress indicator stays up
     * until a reply cancels it.
     */
    public void requestMallHome() {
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
        // hasCache records that cached data has been shown. The list and its slides are stored on
        // the application instance before the views are filled.
        hasCache = true;
        CategoryList list = (CategoryList) cacheResponse;
        BaseApplication.getInstance().setCategoryList(list);
        BaseApplication.getInstance().setBanner(list.getSlides());
        paddingData(cacheResponse);
    }

    @Override
    public void onResponse(Object response) {
        mActivity.cancelProgress();
        CategoryList list = (CategoryList) response;
        BaseApplication.getInstance().setCategoryList(list);
        BaseApplication.getInstance().setBanner(list.getSlides());
        paddingData(response);
        // Only the network reply notifies the activity, after the views have been refilled.
        super.notifyActivityChange();
    }

    public void paddingData(Object response) {
        homeRootLayout.setVisibility(View.VISIBLE);
        CategoryList list = (CategoryList) response;
        bannerList = list.getSlides();
        // resolveCategory must run before getGeneralCates, which reads the result of that
        // resolution.
        BaseApplication.getInstance().resolveCategory(list.getCateList());
        categories = BaseApplication.getInstance().getGeneralCates();
        if (bannerList.size() > 0) {
            addHeadView();
        } else {
            // With no banners the whole banner area is hidden and addHeadView is skipped.
            bannerLayout.setVisibility(View.GONE);
        }

        categoryPadding(categories);
    }
}
