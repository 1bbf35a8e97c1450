/*
 * Builds a home screen with a banner carousel and rows of category tiles from one server reply.
 * initViews looks up the views and then sends the request. The cached reply and the network reply
 * both store the CategoryList in BaseApplication and hand it to paddingData. paddingData shows the
 * root layout, then either builds or refreshes the carousel, or hides its frame when there are no
 * slides. It then lays out the tiles in rows of two or three through categoryPadding. The tiles
 * come from BaseApplication.getGeneralCates after resolveCategory, not straight from the reply's
 * list.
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
 * 魔方模板1定制
 *
 */
public class HomeTemplateCustomCubeFragment extends HomeFragment implements Response.CacheListener<Object>,
    Response.Listener<Object>, Response.ErrorListener {

    /**
     * A remaining count of exactly this many is split into two rows of two instead of a row of
     * three plus one leftover tile.
     */
    private static final int SET_SIZE  = 4;
    private static final int SET_ZERO  = 0;

    /**
     * Tiles per row for the two row layouts that categoryPadding inflates.
     */
    private static final int THREE_COLUMN=3;
    private static final int TWO_COLUMN=2;
    
    private LinearLayout     categoryLayout;                              // 主页魔方布局
    private LinearLayout     homeRootLayout;
    /**
     * Slides from the latest reply; the page listener in addHeadView reads this list by position
     * to set the caption.
     */
    private List<Banner>     bannerList;
    /**
     * Created on the first reply that has slides; later replies call refreshDatas on it instead.
     */
    private ImageAdapter     imageAdapter;                                // 图片滚动适配器
    private ImageLoader      imageLoader;

    private List<Category>   categories;                                  // 可用的魔方列表
    private TextView         imageTitle;
    private ViewPager        viewPager;
    private CirclePageIndicator indicator;

    private FrameLayout bannerLayout;

    /**
     * The request goes last so that every field the reply callbacks write to is already set when a
     * reply is handled.
     */
    private void initViews(View v) {
        unexpected = (FrameLayout) v.findViewById(R.id.home_unexpected_layout);
        bannerLayout = (FrameLayout)v.findViewById(R.id.fl);
        imageLoader = BaseApplication.getInstance().getImageLoader();
        homeRootLayout = (LinearLayout) v.findViewById(R.id.home_layout);

        imageTitle = (TextView) v.findViewById(R.id.list_banner_title);
        viewPager = (ViewPager) v.findViewById(R.id.list_banner_viewpager);
        categoryLayout = (LinearLayout) v.findViewById(R.id.category_layout);
        indicator = (CirclePageIndicator)v.findViewById(R.id.list_banner_viewpager_indicator);

        requestMallHome();
    }

    //设置魔方展示ui
    private void setEmptyLinearLayout(View layout,final Category category){
        // Fills one tile with the category name and its image, which the image loader loads
        // asynchronously.
        TextView titleText=(TextView)layout.findViewById(R.id.item_title);
        titleText.setText(category.getCateName());
        ImageView iamgeView=(ImageView)layout.findViewById(R.id.item_img);
        imageLoader.displayImage(category.getImageUrl(),iamgeView);
        //设置背景颜色
        if(TextUtils.isEmpty(category.getBgcolor())){
            // Tiles without a bgcolor get Utils.getRandomColor(); the others have their bgcolor
            // string converted by getSimpleColor.
            layout.setBackgroundColor(com.evvovio.appplatform.common.utils.Utils.getRandomColor());
        }
        else{
            layout.setBackgroundColor(com.evvovio.appplatform.common.utils.Utils.getSimpleColor(category.getBgcolor()));
        }
        // category is final so the listener can capture it; a tap passes that category to the
        // activity's itemSwitchTag.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.itemSwitchTag(category);
            }
        });
    }

    /**
     * bannerList must be non-empty, because the first build reads item 0 for the caption;
     * paddingData only calls this method when there is at least one slide.
     */
    public void addHeadView() {
        if (imageAdapter == null) {
            imageTitle.setText(bannerList.get(0).getName());
            imageAdapter = new ImageAdapter(mActivity, bannerList, viewPager );
            viewPager.setAdapter(imageAdapter);
            // Keeps every slide page alive off screen, e.g. 5 slides give a limit of 5, so pages
            // are not rebuilt while swiping.
            viewPager.setOffscreenPageLimit(bannerList.size());
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
            // The listener is set on the indicator, which is bound to the pager above, and it
            // keeps the caption in step with the selected slide.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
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
            // Later calls reuse the adapter and pass it the new slides; the indicator and listener
            // stay as the first call set them.
            imageAdapter.refreshDatas(bannerList);
        }
    }

    /*
     按行填充魔方分类
     */
    public void categoryPadding(List<Category> categoryList) {
        //避免重复填充数据，先移除已有view
        if(categoryLayout.getChildCount()>0){
            categoryLayout.removeAllViews();
        }
        //根据需求设置一行多个view的效果
        int sumView=categoryList.size();
        int startIndex=SET_ZERO;
        while (true){
            // Rows of three are used while at least three tiles remain, except at exactly four,
            // which becomes two rows of two. Below three tiles, an even remainder gets two-column
            // rows and anything else ends the loop. Trace: 7 gives 3, 2, 2; 8 gives 3, 3, 2; 5
            // gives 3, 2; a list of one or zero adds no row.
            if(sumView == SET_SIZE || !(sumView-THREE_COLUMN>=SET_ZERO)){
                if((sumView%2==SET_ZERO) && sumView-TWO_COLUMN>=SET_ZERO) {
                    //否则每行显示两列
                    View categoryView = LayoutInflater.from(mActivity).inflate(R.layout.home_cate_two_column, null);
                    LinearLayout leftLayout=(LinearLayout)categoryView.findViewById(R.id.two_cloumn_left);
                    LinearLayout rightLayout=(LinearLayout)categoryView.findViewById(R.id.two_cloumn_right);
                    // startIndex advances once for each filled tile and sumView drops by the same
                    // amount, so the index never passes the end of the list.
                    setEmptyLinearLayout(leftLayout,categoryList.get(startIndex++));
                    setEmptyLinearLayout(rightLayout,categoryList.get(startIndex++));
                    sumView-=TWO_COLUMN;
                    // An index of -1 appends the row at the end of categoryLayout.
                    categoryLayout.addView(categoryView, -1);
                }else{
                    // Reached when no tiles are left, or when one is left because the list held a
                    // single item.
                    break;
                }
            }
            else{
                //默认每行显示三列
                View categoryView = LayoutInflater.from(mActivity).inflate(R.layout.home_cate_three_column, null);
                LinearLayout leftLayout=(LinearLayout)categoryView.findViewById(R.id.three_cloumn_left);
                LinearLayout rightLayout_left=(LinearLayout)categoryView.findViewById(R.id.three_cloumn_right_left);
                LinearLayout rightLayout_right=(LinearLayout)categoryView.findViewById(R.id.three_cloumn_right_right);
                setEmptyLinearLayout(leftLayout,categoryList.get(startIndex++));
                setEmptyLinearLayout(rightLayout_left,categoryList.get(startIndex++));
                setEmptyLinearLayout(rightLayout_right,categoryList.get(startIndex++));
                sumView-=THREE_COLUMN;
                categoryLayout.addView(categoryView, -1);
            }
        }
    }

    @Override
    public void onCacheResponse(Object obj) {
        mActivity.cancelProgress();
        hasCache = true;

        // The cast relies on the request naming CategoryList.class as the reply type, as
        // requestMallHome does.
        CategoryList category = (CategoryList) obj;
        BaseApplication.getInstance().setCategoryList(category);

        BaseApplication.getInstance().setBanner(category.getSlides());
        paddingData(obj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = LayoutInflater.from(mActivity).inflate(R.layout.activity_common_home, container, false);
        initViews(layout);
        return layout;
    }

    @Override
    public void onResponse(Object obj) {
        // Network reply: stores and renders the data the same way as the cache path, then notifies
        // the activity through the base class.
        mActivity.cancelProgress();
        CategoryList category = (CategoryList) obj;
        BaseApplication.getInstance().setCategoryList(category);

        BaseApplication.getInstance().setBanner(category.getSlides());
        paddingData(obj);
        super.notifyActivityChange();
    }

    /**
     * Can run twice for one request, once for the cache and once for the network. categoryPadding
     * removes the old rows, so the second run replaces the tiles instead of adding more.
     */
    public void paddingData(Object obj){
        homeRootLayout.setVisibility(View.VISIBLE);
        final CategoryList categoryList = (CategoryList) obj;
        bannerList = categoryList.getSlides();
        // resolveCategory processes the raw list inside BaseApplication; the tiles shown are
        // whatever getGeneralCates returns afterwards.
        BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
        categories = BaseApplication.getInstance().getGeneralCates();
        if(bannerList.size()>0){
            addHeadView();
        }else{
            // With no slides, the carousel frame is hidden and only the tiles are shown.
            bannerLayout.setVisibility(View.GONE);
        }
        categoryPadding(categories);
    }

    /**
     * 获取首页商品分类列表
     */
    public void requestMallHome() {
        // The fixed path returns both the home categories and the slides.
        String mallHomeUrl = com.evvovio.appplatform.common.utils.Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");//wap首页分类和轮播
        Map<String, String> data = new HashMap<String, String>();
        // Top-level categories are asked for with parentId 0, and the token is read from a string
        // resource.
        data.put("parentId", String.valueOf(0));
        data.put("token", getString(R.string.Token));
        VolleyHttpClient volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        // The progress shown here is dismissed in onCacheResponse or onResponse.
        mActivity.showProgress(true);
        // This fragment is passed as the success, error and cache listener, and the reply is
        // parsed into CategoryList.
        volleyHttpClient.get(mallHomeUrl, CategoryList.class, this, this, this, data);
    }
}
