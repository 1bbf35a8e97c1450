/*
 * Drives the news list screens against the in-process BackendServer, seeding extra articles into
 * its JSON data before the app starts. The first test opens a category list from home and checks
 * paging by pull-up, the last-page toast and pull-down refresh; it ends by opening the
 * sub-category list of a navigation-number category. The second test goes from the user center
 * into the collected-articles list and the my-reviews list. There it uncollects an article from
 * the detail menu and expects the list to reload on resume. AppRun.backend must run before
 * addArticle or AppRun.start, and every check waits because screens load asynchronously.
 */
package com.evvovio.appplatform.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.ui.UserCenterActivity;
import com.evvovio.appplatform.news.bean.ArticleList;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.hlspt.R;

/**
 * 资讯列表: 首页分类 -> 分类列表 -> 文章列表 (下拉刷新、上拉分页).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleListTest {

	/**
	 * Appends one article of typeId "1" to the server's "articles" array. It splices the arguments
	 * straight into a JSON literal, so none of them may contain quotes or backslashes. The litpic
	 * value keeps its "{host}" placeholder untouched.
	 */
	static void addArticle(String id, String title, String pubdate) {
		BackendServer.data().getAsJsonArray("articles").add(JsonParser.parseString("{\"articleId\":\"" + id + "\",\"typeId\":\"1\",\"title\":\""
				+ title + "\",\"desc\":\"简介\",\"pubdate\":\"" + pubdate + "\",\"litpic\":\"{host}/img/a.png\",\"body\":\"<p>正文</p>\"}"));
	}

	@Test
	public void categoryAndArticleListsRefreshAndPage() throws Exception {
		AppRun.backend();
		// Ids 100 to 109, with pubdates that rise with i, so 公司动态0 is the oldest and sorts last.
		// With the seeded articles this gives 12 rows in the category: 8 on page one and 4 on page
		// two.
		for (int i = 0; i < 10; i++)
			addArticle("10" + i, "公司动态" + i, "2020-01-0" + i + " 08:00:00");
		Activity home = AppRun.start();

		NewsCommonListActivity cates = News.open(home, "新闻中心");
		ListView cateList = cates.findViewById(R.id.common_listview);
		News.rows(cateList, 3);
		// texts joins the visible strings with " | ", so the trailing separator checks that the
		// title is followed by more text.
		assertTrue(News.texts(cates), News.texts(cates).contains("新闻中心 | "));
		assertTrue(News.texts(cates), News.texts(cates).contains("汇立科技荣获年度创新企业奖 | 公司新闻 | 行业动态 | 通知公告"));

		NewsCommonListActivity articles = News.open(cates, "公司新闻");
		ListView list = articles.findViewById(R.id.common_listview);
		// Eight rows is one full first page.
		News.rows(list, 8);
		assertTrue(News.texts(articles), News.texts(articles).contains("汇立科技荣获年度创新企业奖 | 在本年度"));

		// A negative dy scrolls to the bottom and drags up, which loads page two: 8 + 4 = 12 rows.
		News.pull(articles.findViewById(R.id.common_list_pull_refresh_view), list, -600);
		News.rows(list, 12);
		// The last row is the oldest article, which shows the list runs newest first across both
		// pages.
		assertEquals("公司动态0", ((ArticleList) list.getItemAtPosition(list.getCount() - 1)).getTitle());
		// A third page does not exist, so a further pull-up only toasts.
		News.pull(articles.findViewById(R.id.common_list_pull_refresh_view), list, -600);
		AppRun.waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()));

		addArticle("200", "最新快讯", "2099-01-01 08:00:00");
		// The added article has the newest pubdate, so a pull-down refresh puts it on page one.
		// The list drops back to one page of 8 rows instead of keeping the 12 already loaded.
		News.pull(articles.findViewById(R.id.common_list_pull_refresh_view), list, 600);
		AppRun.waitFor(() -> News.texts(articles).contains("最新快讯"));
		assertEquals(8, list.getCount() - list.getHeaderViewsCount());

		// 标签 2 (带导航号的分类): get3GCategorys 列出绑定分类的子分类
		NewsCommonListActivity style = News.open(home, "企业风采");
		NewsCommonListActivity sub = News.open(style, "新闻资讯");
		News.rows(sub.findViewById(R.id.common_listview), 3);
		assertTrue(News.texts(sub), News.texts(sub).contains("新闻资讯 | "));
		assertTrue(News.texts(sub), News.texts(sub).contains("公司新闻 | 行业动态 | 通知公告"));
	}

	@Test
	public void collectedArticlesAndMyReviewsFromUserCenter() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		UserCenterActivity center = News.userCenter(home);
		AppRun.waitFor(() -> center.findViewById(R.id.center_main).isShown());

		// 我的收藏 -> 资讯: 种子数据中 test 收藏了文章 3
		center.findViewById(R.id.center_store_body).performClick();
		News.tap(center.findViewById(R.id.center_store_body), "资讯");
		// build is used instead of open so the test holds the list's controller. It can then pause
		// and resume the list around the detail screen, and the resume is what triggers the
		// reload.
		ActivityController<NewsCommonListActivity> storeCtl = News.build(center);
		NewsCommonListActivity store = storeCtl.get();
		ListView list = store.findViewById(R.id.common_listview);
		News.rows(list, 1);
		assertTrue(News.texts(store), News.texts(store).startsWith("返回 | 我的收藏 | ") && News.texts(store).contains("移动互联网行业发展报告发布"));

		// 打开收藏的文章并取消收藏; 回到列表时重新载入, 文章不再列出
		ArticleDetailActivity detail = News.open(store, "移动互联网行业发展报告发布");
		// Pausing stands for the list going to the background while the detail screen is on top.
		storeCtl.pause();
		AppRun.waitFor(() -> News.text(detail, R.id.articledetail_title).length() > 0);
		News.menu(detail, "收藏");
		AppRun.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		// The seeded collection was the only entry, so uncollecting it empties the server array.
		assertEquals(0, BackendServer.data().getAsJsonArray("articleCollects").size());
		detail.finish();
		// Resuming reloads the list, which is now empty and shows the no-collections placeholder.
		storeCtl.resume();
		AppRun.waitFor(() -> News.texts(store).contains("暂无收藏"));

		// 我的评论 -> 资讯: 评论与所评文章, 点文章标题打开文章
		center.findViewById(R.id.center_review_body).performClick();
		News.tap(center.findViewById(R.id.center_review_body), "资讯");
		// Unlike the store list, this list needs no pause or resume, so AppRun.next is enough.
		NewsCommonListActivity reviews = AppRun.next(center);
		News.rows(reviews.findViewById(R.id.common_listview), 1);
		assertTrue(News.texts(reviews), News.texts(reviews).contains("我的评论 | "));
		assertTrue(News.texts(reviews), News.texts(reviews).contains("恭喜恭喜，实至名归！"));
		ArticleDetailActivity reviewed = News.open(reviews, "汇立科技荣获年度创新企业奖");
		AppRun.waitFor(() -> News.text(reviewed, R.id.articledetail_title).equals("汇立科技荣获年度创新企业奖"));
	}
}
