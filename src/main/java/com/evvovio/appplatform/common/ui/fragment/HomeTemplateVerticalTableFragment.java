/*
 * Builds a home screen with a swipeable banner of bundled images above a fixed grid of up to ten
 * category tiles, in five rows of two. initViews binds the ten tile slots and their parent
 * containers, lists the banner image paths from the app's assets, then requests the category list.
 * Both the cached and the network reply hand the list to BaseApplication, read the general
 * categories back, store the banner slides and call buildVerticalTable. buildVerticalTable fills
 * the banner pager when there are images, then fills or hides each tile slot in index order. Only
 * the network reply also refreshes the pager and notifies the activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.ui.adapter.BGImageAdapter;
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
 * 垂直表格
 */
public class HomeTemplateVerticalTableFragment extends HomeFragment implements Response.CacheListener<Object>,
        Response.Listener<Object>, Response.ErrorListener {
    private List<String> viewFlowList = null;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private BGImageAdapter imageAdapter;
    private FrameLayout homeRootLayout;
    private ImageLoader imageLoader;
    /**
     * Slot i and parent i belong together: the parent carries the tinted background and the
     * visibility, and the slot holds the inflated tile. Indexes run row by row, left then right.
     */
    private RelativeLayout tableColumn[] = new RelativeLayout[CATE_MAX_LENGTH];
    private RelativeLayout tableColumnParent[] = new RelativeLayout[CATE_MAX_LENGTH];
    /**
     * As a static field it can size the arrays above even though it is declared after them.
     * Categories beyond the tenth are never shown.
     */
    private static final int CATE_MAX_LENGTH = 10;

    private void buildVerticalTable(List<Category> generalCates) {
        homeRootLayout.setVisibility(View.VISIBLE);
        if (viewFlowList != null && !viewFlowList.isEmpty()) {
            imageAdapter = new BGImageAdapter(mActivity, viewFlowList);
            viewPager.setAdapter(imageAdapter);
            // The offscreen limit equals the page count, so every banner page is kept alive once
            // created.
            viewPager.setOffscreenPageLimit(viewFlowList.size());
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(0);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // Tells the activity whether the first banner page is showing: true on page 0,
                    // false on any other.
                    if (arg0 == 0) {
                        mActivity.setSwitchSlider(true);
                    } else {
                        mActivity.setSwitchSlider(false);
                    }

                }

            });
        }
        int totalCateNum = generalCates.size();
        // All ten slots are visited on every rebuild, so slots left over from a longer earlier
        // list are hidden. With 7 categories, slots 0 to 6 get tiles, slot 7 (row four, right) is
        // hidden, and row five's parents go INVISIBLE.
        for (int i = 0; i < CATE_MAX_LENGTH; i++) {
            if (i < totalCateNum) {
                Category category = generalCates.get(i);
                // Clearing the slot first keeps a rebuild from adding a second tile to it.
                tableColumn[i].removeAllViews();
                View view = LayoutInflater.from(mActivity).inflate(R.layout.common_vtable_adapter, null);
                tableColumnParent[i].setVisibility(View.VISIBLE);
                // Without a bgcolor the parent keeps whatever background the layout gave it; the
                // alpha below is applied in both cases.
                if (!TextUtils.isEmpty(category.getBgcolor())) {
                    tableColumnParent[i].setBackgroundColor(Utils.getSimpleColor(category.getBgcolor()));
                }
                // 120 of 255 leaves the background about 47 percent opaque.
                tableColumnParent[i].getBackground().setAlpha(120);//半透明
                // The category travels in the view's tag, and the click listener reads it back
                // from the clicked view.
                view.setTag(category);
                TextView itemName = (TextView) view.findViewById(R.id.vtable_item_name);
                itemName.setText(category.getCateName());
                ImageView icon = (ImageView) view.findViewById(R.id.vtable_item_img);
                imageLoader.displayImage(category.getImageUrl(), icon);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mActivity.itemSwitchTag((Category) v.getTag());
                    }
                });
                tableColumn[i].setVisibility(View.VISIBLE);
                tableColumn[i].addView(view);
            } else {
                // INVISIBLE keeps the parent's space in the grid so rows keep their shape, while
                // the empty slot itself is GONE.
                tableColumnParent[i].setVisibility(View.INVISIBLE);
                tableColumn[i].setVisibility(View.GONE);
            }
        }
    }

    private void initViews(View v) {
        // unexpected is an inherited field; here it is pointed at this layout's view.
        unexpected = (FrameLayout) v.findViewById(R.id.home_unexpected_layout);
        imageLoader = BaseApplication.getInstance().getImageLoader();
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) v.findViewById(R.id.viewpager_indicator);
        homeRootLayout = (FrameLayout) v.findViewById(R.id.home_layout);
        tableColumn[0] = (RelativeLayout) v.findViewById(R.id.one_left);
        tableColumn[1] = (RelativeLayout) v.findViewById(R.id.one_right);
        tableColumn[2] = (RelativeLayout) v.findViewById(R.id.two_left);
        tableColumn[3] = (RelativeLayout) v.findViewById(R.id.two_right);
        tableColumn[4] = (RelativeLayout) v.findViewById(R.id.three_left);
        tableColumn[5] = (RelativeLayout) v.findViewById(R.id.three_right);
        tableColumn[6] = (RelativeLayout) v.findViewById(R.id.four_left);
        tableColumn[7] = (RelativeLayout) v.findViewById(R.id.four_right);
        tableColumn[8] = (RelativeLayout) v.findViewById(R.id.five_left);
        tableColumn[9] = (RelativeLayout) v.findViewById(R.id.five_right);
        tableColumnParent[0] = (RelativeLayout) v.findViewById(R.id.one_left_p);
        tableColumnParent[1] = (RelativeLayout) v.findViewById(R.id.one_right_p);
        tableColumnParent[2] = (RelativeLayout) v.findViewById(R.id.two_left_p);
        tableColumnParent[3] = (RelativeLayout) v.findViewById(R.id.two_right_p);
        tableColumnParent[4] = (RelativeLayout) v.findViewById(R.id.three_left_p);
        tableColumnParent[5] = (RelativeLayout) v.findViewById(R.id.three_right_p);
        tableColumnParent[6] = (RelativeLayout) v.findViewById(R.id.four_left_p);
        tableColumnParent[7] = (RelativeLayout) v.findViewById(R.id.four_right_p);
        tableColumnParent[8] = (RelativeLayout) v.findViewById(R.id.five_left_p);
        tableColumnParent[9] = (RelativeLayout) v.findViewById(R.id.five_right_p);
        try {
            String[] list = mActivity.getAssets().list("viewflow");
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    // AssetManager.list returns bare names, so each is prefixed with the folder to
                    // form a path from the assets root.
                    list[i] = "viewflow" + File.separator + list[i];
                }
            }
            viewFlowList = Arrays.asList(list);
        } catch (IOException e) {
            e.printStackTrace();
        }
        requestMallHome();
    }

    private void requestMallHome() {
        String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentId", String.valueOf(0));
        params.put("token", getString(R.string.Token));
        VolleyHttpClient httpClient = BaseApplication.getInstance().getVolleyHttpClient();
        mActivity.showProgress(true);
        httpClient.get(url, CategoryList.class, this, this, this, params);
    }


    @Override
    public void onCacheResponse(Object response) {
        mActivity.cancelProgress();
        // Only the cache path sets the inherited hasCache flag.
        hasCache = true;
        CategoryList categoryList = (CategoryList) response;
        // The general categories are read back only after resolveCategory has received this
        // reply's list.
        BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
        List<Category> generalCates = BaseApplication.getInstance().getGeneralCates();
        BaseApplication.getInstance().setBanner(categoryList.getSlides());
        buildVerticalTable(generalCates);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_common_home_template_varticalgrid, container, false);
        initViews(view);

        return view;
    }


    @Override
    public void onResponse(Object response) {
        mActivity.cancelProgress();
        CategoryList categoryList = (CategoryList) response;
        BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
        List<Category> generalCates = BaseApplication.getInstance().getGeneralCates();
        BaseApplication.getInstance().setBanner(categoryList.getSlides());
        buildVerticalTable(generalCates);
        // Utils.refresh is given the banner page count; it runs only after the network reply, once
        // the grid has been rebuilt.
        Utils.refresh(viewPager, viewFlowList.size());
        super.notifyActivityChange();
    }


}
