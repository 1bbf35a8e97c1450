/*
 * Builds a home screen that fetches the category list from the server and lays the categories out
 * as tiles. onCreateView inflates the layout, and initViews starts the request. The cached copy
 * and the network reply both store the list and the banner slides in BaseApplication and then go
 * through paddingData. paddingData reads the general categories back and passes them to
 * categoryPadding. categoryPadding rebuilds the rows from scratch, alternating a two-tile row and
 * a one-tile row, and each tile opens its category through the activity's itemSwitchTag.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTemplateTwoAMixedFragment extends HomeFragment implements Response.CacheListener<Object>,
        Response.Listener<Object>, Response.ErrorListener {
    private LinearLayout homeRootLayout;
    private final int TWO_COLUMN = 1;//标识当前是两列布局
    private final int THREE_COLUMN = 2;//标识当前是三行布局
    private LinearLayout categoryLayout;
    private ImageLoader imageLoader;
    private List<Category> categories;

    /**
     * The view fields are assigned before requestMallHome starts the request, because both
     * response callbacks go through paddingData and categoryPadding, which use homeRootLayout and
     * categoryLayout.
     */
    private void initViews(View v) {
        imageLoader = BaseApplication.getInstance().getImageLoader();
        homeRootLayout = (LinearLayout) v.findViewById(R.id.home_layout);
        categoryLayout = (LinearLayout) v.findViewById(R.id.category_layout);
        requestMallHome();
    }

    private void paddingData(Object data) {
        homeRootLayout.setVisibility(View.VISIBLE);
        // The response is cast to CategoryList, the type given to the request. The general
        // categories are read back from the application only after it has been handed the new
        // list.
        CategoryList categoryList = (CategoryList) data;
        BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
        categories = BaseApplication.getInstance().getGeneralCates();
        categoryPadding(categories);
    }

    private void requestMallHome() {
        String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentId", String.valueOf(0));
        params.put("token", getString(R.string.Token));
        VolleyHttpClient httpClient = BaseApplication.getInstance().getVolleyHttpClient();
        mActivity.showProgress(true);
        // The fragment is passed for all three listener roles; onCacheResponse and onResponse each
        // cancel the progress shown just above.
        httpClient.get(url, CategoryList.class, this, this, this, params);
    }

    /**
     * 设置LinearLayout默认内容
     */
    private void setEmptyLinearLayout(View item, final Category category) {
        TextView text = (TextView) item.findViewById(R.id.item_title);
        text.setText(category.getCateName());

        ImageView img = (ImageView) item.findViewById(R.id.item_img);
        imageLoader.displayImage(category.getImageUrl(), img);
        String bgColor = category
                .getBgcolor();
        // TextUtils.isEmpty treats both null and "" as no color, so such a tile gets a random
        // color that may differ each time the rows are rebuilt.
        if (TextUtils.isEmpty(bgColor)) {
            int randomColor = Utils.getRandomColor();
            item.setBackgroundColor(randomColor);
        } else {
            Integer simpleColor = Utils.getSimpleColor(bgColor);
            item.setBackgroundColor(simpleColor);
        }
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The final category parameter is captured, so each tile opens the category it was
                // built from.
                mActivity.itemSwitchTag(
                        category
                );
            }
        });

    }

    /**
     * Removes the old rows first, so a cache response followed by a network response does not
     * stack two copies.
     */
    public void categoryPadding(List<Category> categories) {
        if (categoryLayout.getChildCount() > 0) {
            categoryLayout.removeAllViews();
        }
        int totalCateNum = categories.size();
        // The state starts at THREE_COLUMN, which inflates the two-tile layout, and it flips after
        // every row. With 5 categories, row 1 holds 0 and 1, row 2 holds 2, and row 3 holds 3 and
        // 4.
        int Columnstate = THREE_COLUMN;//实现两列和三列布局的切换,当遇到三列的时候会自动转化位2列
        int i = 0;
        // totalCateNum drops by two after a two-tile row even when only one tile was filled, so it
        // can go below zero; i < size is what bounds the reads. With 4 categories the third row
        // fills only its left tile and totalCateNum ends at -1.
        while (totalCateNum > 0 && i < categories.size()) {
            if (Columnstate == THREE_COLUMN) {
                View columnLayout = LayoutInflater.from(mActivity).inflate(
                        R.layout.home_kermesinus_two_column, null);
                LinearLayout columeLeft = (LinearLayout) columnLayout
                        .findViewById(R.id.two_cloumn_left);
                LinearLayout columuRight = (LinearLayout) columnLayout
                        .findViewById(R.id.two_cloumn_right);

                setEmptyLinearLayout(columeLeft, categories.get(i++));
                // Covers an odd tail: the right half is left as inflated when no category remains.
                if (i < categories.size()) {
                    setEmptyLinearLayout(columuRight, categories.get(i++));
                }
                categoryLayout.addView(columnLayout);
                totalCateNum--;
                totalCateNum--;
                Columnstate = TWO_COLUMN;
            } else if (Columnstate == TWO_COLUMN) {
                View columnLayout = LayoutInflater.from(mActivity).inflate(
                        R.layout.home_kermesinus_three_column, null);
                LinearLayout columeLeft = (LinearLayout) columnLayout
                        .findViewById(R.id.colnum);

                setEmptyLinearLayout(columeLeft, categories.get(i++));
                categoryLayout.addView(columnLayout);
                totalCateNum--;
                Columnstate = THREE_COLUMN;
            }
        }
    }

    @Override
    public void onCacheResponse(Object response) {
        mActivity.cancelProgress();
        // Only the cache path sets the inherited hasCache flag.
        hasCache = true;
        CategoryList categoryList = (CategoryList) response;
        BaseApplication.getInstance().setCategoryList(categoryList);
        BaseApplication.getInstance().setBanner(categoryList.getSlides());
        paddingData(response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.activity_kermesinus_home_template, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResponse(Object response) {
        mActivity.cancelProgress();
        CategoryList categoryList = (CategoryList) response;
        BaseApplication.getInstance().setCategoryList(categoryList);
        BaseApplication.getInstance().setBanner(categoryList.getSlides());
        paddingData(response);
        // notifyActivityChange runs only for the network reply, not for the cached copy.
        super.notifyActivityChange();
    }
}
