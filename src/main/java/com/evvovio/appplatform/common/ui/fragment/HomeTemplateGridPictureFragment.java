/*
 * Builds a home screen with a banner carousel, eight fixed category tiles and a two-column grid
 * for any categories beyond the eighth. onCreateView inflates the layout, and initViews binds the
 * views and then calls requestMallHome, which starts a GET with this fragment as cache, success
 * and error listener. The cache and network handlers both store the CategoryList in the
 * application object, call paddingData to fill the banner, tiles and grid, and then notify the
 * parent. Tile clicks and grid item clicks both hand a Category to the activity's itemSwitchTag.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.ui.adapter.ShopTwoAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CircleImageView;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.MyGridView;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *首页模板(图片导航Grid模板)
 */
public class HomeTemplateGridPictureFragment extends HomeFragment implements Response.CacheListener<Object>,
        Response.Listener<Object>,
        Response.ErrorListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener{

    /**
     * The three arrays are parallel: index i holds the tile for categories.get(i), and indexes 0
     * to 7 match the layout ids colnum1 to colnum8.
     */
    private LinearLayout [] column = new LinearLayout[8];
    private CircleImageView[] columnImg = new CircleImageView[8];
    private TextView[] columnText = new TextView[8];
    private MyGridView gridShow;
    private FrameLayout bannerLayout;
    private LinearLayout homeRootLayout;
    private ImageLoader imageLoader;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private ImageAdapter imageAdapter;
    private TextView imageTitle;
    private List<Banner> bannerList;//轮播图列表
    private List<Category> categories;
    /**
     * Number of columns in the overflow grid that holds categories from the ninth on.
     */
    private final int GRIDVIEW_NUM = 2;

    /**
     * 初始化View
     * @param view
     */
    private void initViews(View view) {

        // Assigns a field inherited from HomeFragment.
        unexpected = (FrameLayout) view.findViewById(R.id.home_unexpected_layout);
        imageLoader = BaseApplication.getInstance().getImageLoader();
        bannerLayout = (FrameLayout)view.findViewById(R.id.fl);
        homeRootLayout = (LinearLayout)view.findViewById(R.id.home_layout);
        imageTitle = (TextView)view.findViewById(R.id.list_banner_title);
        viewPager = (ViewPager)view.findViewById(R.id.list_banner_viewpager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.list_banner_viewpager_indicator);
        ScrollView scrollView = (ScrollView)view.findViewById(R.id.scrollview);
        column[0]= (LinearLayout)view.findViewById(R.id.colnum1);
        column[1]= (LinearLayout)view.findViewById(R.id.colnum2);
        column[2] = (LinearLayout)view.findViewById(R.id.colnum3);
        column[3]= (LinearLayout)view.findViewById(R.id.colnum4);
        column[4]= (LinearLayout)view.findViewById(R.id.colnum5);
        column[5] = (LinearLayout)view.findViewById(R.id.colnum6);
        column[6]= (LinearLayout)view.findViewById(R.id.colnum7);
        column[7]= (LinearLayout)view.findViewById(R.id.colnum8);
        columnImg[0]= (CircleImageView)view.findViewById(R.id.colnum1_img);
        columnImg[1]= (CircleImageView)view.findViewById(R.id.colnum2_img);
        columnImg[2]= (CircleImageView)view.findViewById(R.id.colnum3_img);
        columnImg[3]= (CircleImageView)view.findViewById(R.id.colnum4_img);
        columnImg[4]= (CircleImageView)view.findViewById(R.id.colnum5_img);
        columnImg[5]= (CircleImageView)view.findViewById(R.id.colnum6_img);
        columnImg[6]= (CircleImageView)view.findViewById(R.id.colnum7_img);
        columnImg[7]= (CircleImageView)view.findViewById(R.id.colnum8_img);
        columnText[0]= (TextView)view.findViewById(R.id.colnum1_tv);
        columnText[1]= (TextView)view.findViewById(R.id.colnum2_tv);
        columnText[2]= (TextView)view.findViewById(R.id.colnum3_tv);
        columnText[3]= (TextView)view.findViewById(R.id.colnum4_tv);
        columnText[4]= (TextView)view.findViewById(R.id.colnum5_tv);
        columnText[5]= (TextView)view.findViewById(R.id.colnum6_tv);
        columnText[6]= (TextView)view.findViewById(R.id.colnum7_tv);
        columnText[7]= (TextView)view.findViewById(R.id.colnum8_tv);
        gridShow = (MyGridView)view.findViewById(R.id.gridView);
        gridShow.setNumColumns(GRIDVIEW_NUM);
        // Asks the ScrollView to treat the banner pager as its focused child, so the view is
        // positioned on the banner.
        scrollView.requestChildFocus(viewPager,null);
        // The request goes out only after every view is bound, because both response handlers
        // write into these views.
        requestMallHome();
    }

    /**
     * 给HeadView添加轮播图
     */
    public void addHeadView(){
        // Builds the adapter on the first call and refreshes it on later calls. The caller must
        // make sure bannerList is not empty, because get(0) is read here; paddingData only calls
        // this when the size is above zero.
        if(imageAdapter == null || viewPager.getAdapter() == null){
            imageTitle.setText(bannerList.get(0).getName());
            imageAdapter = new ImageAdapter(mActivity, bannerList,viewPager);
            viewPager.setAdapter(imageAdapter);
            // Sets the offscreen limit to the banner count, so all pages stay built; with 5
            // banners the limit is 5.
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
                    // The title follows the selected page. This reads the current bannerList
                    // field, so after a refresh it indexes the new list.
                    imageTitle.setText(bannerList.get(position).getName());
                }
            });
        }else{
            // The refresh path keeps the existing pager adapter and page listener and only swaps
            // the data.
            imageAdapter.refreshDatas(bannerList);
        }
    }

    @Override
    public void onCacheResponse(Object response) {
        mActivity.cancelProgress();
        // Only the cache path sets the inherited hasCache flag; onResponse leaves it as it is.
        hasCache = true;
        // The cast relies on the client parsing into CategoryList.class, as requested in
        // requestMallHome.
        CategoryList mallHomeRequest = (CategoryList) response;
        BaseApplication.getInstance().setCategoryList(mallHomeRequest);
        BaseApplication.getInstance().setBanner(mallHomeRequest.getSlides());
        paddingData(response);
        // The parent is notified only after the views have been filled.
        super.notifyActivityChange();
    }

    @Override
    public void onClick(View v) {
        // Each tile id maps to a fixed category index. paddingData registers this listener only on
        // tiles that have a category, so the get call stays within the list.
        switch (v.getId()){

            case R.id.colnum1:
                mActivity.itemSwitchTag(categories.get(0));
                break;
            case R.id.colnum2:
                mActivity.itemSwitchTag(categories.get(1));
                break;
            case R.id.colnum3:
                mActivity.itemSwitchTag(categories.get(2));
                break;
            case R.id.colnum4:
                mActivity.itemSwitchTag(categories.get(3));
                break;
            case R.id.colnum5:
                mActivity.itemSwitchTag(categories.get(4));
                break;
            case R.id.colnum6:
                mActivity.itemSwitchTag(categories.get(5));
                break;
            case R.id.colnum7:
                mActivity.itemSwitchTag(categories.get(6));
                break;
            case R.id.colnum8:
                mActivity.itemSwitchTag(categories.get(7));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_common_home_template_grid_pic, container,
                false);
        initViews(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id){
        // The cast assumes that the grid's adapter returns Category objects as its items.
        Category category = (Category)parent.getItemAtPosition(position);
        mActivity.itemSwitchTag(category);
    }

    @Override
    public void onResponse(Object response) {

        // Same steps as onCacheResponse, except that hasCache is not changed.
        mActivity.cancelProgress();
        CategoryList mallHomeRequest = (CategoryList) response;
        BaseApplication.getInstance().setCategoryList(mallHomeRequest);
        BaseApplication.getInstance().setBanner(mallHomeRequest.getSlides());
        paddingData(response);
        super.notifyActivityChange();
    }

    public void  paddingData(Object response){
        // The root layout becomes visible once data has arrived.
        homeRootLayout.setVisibility(View.VISIBLE);


        CategoryList mallHomeRequest = (CategoryList) response;
        bannerList = mallHomeRequest.getSlides();

        // The application resolves the raw category list, and the list it then returns from
        // getGeneralCates drives both the tiles and the grid.
        BaseApplication.getInstance().resolveCategory(mallHomeRequest.getCateList());
        categories = BaseApplication.getInstance().getGeneralCates();

        // With no banners the whole banner frame is hidden and addHeadView is never reached.
        if (bannerList.size() > 0) {
            addHeadView();
        }else{
            bannerLayout.setVisibility(View.GONE);
        }

        //如果分类数量<=8个，只填充固定的column，不放入gridview
        if (categories.size() <= 8) {
            // With 5 categories, tiles 0 to 4 are filled here, tiles 5 to 7 are cleared by the
            // next loop, and the grid gets no adapter.
            for (int i = 0; i <= categories.size()-1; i++) {
                //将对应的颜色给column
                if(TextUtils.isEmpty(categories.get(i).getBgcolor())){
                    // An empty color string falls back to the fixed gray resource.
                    column[i].setBackgroundColor(getResources().getColor(R.color.gray_e1e0de));
                }else{
                    column[i].setBackgroundColor(Utils.getSimpleColor(categories.get(i).getBgcolor()));
                }

                imageLoader.displayImage(categories.get(i).getImageUrl(),columnImg[i]);
                columnText[i].setText(categories.get(i).getCateName());
            }
            // Clearing matters when a later response brings fewer categories than an earlier one.
            // Removing the listener keeps a blank tile from calling onClick with an index past the
            // end of the list.
            for (int i = categories.size(); i < column.length; i++) {
                column[i].setOnClickListener(null);
                columnImg[i].setImageDrawable(null);
                columnText[i].setText("");
            }
            // A null adapter leaves the grid empty when every category fits in the tiles.
            gridShow.setAdapter(null);
        }
        //超过8个，从第9个开始放到gridview里面
        if (categories.size() >= 9) {
            // The first eight categories always fill the eight tiles.
            for (int i = 0; i <= 7; i++) {
                //将对应的颜色给column
                if(TextUtils.isEmpty(categories.get(i).getBgcolor())){
                    column[i].setBackgroundColor(getResources().getColor(R.color.gray_e1e0de));
                }else{
                    column[i].setBackgroundColor(Utils.getSimpleColor(categories.get(i).getBgcolor()));
                }

                imageLoader.displayImage(categories.get(i).getImageUrl(),columnImg[i]);
                columnText[i].setText(categories.get(i).getCateName());
            }
            List<Category> advanceCategories = new ArrayList<Category>();
            // With 11 categories, indexes 8, 9 and 10 are copied, so the grid shows 3 items.
            for (int i = 8; i < categories.size(); i++) {
                advanceCategories.add(categories.get(i));
            }
            // A new adapter is built on each call, so a second response replaces the grid
            // contents.
            gridShow.setAdapter(new ShopTwoAdapter(getActivity(),advanceCategories,imageLoader));
        }

        // Listeners are attached only to filled tiles; 5 categories give listeners on tiles 0 to
        // 4. With 9 or more, all eight tiles and the grid get listeners.
        if (categories.size() <= 8) {
            for (int i = 0; i < categories.size(); i++) {
                column[i].setOnClickListener(this);
            }
        } else {
            column[0].setOnClickListener(this);
            column[1].setOnClickListener(this);
            column[2].setOnClickListener(this);
            column[3].setOnClickListener(this);
            column[4].setOnClickListener(this);
            column[5].setOnClickListener(this);
            column[6].setOnClickListener(this);
            column[7].setOnClickListener(this);
            gridShow.setOnItemClickListener(this);
        }

    }

    public void requestMallHome(){
        // Utils turns the relative API path into the full server URL.
        String getCatesUrl = Utils
                .createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
        Map<String, String> getCatesUrlParams = new HashMap<String, String>();
        // parentId is fixed at 0, and a token from string resources is sent along with it.
        getCatesUrlParams.put("parentId", String.valueOf(0));
        getCatesUrlParams.put("token", getString(R.string.Token));
        VolleyHttpClient client = BaseApplication.getInstance()
                .getVolleyHttpClient();
        // The progress indicator is shown before the request is sent, and both response handlers
        // cancel it.
        mActivity.showProgress(true);
        // The fragment is passed as cache, success and error listener. When the client delivers
        // both a cached and a network result, paddingData runs twice, and the second run takes the
        // refresh path in addHeadView.
        client.get(getCatesUrl, CategoryList.class, this, this, this,
                getCatesUrlParams);

    }
}
