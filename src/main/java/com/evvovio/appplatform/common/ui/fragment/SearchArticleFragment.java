/*
 * Searches articles by keyword, with paged results and a stored keyword history. While the box is
 * empty the history list is shown. Pressing search trims the text, resets paging and the
 * accumulated results, posts the query for page 1 and saves the keyword with a timestamp.
 * onResponse updates the paging state from the server, then either appends the page to resultList
 * and shows it or shows an empty-result panel. Pulling up at the footer requests the next page
 * until the last one; tapping a history entry only fills the box, and tapping a result of type 0
 * opens the article detail screen.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.CommonInfo;
import com.evvovio.appplatform.common.bean.PageInfo;
import com.evvovio.appplatform.common.bean.SearchResult;
import com.evvovio.appplatform.common.db.SearchHistoryDatabaseHelper;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.ui.adapter.SearchResultAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchArticleFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        Response.Listener<Object>, Response.ErrorListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private EditText keyWordText;
    private ListView keyWordListView;
    /**
     * Read by KeyWordAdapter on every call, and replaced by a fresh database read after each save.
     */
    private List<String> searchHistory;
    private Button search;
    private Button clear;
    private FrameLayout resultlayout;
    private FrameLayout unexpected;
    private SearchHistoryDatabaseHelper databaseHelper;
    private KeyWordAdapter keyWordAdapter;
    /**
     * Sent as pageRecords, the number of results asked for per page.
     */
    private static final int PAGE_CAPACITY = 8;
    /**
     * Paging state: both values are reset to 1 for each new search and then overwritten from the
     * server's page info.
     */
    private int currentPage = 1;
    private int pageTotal = 1;
    private VolleyHttpClient volleyHttpClient;
    private BaseActivity mActivity;
    /**
     * Holds every page loaded for the current keyword. The result adapter is built on this same
     * list, which is cleared only when a new search starts.
     */
    private final List<CommonInfo> resultList = new ArrayList<CommonInfo>();
    private SearchResultAdapter resultAdapter;
    private ListView resultListView;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Kept so that later pages are requested with the keyword of the search that was started, not
     * with the current text in the box.
     */
    private String currKeyword;

    private void initControl() {

    }

    private void initView(View view) {
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        keyWordText = (EditText) view.findViewById(R.id.search_edit);
        clear = (Button) view.findViewById(R.id.search_clear);
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Emptying the box fires the text watcher below, which hides the results and shows
                // the history.
                keyWordText.setText("");
            }
        });

        search = (Button) view.findViewById(R.id.search_btn);
        search.setOnClickListener(this);
        keyWordListView = (ListView) view.findViewById(R.id.search_keyword_listview);
        databaseHelper = new SearchHistoryDatabaseHelper(getActivity());
        searchHistory = databaseHelper.getSearchList();
        keyWordAdapter = new KeyWordAdapter();
        keyWordListView.setAdapter(keyWordAdapter);
        keyWordListView.setOnItemClickListener(this);

        resultlayout = (FrameLayout) view.findViewById(R.id.search_return_layout);
        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.search_list_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        resultListView = (ListView) view.findViewById(R.id.search_result_listview);

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                CommonInfo info = (CommonInfo) arg0
                        .getItemAtPosition(arg2);
                Intent intent = null;
                // The type string is parsed as an integer. Only type 0 builds an intent, so
                // tapping a result of any other type does nothing.
                int type = Integer.valueOf(info.getType());
                switch (type) {
                    case 0:
                        intent = new Intent(SearchArticleFragment.this.getActivity(),
                                ArticleDetailActivity.class);
                        intent.putExtra("articleId", String.valueOf(info.getId()));
                        break;

                }
                if (intent != null) {
                    SearchArticleFragment.this.startActivity(intent);
                }
            }
        });
        unexpected = (FrameLayout) view.findViewById(R.id.empty_result);

        keyWordText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is only whitespace counts as empty here, matching the trim used when
                // searching.
                if (keyWordText.getText().toString().trim().length() > 0){//输入框中有文字输入，打开删除图标
                    clear.setVisibility(View.VISIBLE);
                }else {//输入框中没文字，取消关键词搜索的显示数据，显示关键词历史记录(无文字搜索)
                    clear.setVisibility(View.GONE);
                    resultlayout.setVisibility(View.GONE);
                    keyWordListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 保存关键词到数据库存储
     */

    private void saveSearchKeyword(String text) {
        // The keyword is stored with the current time in milliseconds as a string. The list is
        // then re-read and the adapter notified, since getCount and getView read the searchHistory
        // field directly.
        long time = System.currentTimeMillis();
        databaseHelper.insert(text, String.valueOf(time));
        searchHistory = databaseHelper.getSearchList();
        keyWordAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the page in currentPage for currKeyword. The fragment is both success and error
     * listener, so the progress shown here is cancelled in onResponse or onErrorResponse.
     */
    private void searchArticle() {
        mActivity.showProgress(R.string.searching);
        Map<String, String> params = new HashMap<String, String>();
        String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getAppSearch");
        // 公共参数
        params.put("token", BaseApplication.getInstance().getmToken());
        // 搜索参数
        params.put("keyword", currKeyword);
        params.put("currentPage", String.valueOf(currentPage));
        params.put("pageRecords", String.valueOf(PAGE_CAPACITY));

        volleyHttpClient.post(url, SearchResult.class, null, params,
                this, null, this, false);
    }

    /**
     * Fills the empty-state panel with an image and a title and makes it visible; callers hide the
     * pull-to-refresh list themselves.
     */
    public void initUnexpectedLayout(FrameLayout layout, int drawable, String title) {
        ImageView emptyImg = (ImageView) layout.findViewById(R.id.empty_img);
        emptyImg.setImageResource(drawable);
        TextView emptyTitle = (TextView) layout.findViewById(R.id.empty_title);
        emptyTitle.setText(title);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置分页信息
     */
    private void setPageInfo(PageInfo pageInfo) {
        // A null pageInfo keeps the previous values. Loading more at the footer is then enabled
        // only when pageTotal is not 1: a reply with 3 total pages enables it, and one with 1
        // disables it.
        if (pageInfo != null) {
            currentPage = pageInfo.getCurrentPage();
            pageTotal = pageInfo.getTotalPages();
        }
        //只有一页时禁用上拉加载更多
        if (pageTotal == 1) {
            mPullToRefreshView.setBottomRefresh(false);
        } else {
            mPullToRefreshView.setBottomRefresh(true);
        }
    }

    /**
     * 关键词历史记录的历史记录适配器
     *
     */
    private class KeyWordAdapter extends BaseAdapter {

        /**
         * A null history counts as empty, so the list simply shows nothing.
         */
        @Override
        public int getCount() {
            return searchHistory != null ? searchHistory
                    .size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return searchHistory != null ? searchHistory
                    .get(arg0) : null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            // Rows are reused when the list offers a convertView; only the text is updated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.search_item_keyword, null);
            }
            TextView keyword = (TextView) convertView.findViewById(R.id.search_keyword);
            keyword.setText(searchHistory.get(arg0));
            return convertView;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails fast with a readable message if the host is not a BaseActivity.
        // searchArticle and the callbacks rely on that activity for progress and toasts.
        try {
            mActivity = (BaseActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must extends BaseActivity");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                currKeyword = keyWordText.getText().toString().trim();
                // A keyword that is empty after trimming only shows a toast and sends nothing.
                if (TextUtils.isEmpty(currKeyword)) {
                    mActivity.showToast(R.string.search_empty);
                } else {
                    // The old results and paging are reset before the request, so page 1 starts a
                    // fresh list; the keyword is saved after the request has been sent.
                    resultList.clear();
                    resultlayout.setVisibility(View.VISIBLE);
                    keyWordListView.setVisibility(View.GONE);
                    currentPage = 1;
                    pageTotal = 1;
                    searchArticle();
                    saveSearchKeyword(currKeyword);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.search_article, container,
                false);
        initView(view);
        initControl();
        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mActivity.cancelProgress();
        mPullToRefreshView.setVisibility(View.GONE);
        // The image and the message come from Utils, based on the error's status, with the server
        // message passed along.
        initUnexpectedLayout(unexpected, Utils.errorImg(error.mStatus),
                Utils.error(error.mStatus, getActivity(), error.message));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // More pages exist only when pageTotal is not 1 and currentPage has not reached it. With
        // pageTotal 3, pulls request page 2 and then page 3, and the next pull completes the
        // footer and shows the no-more toast.
        if (pageTotal != 1 && currentPage != pageTotal) {
            ++currentPage;
            searchArticle();
        } else {
            mPullToRefreshView.onFooterRefreshComplete();
            Toast.makeText(getActivity(), R.string.no_more_page,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling down reloads nothing; the header is only marked complete.
        mPullToRefreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Fills the box with the chosen history entry without starting a search.
        String keyWord = (String) arg0.getItemAtPosition(arg2);
        keyWordText.setText(keyWord);
    }

    @Override
    public void onResponse(Object response) {
        mActivity.cancelProgress();
        // The footer refresh is marked complete on every reply, whether it came from a first
        // search or a load-more pull.
        mPullToRefreshView.onFooterRefreshComplete();
        SearchResult result = (SearchResult) response;
        setPageInfo(result.getPageinfo());
        List<CommonInfo> dto = result.getResultInfo();
        // The check looks only at this reply's items, so an empty page also hides the list and
        // shows the not-found panel.
        if (dto.isEmpty()) {
            mPullToRefreshView.setVisibility(View.GONE);
            initUnexpectedLayout(
                    unexpected,
                    R.drawable.empty_content,
                    "未找到相关信息");
            return;
        } else {
            mPullToRefreshView.setVisibility(View.VISIBLE);
            unexpected.setVisibility(View.GONE);
            resultList.addAll(dto);
        }

        // The adapter is created on the first non-empty reply and bound to resultList; later
        // replies pass the grown list to refreshData.
        if (resultAdapter == null) {
            resultAdapter = new SearchResultAdapter(getActivity(),
                    resultList);
            resultListView.setAdapter(resultAdapter);
        } else {
            resultAdapter.refreshData(resultList);
        }
    }
}
