/*
 * Runs a search screen with two tabs, article and shop, that share one container. Each tab's
 * fragment is created and added the first time that tab is needed, then kept in a map keyed by tab
 * index. Clicking a tab header recolors the headers, swaps their indicator images, adds the
 * fragment if missing and then hides the current fragment and shows the chosen one. The starting
 * tab comes from the launching intent, with the theme's service type as the fallback.
 */
package com.evvovio.appplatform.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.fragment.SearchArticleFragment;
import com.evvovio.appplatform.common.ui.fragment.SearchShopFragment;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BaseActivity {
	
	private RelativeLayout searchArticle;
	private RelativeLayout searchShop;
	private TextView textArticle;
	private TextView textShop;
	private ImageView imgArticle;
	private ImageView imgShop;
	private FragmentTransaction fragmentTransaction;
	private int searchType = 0;
	private LinearLayout searchView;
	
	/**
	 * Maps tab index (0 article, 1 shop) to its fragment; once created, a fragment is only hidden
	 * or shown, never replaced.
	 */
	private final Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
	/**
	 * Key of the fragment currently shown; switchTab hides this one before showing the next.
	 */
	private int currindex = 0;


	/**
	 * Adds a new fragment to order_show in its own committed transaction only when none is stored
	 * under position, so repeated clicks don't stack copies.
	 */
	private void addArticleTab(int position) {
		if (fragments.get(position) == null) {
			SearchArticleFragment searchArticleFragment = new SearchArticleFragment();
			fragments.put(position, searchArticleFragment);
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.order_show, searchArticleFragment);
			fragmentTransaction.commit();
		}
	}
	
	private void addShopTab(int position) {
		if (fragments.get(position) == null) {
			SearchShopFragment searchShopFragment = new SearchShopFragment();
			fragments.put(position, searchShopFragment);
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.order_show, searchShopFragment);
			fragmentTransaction.commit();
		}
	}
	
	private void initView(){
		searchType = getIntent().getIntExtra("searchType", BaseApplication.getInstance().getThemeStyle().getServiceType());
		searchView = (LinearLayout) findViewById(R.id.search_type);
		searchArticle = (RelativeLayout) findViewById(R.id.search_article);
		searchShop = (RelativeLayout) findViewById(R.id.search_shop);
		textArticle = (TextView) findViewById(R.id.text_article);
		textShop = (TextView) findViewById(R.id.text_shop);
		imgArticle = (ImageView) findViewById(R.id.img_article);
		imgShop = (ImageView) findViewById(R.id.img_shop);
		searchArticle.setOnClickListener(this);
		searchShop.setOnClickListener(this);
		// Any value other than 1 adds the article fragment keyed under that value, for example 0
		// gives the article fragment at key 0.
		if(searchType == 1){
			addShopTab(searchType);
		}else{
			addArticleTab(searchType);
		}
		currindex = searchType;
	}
	
	/**
	 * Hides and shows in one transaction; currindex moves only when nextIndex has a fragment.
	 * Clicking the tab already shown hides and re-shows the same fragment, leaving it visible.
	 */
	private void switchTab(int position, int nextIndex) {
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.hide(fragments.get(position));
		if (fragments.get(nextIndex) != null) {
			fragmentTransaction.show(fragments.get(nextIndex));
			currindex = nextIndex;
		}
		fragmentTransaction.commit();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_article:
			textArticle.setTextColor(getResources().getColor(R.color.white));
			textShop.setTextColor(getResources().getColor(R.color.gray_bdbdbd));
			imgArticle.setVisibility(View.VISIBLE);
			imgShop.setVisibility(View.GONE);
			searchType = 0;
			// Adding first ensures switchTab finds a fragment to show; that add is committed
			// before the switch transaction, so it is applied first.
			addArticleTab(searchType);
			switchTab(currindex, searchType);
			break;
		case R.id.search_shop:
			textArticle.setTextColor(getResources().getColor(R.color.gray_bdbdbd));
			textShop.setTextColor(getResources().getColor(R.color.white));
			imgArticle.setVisibility(View.GONE);
			imgShop.setVisibility(View.VISIBLE);
			searchType = 1;
			addShopTab(searchType);
			switchTab(currindex, searchType);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		super.onCreate(savedInstanceState);
		// Runs after setContentView because its findViewById calls need the activity_search views.
		initView();
        super.setLeftButton();
        super.setTitleText(R.string.search);
	}
}
