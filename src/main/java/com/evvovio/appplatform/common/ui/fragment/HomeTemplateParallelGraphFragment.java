/*
 * Shows the home categories as a ListView that opens the chosen category. The view is inflated,
 * then a category request is sent with this fragment as cache, success and error listener. Both
 * replies save the whole CategoryList and its slides in BaseApplication and then fill the list.
 * Only the network reply also notifies the activity.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.ui.adapter.ParallelGraphAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：平行分类子Fragment
 * 
 */
public class HomeTemplateParallelGraphFragment extends HomeFragment implements
		Response.CacheListener<Object>, Response.Listener<Object>, Response.ErrorListener, AdapterView.OnItemClickListener {
	private ListView mListView;
	/**
	 * Filled from BaseApplication.getGeneralCates on each paddingData call, after resolveCategory.
	 */
	private List<Category> categories;
	
	private void initViews(View v) {
		// 无网与无数据
		unexpected = (FrameLayout) v.findViewById(R.id.home_unexpected_layout);
		// 列表
		mListView = (ListView) v.findViewById(R.id.home_listview);
		//请求数据
		requestMallHome();
	}
	
	/**
	 * 填充ListView的数据部分
	 * 
	 * @param response
	 */
	private void paddingData(Object response) {
		// A new adapter is built on every call, so a network reply replaces the one built from the
		// cache.
		CategoryList categoryList = (CategoryList) response;
		BaseApplication.getInstance().resolveCategory(categoryList.getCateList());
		categories = BaseApplication.getInstance().getGeneralCates();
		ParallelGraphAdapter adapter = new ParallelGraphAdapter(categories, mActivity);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 初始化栏目数据
	 */
	private void requestMallHome() {
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
		// 封装请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("parentId", String.valueOf(0));
		String token = getString(R.string.Token);
		map.put("token", token);
		//创建请求
		VolleyHttpClient client = BaseApplication.getInstance().getVolleyHttpClient();
		// Closed by whichever response callback runs.
		mActivity.showProgress(true);
		client.get(url, CategoryList.class, this, this, this, map);
	}

	@Override
	public void onCacheResponse(Object cacheData) {
		// 缓关闭进度条
		mActivity.cancelProgress();
		// Set only on the cache path; the network path leaves it unchanged.
		hasCache = true;
		CategoryList categoryList = (CategoryList) cacheData;
		// The whole reply is stored before paddingData resolves its category list.
		BaseApplication.getInstance().setCategoryList(categoryList);
		BaseApplication.getInstance().setBanner(categoryList.getSlides());
		// 填充数据
		paddingData(cacheData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
						Bundle savedInstanceState) {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.activity_common_home_template_parallelgraph, container, false);
		//初始化
		initViews(v);
		//返回视图
		return v;
	}
	
	@Override
	public void onResponse(Object response) {
		//关闭进度条
		mActivity.cancelProgress();
		//填充数据
		CategoryList categoryList = (CategoryList) response;
		BaseApplication.getInstance().setCategoryList(categoryList);
		BaseApplication.getInstance().setBanner(categoryList.getSlides());
		// After the list is filled, the fragment-switch notice goes out only for network data.
		paddingData(response);
		//通知Acticity切换Fragment
		super.notifyActivityChange();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// The item comes back through the adapter and is cast to Category; the activity then
		// switches to that category.
		Category category = (Category) parent.getItemAtPosition(position);
		mActivity.itemSwitchTag(category);
	}
}
