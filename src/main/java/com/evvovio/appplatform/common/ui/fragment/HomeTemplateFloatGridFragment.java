/*
 * Builds a home screen with a pager of bundled images and a grid of up to twelve category tiles.
 * initViews reads image paths from the app's viewflow asset folder to fill the pager, wires the
 * grid click and then requests the server data. The cached reply and the network reply both store
 * the CategoryList in BaseApplication and pass it to paddingData. paddingData resolves the
 * categories there and gives the first twelve general ones to the inner GridViewAdapter. The grid
 * click depends on each cell view carrying its Category as a tag, which getView sets.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 漂浮网格模板1
 *
 */
public class HomeTemplateFloatGridFragment extends HomeFragment implements Response.CacheListener<Object>,
                                                               Response.Listener<Object>, Response.ErrorListener {

  private FrameLayout homeRootLayout;

  private BGImageAdapter imageAdapter;     // 图片滚动适配器
  private ImageLoader imageLoader;

  /**
   * Asset-relative image paths such as viewflow/a.png; the field stays null if listing the assets
   * fails.
   */
  private List<String> viewFlowList = null;

  private GridView gridView;

  private ViewPager      viewPager;
  private CirclePageIndicator indicator;


  private void initViews(View v) {
    unexpected = (FrameLayout)v.findViewById(R.id.home_unexpected_layout);
    imageLoader = BaseApplication.getInstance().getImageLoader();
    homeRootLayout = (FrameLayout)v.findViewById(R.id.home_layout);

    viewPager = (ViewPager) v.findViewById(R.id.viewflow);
    indicator = (CirclePageIndicator) v.findViewById(R.id.viewflowindic);

    gridView = (GridView) v.findViewById(R.id.gridView);
    // The clicked cell's Category is read from the view tag that getView sets, not looked up by
    // position.
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mActivity.itemSwitchTag((Category)view.getTag());
      }
    });

    try {
      // AssetManager.list returns the file names inside the viewflow folder. Each name gets the
      // folder as a prefix so the adapter can open it, e.g. b.jpg becomes viewflow/b.jpg.
      String[] names = mActivity.getAssets().list("viewflow");
      if (names != null) {
        for (int i = 0; i < names.length; i++) {
          names[i] = "viewflow" + File.separator + names[i];
        }
      }
      // Arrays.asList wraps the array as a fixed-size list.
      viewFlowList = Arrays.asList(names);
    } catch (IOException e) {
      // When listing fails, viewFlowList keeps its null value and the pager setup below is
      // skipped.
      e.printStackTrace();
    }

    // The pager is set up only when at least one asset image exists.
    if (viewFlowList != null && viewFlowList.size() > 0) {
      imageAdapter = new BGImageAdapter(mActivity, viewFlowList);
      viewPager.setAdapter(imageAdapter);
      // The offscreen limit equals the image count, so every page stays alive while swiping.
      viewPager.setOffscreenPageLimit(viewFlowList.size());
      indicator.setViewPager(viewPager);
      indicator.setCurrentItem(0);
      indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
          // Only the first page sets the activity's switchSlider to true; any other page sets it
          // to false.
          if(position == 0) {
            mActivity.setSwitchSlider(true);
          } else {
            mActivity.setSwitchSlider(false);
          }
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int state) {}
      });
    }

    requestMallHome();
  }

  @Override
  public void onCacheResponse(Object obj) {
    // Cached reply: sets hasCache and fills the grid without notifying the activity.
    mActivity.cancelProgress();
    hasCache = true;

    CategoryList category = (CategoryList) obj;
    BaseApplication.getInstance().setCategoryList(category);
    BaseApplication.getInstance().setBanner(category.getSlides());

    paddingData(obj);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = LayoutInflater.from(mActivity).inflate(R.layout.activity_common_home_template_floatgridview,
                                                         container, false);
    initViews(layout);
    return layout;
  }

  @Override
  public void onResponse(Object obj) {
    mActivity.cancelProgress();
    CategoryList category = (CategoryList) obj;
    BaseApplication.getInstance().setCategoryList(category);
    BaseApplication.getInstance().setBanner(category.getSlides());

    // Only the network path calls refresh on the pager, passing the asset image count; the cache
    // path leaves the pager as initViews set it.
    Utils.refresh(viewPager, viewFlowList.size());

    paddingData(obj);
    super.notifyActivityChange();
  }

  public void paddingData(Object obj) {
    homeRootLayout.setVisibility(View.VISIBLE);
    final CategoryList categoryList = (CategoryList) obj;

    // Categories are resolved inside BaseApplication first, and the grid then reads
    // getGeneralCates rather than the raw reply list.
    BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
    List<Category> categoryNormal = BaseApplication.getInstance().getGeneralCates();
    List<Category> categories = new ArrayList<Category>();
    if (!(categoryNormal == null || categoryNormal.isEmpty())) {
      int len=categoryNormal.size();
      // Copies at most twelve items, e.g. 15 general categories give 12 tiles and 5 give 5; a null
      // or empty list leaves the grid empty.
      for (int i = 0; i < len && i < 12; i++) {
        categories.add(categoryNormal.get(i));
      }
    }

    // A new adapter is set on every call, so a network reply that follows a cached one replaces
    // the grid's contents.
    GridViewAdapter adapter = new GridViewAdapter(mActivity, categories);
    gridView.setAdapter(adapter);
  }

  /**
   * Binds Category items to grid cells; it is an inner class because it uses the fragment's
   * imageLoader.
   */
  class GridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<Category> cateList;

    GridViewAdapter(Context context, List<Category> cateList) {
      this.context = context;
      this.cateList = cateList;
    }

    @Override
    public int getCount() {
      // A null list counts as zero cells.
      return cateList == null ? 0 : cateList.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns the position, not the Category; the click listener takes the item from the view
      // tag instead.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Each call inflates a new cell, binds the image and name, and tags the view with its
      // Category for the click listener.
      View view = LayoutInflater.from(context).inflate(R.layout.floatgrid_template_adapter, null);
      Category item = cateList.get(position);
      imageLoader.displayImage(item.getImageUrl(), (ImageView) view.findViewById(R.id.item_img));
      TextView titleText = (TextView) view.findViewById(R.id.item_name);
      titleText.setText(item.getCateName());
      view.setTag(item);
      return view;
    }
  }

  /**
   * 获取首页商品分类列表
   */
  public void requestMallHome() {
    // The same fixed path as the other home templates, which returns the categories together with
    // the slides.
    String mallHomeUrl = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");//wap首页分类和轮播
    Map<String, String> data = new HashMap<String, String>();
    data.put("parentId", String.valueOf(0));
    data.put("token", getString(R.string.Token));
    VolleyHttpClient volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
    // The progress shown here is dismissed in onCacheResponse or onResponse.
    mActivity.showProgress(true);
    // This fragment is passed as the success, error and cache listener, and the reply is parsed
    // into CategoryList.
    volleyHttpClient.get(mallHomeUrl, CategoryList.class, this, this, this, data);
  }

}
