/*
 * For each home style in STYLES, starts the home screen with that style and checks which template
 * fragment fills R.id.home_main. It waits for the banner where one is listed, taps a category and
 * checks the activity that opens. The second test covers fallbacks: a stopped backend or an
 * unknown style gives the ordinary grid template, and a stopped backend shows the weak-network
 * error view. An empty category list leaves no category items and hides the bottom bar. The @After
 * hook clears the theme set on BackendServer.
 */
package com.evvovio.appplatform.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateOrdinaryGridViewFragment;
import com.evvovio.hlspt.R;

/**
 * 首页: 每种首页风格的模板显示替身的分类/栏目, 点击分类经 AppConfig 打开对应界面; 替身出错或没有分类时的显示.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStylesTest {

	/**
	 * NEWS is compared by reference below (s[3] == NEWS), so rows must use this constant rather
	 * than an equal literal.
	 */
	private static final String NEWS = "news.ui.NewsCommonListActivity", BANNER = "新品智能手表 X1 发布";

	/** 风格, 模板, 显示并点击的文字, 打开的界面 (新闻中心: tag 1, cateId 1), 横幅标题 (模板有横幅时) */
	private static final String[][] STYLES = {
			{ "home_normal_gridview", "HomeTemplateOrdinaryGridViewFragment", "新闻中心", NEWS, BANNER },
			{ "home_column_listview", "HomeTemplateColumnFragment", "新闻中心", NEWS, BANNER },
			{ "home_custom_cube", "HomeTemplateCustomCubeFragment", "新闻中心", NEWS, BANNER },
			{ "home_news_listview", "HomeTemplateNewsListFragment", "新闻中心", NEWS, null },
			{ "home_float_square", "HomeTemplateFloatGridFragment", "新闻中心", NEWS, null },
			{ "home_fullscreen_table", "HomeTemplateFullGridFragment", "新闻中心", NEWS, BANNER },
			{ "home_image_cube", "HomeTemplateImageCubeFragment", "公司简介", "news.ui.ArticleDetailActivity", BANNER },
			{ "home_parallel_graph", "HomeTemplateParallelGraphFragment", "新闻中心", NEWS, null },
			{ "home_vertical_table", "HomeTemplateVerticalTableFragment", "新闻中心", NEWS, null },
			{ "home_modlue_109301", "HomeTemplateCarFragment", "新闻中心", NEWS, null },
			{ "home_modlue_10934", "HomeTemplateSemitransparentFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_10940", "HomeTemplateFullSemitransparentGridFragment", "新闻中心", NEWS, null },
			{ "home_modlue_10925", "HomeTemplateFullscreenImageGridFragment", "新闻中心", NEWS, null },
			{ "home_modlue_10928", "HomeTemplateColorMixedFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_10931", "HomeTemplateCommonGridFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_10935", "HomeTemplateCommonGridFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_10933", "HomeTemplateCommonGridFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_10937", "HomeTemplateCommonGridFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_10939", "HomeTemplateCommonGridFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_10958", "HomeTemplateCommonGridFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_new25", "HomeTemplateCommonGridFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_new_33", "HomeTemplateMashupFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_10926", "HomeTemplateLeftListFragment", "新闻中心", NEWS, null },
			{ "home_modlue_10930", "HomeTemplateCarFixationFragment", "新闻中心", NEWS, null },
			{ "home_modlue_10932", "HomeTemplateBottomNavigation", "新闻中心", NEWS, null },
			{ "home_modlue_10929", "HomeTemplateTwoAMixedFragment", "新闻中心", NEWS, null },
			{ "home_modlue_10924", "HomeTemplateTextSemitransparentGridFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_10921", "HomeTemplateGridPictureFragment", "新闻中心", NEWS, BANNER },
			{ "home_modlue_10955", "HomeTemplateFullGridCubeFragment", "新闻中心", NEWS, null },
			{ "home_modlue_10949", "HomeTemplateShopClassifyFragment", "全部分类", "sell.ui.ClassifyActivity", "商城特惠季" },
			{ "home_modlue_10941", "HomeTemplateCustomListFragment", "新闻中心", NEWS, BANNER },
			{ "home_eportal_listview", "HomeTemplateCompanySlideFragment", "新闻中心", NEWS, BANNER },
			{ "home_eportal_gridview", "HomeTemplateCompanySlideFragment", "新闻中心", NEWS, BANNER },
			{ "home_eportal_generalview", "HomeTemplateCompanyGeneral", "新闻中心", NEWS, BANNER } };

	@After
	public void resetTheme() {
		// Clears the theme after each test so a style chosen here does not carry into later tests
		// through BackendServer's static setting.
		BackendServer.setTheme(null);
	}

	/** 每种风格: 模板显示替身的分类, 点击分类打开它的界面 */
	@Test
	public void everyHomeStyleShowsItsTemplateAndOpensCategories() {
		// Each style gets a fresh backend and activity, and the activity is finished at the end of
		// the loop body.
		for (String[] s : STYLES) {
			AppRun.backend();
			HomeActivity home = AppRun.start(s[0]);
			// The template fragment may not exist yet right after start, so the test waits before
			// reading its class.
			AppRun.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_main) != null);
			assertEquals(s[0], s[1], home.getSupportFragmentManager().findFragmentById(R.id.home_main).getClass().getSimpleName());
			// Rows whose last column is null have no banner to wait for. For the others, the
			// banner title appearing shows the home data has loaded before anything is tapped.
			if (s[4] != null) {
				AppRun.waitFor(() -> AppRun.viewWithText(home.getWindow().getDecorView(), s[4]) != null);
			}
			Intent opened = Home.tapOpens(home, s[2]);
			assertEquals(s[0], "com.evvovio.appplatform." + s[3], opened.getComponent().getClassName());
			// Reference comparison with NEWS. For news lists, the 新闻中心 category (cateId 1) must
			// arrive as parentId 1.
			if (s[3] == NEWS) {
				assertEquals(s[0], 1, opened.getIntExtra("parentId", 0));
			}
			String texts = AppRun.texts(home.getWindow().getDecorView());
			// Both the eportal list and the eportal grid styles use this fragment, so this check
			// runs for exactly those two rows.
			if (s[1].equals("HomeTemplateCompanySlideFragment")) {
				// 企业门户: 栏目 (简介、文章列表) 来自 getEPortalHomeInfo; 简介经 intentEPortal 打开文章
				assertTrue(texts, texts.contains("公司新闻") && texts.contains("汇立科技荣获年度创新企业奖"));
			}
			// The prefix matches the styles 109301, 10930 and 10931 to 10939 in the table,
			// including several common-grid ones. All of them must have loaded the car story with
			// phone "010-88880000".
			if (s[0].startsWith("home_modlue_1093")) {
				// 汽车模板: 先取 getCarStoryInfo
				assertEquals("010-88880000", BaseApplication.getInstance().getCarStory().getStoryTel());
			}
			home.finish();
		}
		// No new AppRun.backend() call here, so this start uses the backend left from the last
		// loop iteration. Tapping the intro text must open article "7".
		HomeActivity portal = AppRun.start("home_eportal_listview");
		Intent about = Home.tapOpens(portal, "汇立科技成立于2008年，专注于移动应用平台的研发与运营。");
		assertEquals("7", about.getStringExtra("articleId"));
	}

	/** 替身停止: 没有主题时用普通格子模板 (没有列出的风格也是), 显示网络错误视图; 替身没有分类: 首页没有格子, 也没有底部导航 */
	@Test
	public void homeShowsErrorViewAndNothingWhenEmpty() {
		// The backend is stopped before the activity starts, so the home screen has no theme and
		// no data to fetch.
		AppRun.backend().stop();
		HomeActivity home = AppRun.start();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_main) instanceof HomeTemplateOrdinaryGridViewFragment);
		View error = home.findViewById(R.id.home_unexpected_layout);
		// The error view turns visible only after the failed request, hence the wait.
		AppRun.waitFor(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(home.getString(R.string.weak_net), ((TextView) error.findViewById(R.id.empty_title)).getText().toString());

		// 没有列出的风格也用普通格子模板
		AppRun.backend();
		// A style name missing from the table must also fall back to the ordinary grid.
		HomeActivity unlisted = AppRun.start("home_unlisted_style");
		assertTrue(unlisted.getSupportFragmentManager().findFragmentById(R.id.home_main) instanceof HomeTemplateOrdinaryGridViewFragment);

		AppRun.backend();
		// JsonObject.add replaces the existing "categories" member with an empty array. The banner
		// still loads, so waiting for it shows loading has finished before absent texts are
		// checked.
		BackendServer.data().add("categories", new JsonArray());
		HomeActivity empty = AppRun.start("home_normal_gridview");
		AppRun.waitFor(() -> AppRun.viewWithText(empty.getWindow().getDecorView(), BANNER) != null);
		String texts = AppRun.texts(empty.getWindow().getDecorView());
		assertTrue(texts, !texts.contains("新闻中心") && !texts.contains("购物车"));
		// With no bottom categories, the bottom bar must be GONE.
		assertEquals(View.GONE, empty.findViewById(R.id.home_bottom).getVisibility());
	}
}
