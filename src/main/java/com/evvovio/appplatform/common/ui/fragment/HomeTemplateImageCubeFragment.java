/*
 * Builds a home screen with a banner carousel and seven category tiles arranged as an image cube,
 * filled from one category request. onCreateView inflates the layout, and initViews binds the
 * views and then fires the request with this fragment as cache, success and error listener. The
 * cached and network responses take the same path: hide progress, let the application resolve the
 * raw category list, read back its general categories and the slides, then call buildCustomList.
 * The banner adapter is built on the first response and only refreshed on later ones, so a cache
 * hit followed by a network reply reuses one adapter and one page listener.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
 *首页模板(图片导航Cube模板)
 */
public class HomeTemplateImageCubeFragment extends HomeFragment implements Response.CacheListener<Object>,
        Response.Listener<Object>,
        Response.ErrorListener{

    private FrameLayout bannerLayout;
    private LinearLayout homeRootLayout;
    private ImageLoader imageLoader;
    private LinearLayout topRightLeft,topRightRight,buttomRightLeft,buttomRightRight,buttomLeftCube;//控件
    private ImageView cubeImageLeft,cubeImageRight;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private ImageAdapter imageAdapter;
    private TextView imageTitle;
    private List<Banner> bannerList;//轮播图列表

    /**
     * 初始化View
     * @param view
     */
    private void initViews(View view) {
        // Must run before requestMallHome, because the response callbacks use every field bound
        // here.
        unexpected = (FrameLayout) view.findViewById(R.id.home_unexpected_layout);
        bannerLayout = (FrameLayout)view.findViewById(R.id.fl);
        imageLoader = BaseApplication.getInstance().getImageLoader();
        imageTitle = (TextView)view.findViewById(R.id.list_banner_title);
        viewPager = (ViewPager)view.findViewById(R.id.list_banner_viewpager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.list_banner_viewpager_indicator);
        homeRootLayout = (LinearLayout)view.findViewById(R.id.home_layout);
        topRightLeft = (LinearLayout)view.findViewById(R.id.top_right_left);
        topRightRight = (LinearLayout)view.findViewById(R.id.top_right_right);
        buttomRightLeft = (LinearLayout)view.findViewById(R.id.buttom_right_left);
        buttomRightRight = (LinearLayout)view.findViewById(R.id.buttom_right_right);
        buttomLeftCube = (LinearLayout)view.findViewById(R.id.buttom_left_cube);
        cubeImageLeft = (ImageView)view.findViewById(R.id.cube_image_left);
        cubeImageRight = (ImageView)view.findViewById(R.id.cube_image_right);
        requestMallHome();
    }

    /**
     * 给HeadView添加轮播图
     */
    public void addHeadView(){
        if(imageAdapter == null){
            // Reached only through buildCustomList after it has checked that bannerList is
            // non-empty, so index 0 exists.
            imageTitle.setText(bannerList.get(0).getName());
            imageAdapter = new ImageAdapter(mActivity, bannerList,viewPager);
            viewPager.setAdapter(imageAdapter);
            // The limit equals the banner count, so every banner page stays alive; with 5 banners
            // the pager keeps all 5 built.
            viewPager.setOffscreenPageLimit(bannerList.size());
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
                    // Reads the current bannerList field, so after refreshDatas the title follows
                    // the newest slides rather than the first list.
                    imageTitle.setText(bannerList.get(position).getName());
                }
            });
        }else{
            // A later response, such as the network reply after a cache hit, swaps data into the
            // existing adapter instead of rebinding pager and indicator.
            imageAdapter.refreshDatas(bannerList);
        }
    }

    /**
     * 从服务器相应中解析数据进行加载
     * @param list
     */
    private void buildCustomList(List<Category> list){
        // Shown before any list checks, so the layout appears even when the banner or tile data is
        // short.
        homeRootLayout.setVisibility(View.VISIBLE);

        // With no slides the whole banner frame is hidden instead of building an empty pager.
        if (bannerList.size() > 0) {
            addHeadView();
        }else{
            bannerLayout.setVisibility(View.GONE);
        }
        if (list != null) {
            // Fewer than seven categories leaves every tile as inflated; with 6 categories nothing
            // is filled, and with 9 only the first seven are used.
            if (list.size() < 7) {
                return;
            } else {
                // Category 0 fills the left image, 1 to 4 the four right-hand cells, 5 the
                // bottom-left cube and 6 the right image.
                setEmptyImageView(cubeImageLeft, list.get(0));
                setEmptyLinearLayout(topRightLeft, list.get(1));
                setEmptyLinearLayout(topRightRight, list.get(2));
                setEmptyLinearLayout(buttomRightLeft, list.get(3));
                setEmptyLinearLayout(buttomRightRight, list.get(4));
                setEmptyLinearLayout(buttomLeftCube, list.get(5));
                setEmptyImageView(cubeImageRight, list.get(6));
            }
        }
    }

    @Override
    public void onCacheResponse(Object response) {
        mActivity.cancelProgress();
        // Set only on the cache path; the network path below leaves it untouched.
        hasCache = true;
        CategoryList mallHomeRequest = (CategoryList) response;
        // resolveCategory must run before getGeneralCates, since the categories read next come
        // from the application after resolution.
        BaseApplication.getInstance().resolveCategory(mallHomeRequest.getCateList());
        List<Category> categories = BaseApplication.getInstance().getGeneralCates();
        bannerList = ((CategoryList) response).getSlides();
        buildCustomList(categories);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_common_home_template_imagecube, container,
                false);
        initViews(view);
        return view;
    }

    @Override
    public void onResponse(Object response) {
        mActivity.cancelProgress();
        CategoryList mallHomeRequest = (CategoryList) response;
        BaseApplication.getInstance().resolveCategory(mallHomeRequest.getCateList());
        List<Category> categories = BaseApplication.getInstance().getGeneralCates();
        bannerList = ((CategoryList) response).getSlides();
        buildCustomList(categories);
        // Only the network reply notifies the activity; the cache path does not.
        super.notifyActivityChange();
    }

    /**
     * 显示图片居中部分
     * @param cubeView
     * @param category
     */
    private void setEmptyImageView(final ImageView cubeView, Category category) {
        // loadImage is asynchronous and does not bind the view itself, so the bitmap is set in
        // onLoadingComplete; a failed or cancelled load leaves the previous image in place.
        imageLoader.loadImage(category.getImageUrl(),
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        cubeView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri,
                                                   View view) {

                    }
                });
        // The category is kept on the view so the click handler reads it from the tag, which the
        // next call overwrites for the same view.
        cubeView.setTag(category);
        cubeView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mActivity.itemSwitchTag((Category) v.getTag());
            }

        });
    }

    /**
     * 显示图片加文字部分
     * @param layout
     * @param category
     */
    private void setEmptyLinearLayout(LinearLayout layout,Category category) {
        //图片
        imageLoader.displayImage(category.getImageUrl(),(ImageView) layout.findViewById(R.id.imagecube_item_img));
        //文字
        ((TextView)layout.findViewById(R.id.imagecube_item_title)).setText(category.getCateName());
        //如果有颜色就设置背景色
        String colorStr = category.getBgcolor();
        // An empty or null color leaves the cell's existing background; otherwise the color string
        // and 15 are handed to Utils.
        if (!TextUtils.isEmpty(colorStr)){
            Utils.setBackgroundOfView(layout,15,colorStr);
        }

        // Same tag pattern as the image tiles, so a click opens whichever category was bound last.
        layout.setTag(category);
        layout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mActivity.itemSwitchTag((Category) v.getTag());
            }

        });
    }

    /**
     * Shows progress before sending; both onCacheResponse and onResponse cancel it, and the client
     * may answer first from cache and then from the network.
     */
    private void requestMallHome(){
        String getCatesUrl = Utils
                .createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
        Map<String, String> getCatesUrlParams = new HashMap<String, String>();
        // parentId 0 requests top-level categories, and the token comes from string resources.
        getCatesUrlParams.put("parentId",String.valueOf(0));
        getCatesUrlParams.put("token",getString(R.string.Token));
        VolleyHttpClient client = BaseApplication.getInstance()
                .getVolleyHttpClient();
        mActivity.showProgress(true);
        client.get(getCatesUrl, CategoryList.class,
                this, this, this, getCatesUrlParams);
    }
}
