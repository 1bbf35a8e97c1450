/*
 * Fixed-entry version of the car showroom home page. It uses its own layout and set of buttons,
 * and puts only the first three categories into three fixed entry slots, hiding any slot without a
 * category. Requests, click handling and slot filling are inherited from HomeTemplateCarFragment.
 */
package com.evvovio.appplatform.common.ui.fragment;

import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.hlspt.R;

import java.util.List;

/**
 * 车型展示(固定)：4S店首页，固定的活动、二手车、服务预约、VIP、电话入口及底部导航
 */
public class HomeTemplateCarFixationFragment extends HomeTemplateCarFragment {

	/** 活动、二手车、VIP入口依次显示前三个分类:布局、图片、文字 */
	private static final int[][] ENTRIES = { { R.id.activity, R.id.activity_img, R.id.activity_text },
			{ R.id.ershouche, R.id.ershouche_img, R.id.ershouche_text },
			{ R.id.audivip, R.id.audivip_img, R.id.audivip_text } };

	@Override
	protected int getLayoutId() {
		// Supplies the layout that onCreateView in the base class inflates.
		return R.layout.activity_common_home_template_car;
	}

	@Override
	protected int[] getButtonIds() {
		// Every id here must exist in the layout above, because the base class calls
		// setOnClickListener on each result of findViewById; onClick in the base class maps these
		// ids to service booking, calling, notices, the assistant and the about page.
		return new int[] { R.id.services, R.id.call, R.id.news, R.id.assistant, R.id.about };
	}

	@Override
	protected void fillCategories(List<Category> categories) {
		// With two categories, for example, the first two entries are filled and the third is
		// hidden. Unlike the base class, categories beyond three are not listed anywhere.
		for (int i = 0; i < ENTRIES.length; i++) {
			fillSlot(ENTRIES[i], i < categories.size() ? categories.get(i) : null);
		}
	}
}
