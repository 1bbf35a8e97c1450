/*
 * Car showroom home page. onCreateView inflates the layout from getLayoutId, shows the store logo
 * if store data is already loaded, wires the buttons from getButtonIds to onClick, and requests
 * the top-level categories. A cached or network response stores the banner slides and categories
 * in the application, then fillCategories shows the general categories. Subclasses change the page
 * by overriding getLayoutId, getButtonIds and fillCategories. In onClick, service booking and the
 * about page always open, while the remaining actions need store data and show a toast when it is
 * missing.
 */
package com.evvovio.appplatform.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.car.bean.CarStory;
import com.evvovio.appplatform.car.ui.AssistantActivity;
import com.evvovio.appplatform.car.ui.ServiceOrderActivity;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.ui.AboutUsActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.framework.volley.Response;
import com.evvovio.hlspt.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型展示：4S店首页，顶部店铺图片、服务按钮、前四个分类栏目及其余分类列表
 */
public class HomeTemplateCarFragment extends HomeFragment implements Response.CacheListener<Object>,
		Response.Listener<Object>, View.OnClickListener {

	/**
	 * Set in onCreateView, and used later by fillSlot from the request callbacks.
	 */
	protected ImageLoader imageLoader;

	/**
	 * Every slot lookup goes through this root, so callbacks need onCreateView to have run first;
	 * the request is issued only at the end of onCreateView.
	 */
	protected View contentView;

	/** 四个分类栏目:布局、图片、文字 */
	private static final int[][] COLNUMS = { { R.id.colnumone, R.id.colnumone_img, R.id.colnumone_tv },
			{ R.id.colnumtwo, R.id.colnumtwo_img, R.id.colnumtwo_tv },
			{ R.id.colnumthree, R.id.colnumthree_img, R.id.colnumthree_tv },
			{ R.id.colnumfour, R.id.colnumfour_img, R.id.colnumfour_tv } };

	protected int getLayoutId() {
		return R.layout.activity_common_home_template_car_more;
	}

	/** 固定功能按钮 */
	protected int[] getButtonIds() {
		return new int[] { R.id.btn_colnumone, R.id.btn_colnumtwo, R.id.btn_colnumthree, R.id.btn_colnumfour };
	}

	/**
	 * 显示分类：前四个放入栏目，其余放入列表
	 */
	protected void fillCategories(List<Category> categories) {
		// With six categories, for example, the four slots are filled and two rows are added to
		// the list; with three, the fourth slot is hidden and the list stays empty.
		for (int i = 0; i < COLNUMS.length; i++) {
			fillSlot(COLNUMS[i], i < categories.size() ? categories.get(i) : null);
		}
		LinearLayout moreLayout = (LinearLayout) contentView.findViewById(R.id.ll);
		// Cleared first, because a cached response and then a network response can both call this
		// method, and the rows would otherwise appear twice.
		moreLayout.removeAllViews();
		for (int i = COLNUMS.length; i < categories.size(); i++) {
			View item = LayoutInflater.from(mActivity).inflate(R.layout.car_more_item, moreLayout, false);
			// Index 0 is View.NO_ID because the row view is passed in directly; indexes 1 and 2
			// name the image and title inside car_more_item.
			fillSlot(new int[] { View.NO_ID, R.id.show, R.id.title }, item, categories.get(i));
			moreLayout.addView(item);
		}
	}

	/**
	 * Looks up the slot by ids[0] within contentView, then binds it.
	 */
	protected void fillSlot(int[] ids, Category category) {
		fillSlot(ids, contentView.findViewById(ids[0]), category);
	}

	/**
	 * 设置一个分类入口的图片、文字与点击跳转,没有分类时隐藏
	 */
	private void fillSlot(int[] ids, View slot, final Category category) {
		// A missing category hides the slot entirely.
		if (category == null) {
			slot.setVisibility(View.GONE);
			return;
		}
		// Made visible again, because an earlier response may have hidden this slot.
		slot.setVisibility(View.VISIBLE);
		imageLoader.displayImage(category.getImageUrl(), (ImageView) slot.findViewById(ids[1]));
		((TextView) slot.findViewById(ids[2])).setText(category.getCateName());
		slot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation is left to the host activity's itemSwitchTag.
				mActivity.itemSwitchTag(category);
			}
		});
	}

	/**
	 * The response is cast to CategoryList; the slides go to the application's banner and the
	 * category list to resolveCategory, and the categories shown are read back through
	 * getGeneralCates.
	 */
	private void paddingData(Object response) {
		CategoryList result = (CategoryList) response;
		BaseApplication.getInstance().setBanner(result.getSlides());
		BaseApplication.getInstance().resolveCategory(result.getCateList());
		fillCategories(BaseApplication.getInstance().getGeneralCates());
	}

	/**
	 * 获取首页分类
	 */
	private void requestCategory() {
		Map<String, String> params = new HashMap<String, String>();
		// parentId 0 asks for the top-level categories.
		params.put("parentId", String.valueOf(0));
		// This token comes from a string resource.
		params.put("token", getString(R.string.Token));
		mActivity.showProgress(true);
		// The fragment itself is passed as the cache, response and further listener, so a cached
		// copy can fill the page before the network reply arrives.
		BaseApplication.getInstance().getVolleyHttpClient().get(
				Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys"), CategoryList.class, this, this,
				this, params);
	}

	@Override
	public void onCacheResponse(Object response) {
		mActivity.cancelProgress();
		// Marks that cached data was shown; the later network response can fill the page again.
		hasCache = true;
		paddingData(response);
	}

	@Override
	public void onClick(View v) {
		// Read before the switches, but needed only by the second group.
		CarStory carStory = BaseApplication.getInstance().getCarStory();
		switch (v.getId()) {
		// Each fixed button shares an action with a button from the subclass layout, so one
		// onClick serves both layouts.
		case R.id.btn_colnumone:
		case R.id.services:// 服务预约
			startActivity(new Intent(mActivity, ServiceOrderActivity.class));
			// These two actions return early because they do not need store data.
			return;
		case R.id.btn_colnumfour:
		case R.id.about:// 关于我们
			startActivity(new Intent(mActivity, AboutUsActivity.class));
			return;
		default:
			break;
		}
		// 以下功能需要4S店资料
		if (carStory == null) {
			mActivity.showToast(R.string.net_dataisnull);
			return;
		}
		switch (v.getId()) {
		case R.id.btn_colnumtwo:
		case R.id.assistant:// 车生活助手
			startActivity(new Intent(mActivity, AssistantActivity.class));
			break;
		case R.id.btn_colnumthree:
		case R.id.call:// 店铺电话
			Utils.call(mActivity, carStory.getStoryTel());
			break;
		case R.id.news:// 店铺公告
			Intent intent = new Intent(mActivity, NewsCommonListActivity.class);
			intent.putExtra("common_listview_type", 2);
			// The notice list is opened for the store's own notice category.
			intent.putExtra("typeId", carStory.getNoticeCategory());
			intent.putExtra("navId", "");
			intent.putExtra("parentname", getString(R.string.title_article));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(getLayoutId(), container, false);
		imageLoader = BaseApplication.getInstance().getImageLoader();
		// The frame for unexpected states is taken from whichever layout getLayoutId supplied, so
		// every such layout must contain it.
		unexpected = (FrameLayout) contentView.findViewById(R.id.home_unexpected_layout);
		CarStory carStory = BaseApplication.getInstance().getCarStory();
		// The logo is shown only when store data was already loaded; a null store shows no logo.
		if (carStory != null) {
			imageLoader.displayImage(carStory.getStoryLogo(), (ImageView) contentView.findViewById(R.id.show));
		}
		for (int id : getButtonIds()) {
			contentView.findViewById(id).setOnClickListener(this);
		}
		// Issued last, once contentView and imageLoader are set, because the response callbacks
		// use both.
		requestCategory();
		return contentView;
	}

	@Override
	public void onResponse(Object response) {
		mActivity.cancelProgress();
		paddingData(response);
		// Unlike the cache path, the network reply also notifies the activity.
		notifyActivityChange();
	}
}
