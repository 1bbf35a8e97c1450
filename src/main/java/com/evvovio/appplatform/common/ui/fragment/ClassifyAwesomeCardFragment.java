/*
 * Shows one category's articles in a pull-to-refresh list, with an optional banner carousel as the
 * list header. Each load goes through getdata, and the fragment is registered as cache, success
 * and error listener for that request; both success paths pass the result to filledData, which
 * updates paging state, the banner header and the list adapter in that order. Cached and network
 * rows are kept in separate lists, so a network page never appends to cached rows. A header pull
 * resets to page 1 and sets isRefresh so the next result clears both lists, while a footer pull
 * advances currentPage until pageTotal is reached. onActivityCreated finds views through getView()
 * and starts the first request, so it relies on onCreateView having returned the layout.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.ui.adapter.BaseListAdapter;
import com.evvovio.appplatform.common.ui.adapter.ImageAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.CirclePageIndicator;
import com.evvovio.appplatform.common.view.DevelopListView;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.news.bean.ArticleList;
import com.evvovio.appplatform.news.bean.ArticleResult;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.adapter.ArticleAdapter;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *新闻版块中的栏目页
 */
@SuppressLint("Recycle") 
public class ClassifyAwesomeCardFragment extends Fragment implements
        Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        AdapterView.OnItemClickListener {

    /**
     * Bundle key under which newInstance stores the Category and onCreate reads it back.
     */
    private static final String ARG_ID = "classify";
    /**
     * Set in onCreate from the arguments; getdata reads its bind id and cate id for every request.
     */
    private Category classify;

    private DevelopListView commonListView;
    private BaseListAdapter listAdapter;
    private ImageAdapter imageAdapter;

    private PullToRefreshView mPullToRefreshView;

    private FrameLayout unexpectedLayout;
    private VolleyHttpClient volleyHttpClient;

    /**
     * Paging info from the last result, cached or network; onErrorResponse uses it to roll back
     * currentPage.
     */
    private PageInfo pageinfo;
    /**
     * Page to request next: onFooterRefresh raises it before a request, onHeaderRefresh resets it
     * to 1, and setPageInfo overwrites it with the server's value.
     */
    private int currentPage = 1;
    private int pageTotal = 1;
    private int totalRecords = 0;
    private boolean isRefresh = false;
    /**
     * Rows gathered from network results; setCommonAdapter fills it through a raw List, which is
     * why the wildcard type still accepts additions.
     */
    private final List<?> generalListServer = new ArrayList<Object>();
    /**
     * Rows gathered from cached results, kept apart from the network rows so each source shows its
     * own pages.
     */
    private final List<?> generalListCache = new ArrayList<Object>();

    private static final int TYPE_CACHE = 1;
    private static final int TYPE_NET = 2;
    /**
     * Permanent list header; setBannerAdapter adds or removes the banner view inside it, so the
     * list's header slot exists even with no banners.
     */
    private FrameLayout frameLayout;

    private int defaultPage = 1;
    private CirclePageIndicator indicator;
    private ViewPager pager;
    private TextView bannerTitle;
    private View headView;
    private List<Banner> bannerList;// 轮播图片列表

    /**
     * Both animations are ended because a response may answer either a header pull or a footer
     * pull.
     */
    private void completeRefresh() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    /**
     * Page info is applied first so footer loading matches the new total before rows arrive. With
     * no rows, the empty view appears only for a network result whose total is 0; an empty cached
     * result or an empty later page leaves the list as it is.
     */
    private void filledData(List<?> data, Class<?> adapterClass, int type,
            int tips) {
        setPageInfo(pageinfo);
        setBannerAdapter();// 设置轮播图adapter
        if (!data.isEmpty()) {
            setCommonAdapter(type, data, adapterClass);
        } else {
            if (type == TYPE_NET && totalRecords == 0) {
                setUnexpectedView(R.drawable.empty_content, getString(tips));
            }
        }
    }

    /**
     * The parameter shadows the field, so the caller picks the page; each request asks for 8
     * articles in descending order, e.g. a footer pull from page 2 sends currentPage=3.
     */
    private void getdata(int currentPage) {
        String object_url = Utils
                .createServerUrl("/index.php?g=Api&m=WapIndex&a=getArticleList");
        Map<String, String> volleyRequestParams = new HashMap<String, String>();
        volleyRequestParams.put("typeId", String.valueOf(classify.getBindid()));
        volleyRequestParams.put("navId", String.valueOf(classify.getCateId()));
        volleyRequestParams.put("currentPage", String.valueOf(currentPage));
        volleyRequestParams.put("pageRecords",
                String.valueOf(8));
        volleyRequestParams.put("ordertype", "desc");
        volleyHttpClient.get(object_url, ArticleResult.class, this, this, this,
                volleyRequestParams);
    }

    /**
     * 轮播图
     */
    private View initHeadView() {
        // Built once and reused on later calls. It reads bannerList.get(0), so it needs a
        // non-empty banner list; setBannerAdapter only calls it in that case.
        if (headView == null) {
            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.news_list_head_banner, null);
            pager = (ViewPager) headView
                    .findViewById(R.id.list_banner_viewpager);
            indicator = (CirclePageIndicator) headView
                    .findViewById(R.id.list_banner_viewpager_indicator);
            bannerTitle = (TextView) headView
                    .findViewById(R.id.list_banner_title);
            imageAdapter = new ImageAdapter(getActivity(), bannerList, pager);
            bannerTitle.setText(bannerList.get(0).getName());
            pager.setAdapter(imageAdapter);
            // Keeps every banner page alive, e.g. 5 banners give an offscreen limit of 5.
            pager.setOffscreenPageLimit(bannerList.size());
            indicator.setViewPager(pager);
            indicator.setCurrentItem(0);
            indicator
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Reads the field when a page is selected, so after a refresh the
                            // title comes from the newest banner list.
                            bannerTitle.setText(bannerList.get(position).getName());
                        }

                    });
        }
        return headView;
    }

    /**
     * Stores the category in the arguments bundle, where onCreate picks it up again when the
     * fragment is recreated.
     */
    public static ClassifyAwesomeCardFragment newInstance(Category param1) {
        ClassifyAwesomeCardFragment fragment = new ClassifyAwesomeCardFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 轮播图
     */
    private void setBannerAdapter() {

        // A null list, meaning no result yet or a result without slides, leaves the header as it
        // is; an empty list stops the carousel and clears the header.
        if (bannerList != null) {
            if (!bannerList.isEmpty()) {

                if (headView == null) {
                    frameLayout.addView(initHeadView());
                } else {
                    // The carousel is stopped before its view and data are swapped and restarted
                    // only after refreshDatas, so it never cycles over the old data during the
                    // swap.
                    imageAdapter.stop();
                    frameLayout.removeAllViews();
                    frameLayout.addView(headView);
                    imageAdapter.refreshDatas(bannerList);

                    imageAdapter.start();
                }
            } else {
                if (headView != null) {
                    imageAdapter.stop();
                    frameLayout.removeAllViews();
                }
            }
        }
    }

    /**
     * 设置list中的Adapter
     * 
     * @param catchOrNet
     *            是缓存还是网络数据
     * @param data
     *            数据
     * @param adapterClass
     *            Adapter class
     */
    @SuppressWarnings("unchecked")
    private void setCommonAdapter(int catchOrNet, List data, Class adapterClass) {
        List<?> adapterData = null;

        // A pending header refresh clears both lists once, at the first result from either source,
        // and then turns itself off.
        if (isRefresh) {
            generalListServer.clear();
            generalListCache.clear();
            isRefresh = false;
        }
        // Any type other than the two constants leaves adapterData null.
        switch (catchOrNet) {
        case TYPE_CACHE:
            generalListCache.addAll(data);
            adapterData = generalListCache;
            break;
        case TYPE_NET:
            generalListServer.addAll(data);
            adapterData = generalListServer;
            break;
        }
        // The adapter is built once through the class's (Context, List) constructor and bound to
        // whichever list came first; later results pass their own list to refreshData. If
        // reflection throws, the stack trace is printed and listAdapter stays null when it is set
        // on the list.
        if (listAdapter == null) {
            try {
                // 获取构造方法
                Constructor constructor = adapterClass
                        .getDeclaredConstructor(Context.class, List.class);
                // 实例化构造方法
                listAdapter = (BaseListAdapter) constructor
                        .newInstance(getActivity(), adapterData);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }

            commonListView.setAdapter(listAdapter);
        } else {
            listAdapter.refreshData(adapterData);
        }

    }

    /**
     * 是否有下一页
     */
    private void setPageInfo(PageInfo pageinfo) {
        // A null pageinfo keeps the previous values. Example: totalPages 3 enables footer loading,
        // while 1 turns it off.
        if (pageinfo != null) {
            currentPage = pageinfo.getCurrentPage();
            pageTotal = pageinfo.getTotalPages();
            totalRecords = pageinfo.getTotalRecords();
        }

        if (pageTotal == 1) {
            mPullToRefreshView.setBottomRefresh(false);
        } else {
            mPullToRefreshView.setBottomRefresh(true);
        }
    }

    // 设置空界面
    private void setUnexpectedView(int imgid, String msg) {
        // Hides the whole pull-to-refresh list.
        mPullToRefreshView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Marks the fragment as visible before the superclass call.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();

        // Created here so it can be added as the header before any adapter is set, since
        // setCommonAdapter only sets the adapter once a response arrives.
        frameLayout = new FrameLayout(getActivity());

        unexpectedLayout = (FrameLayout) getView().findViewById(
                R.id.unexpected_layout);
        mPullToRefreshView = (PullToRefreshView) getView().findViewById(
                R.id.common_list_pull_refresh_view);
        commonListView = (DevelopListView) getView().findViewById(
                R.id.common_listview);
        commonListView.setOnItemClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        commonListView.addHeaderView(frameLayout);
        getdata(defaultPage);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCacheResponse(Object response) {
        // Slides are taken only while on page 1, so later pages keep the current banner.
        ArticleResult categoryResult = (ArticleResult) response;
        List<ArticleList> aritcleList = categoryResult.getAritcleList();
        pageinfo = categoryResult.getPageinfo();
        // 封装页面的集合实体
        if (currentPage == 1) {
            bannerList = categoryResult.getSlides();
        }
        filledData(aritcleList, ArticleAdapter.class, TYPE_CACHE, R.string.articlelist_empty);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classify = (Category) getArguments().getSerializable(ARG_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_serach_result,container,

                false);
        return rootView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // isRefresh is cleared so a pending reset cannot wipe rows on a later, unrelated result.
        completeRefresh();
        isRefresh = false;
        // Rolls back a failed page step, e.g. a footer pull raised 2 to 3 and failed, so the last
        // pageinfo sets it back to 2; with no pageinfo it falls back to page 1.
        if (pageinfo != null) {
            currentPage = pageinfo.getCurrentPage();
        } else {
            currentPage = defaultPage;
        }
        // The fragment may already be detached when the error arrives, and the Toast needs the
        // activity as context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), Utils.error(error.mStatus, getActivity(), error.message),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Stops when there is a single page or the last page is loaded, e.g. pageTotal 3 and
        // currentPage 3 show the no-more-pages toast.
        if ((pageTotal == 1) || (currentPage == pageTotal)) {
            mPullToRefreshView.onFooterRefreshComplete();
            Toast.makeText(getActivity(), getString(R.string.no_more_page),
                    Toast.LENGTH_SHORT).show();
        } else {
            currentPage++;
            getdata(currentPage);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reset before the request so the response sees page 1 and reloads the banner.
        currentPage = 1;
        isRefresh = true;
        currentPage = 1;
        getdata(currentPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Reads the row through the parent view, so the lookup uses the position as the list
        // reports it.
        ArticleList subCate = (ArticleList) parent.getItemAtPosition(position);
        Intent detailIntent = new Intent(getActivity(),
                ArticleDetailActivity.class);
        detailIntent.putExtra("articleId", subCate.getArticleId());
        detailIntent.putExtra("parentname", subCate.getTitle());
        super.startActivity(detailIntent);
    }

    /* 网络返回数据 */
    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Object response) {
        // Only the network result ends the refresh animation; a cached result arrives while the
        // request is still pending.
        completeRefresh();
        ArticleResult categoryResult = (ArticleResult) response;
        List<ArticleList> aritcleList = categoryResult.getAritcleList();
        pageinfo = categoryResult.getPageinfo();
        // 封装页面的集合实体
        if (currentPage == 1) {
            bannerList = categoryResult.getSlides();
        }
        filledData(aritcleList, ArticleAdapter.class, TYPE_NET, R.string.articlelist_empty);

    }
}
