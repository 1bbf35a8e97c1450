/*
 * Tests an article's detail screen, which firstCompanyNews reaches through 新闻中心 and 公司新闻 and
 * returns once the title is filled. The test reads the body from the WebView's loaded data and
 * collects the article after logging in. It posts a review, checking it in the backend and in the
 * review list, then inspects the share chooser Intent. toast waits for a message rather than
 * asserting at once, so a toast shown after a backend reply is still caught.
 */
package com.evvovio.appplatform.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.hlspt.R;

/**
 * 文章详情: 阅读、收藏、写评论与看评论、分享.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleDetailTest {

	static ArticleDetailActivity firstCompanyNews() {
		Activity home = AppRun.start();
		NewsCommonListActivity cates = News.open(home, "新闻中心");
		NewsCommonListActivity list = News.open(cates, "公司新闻");
		ArticleDetailActivity detail = News.open(list, "汇立科技荣获年度创新企业奖");
		// The title stays empty until the article loads; returning earlier would let callers
		// assert on a blank screen.
		AppRun.waitFor(() -> News.text(detail, R.id.articledetail_title).length() > 0);
		return detail;
	}

	static void toast(String text) {
		AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void readCollectReviewAndShare() throws Exception {
		AppRun.backend();
		ArticleDetailActivity detail = firstCompanyNews();
		assertTrue(News.texts(detail).startsWith("返回 | 汇立科技荣获年度创新企业奖 | 汇立科技荣获年度创新企业奖 | 20"));
		WebView web = detail.findViewById(R.id.webview);
		// Robolectric records the last loadDataWithBaseURL call, so the test can check the body
		// HTML sent to the WebView directly.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p style=\"text-indent: 2em\">在本年度科技创新大会上"));

		// 未登录时收藏: 先登录, 回来后重新载入, 再收藏
		News.menu(detail, "收藏");
		toast("请先登录");
		News.loginForResult(detail);
		News.menu(detail, "收藏");
		toast("收藏成功");
		// The collect is checked as a stored record that pairs user 1 with article 1.
		assertTrue(BackendServer.data().getAsJsonArray("articleCollects").toString().contains("{\"userId\":\"1\",\"articleId\":\"1\"}"));

		// 写评论
		detail.findViewById(R.id.mock_reply_edit).performClick();
		EditText content = detail.findViewById(R.id.message_content);
		assertEquals(View.VISIBLE, content.getVisibility());
		content.setText("写得很好，支持一下！");
		detail.findViewById(R.id.message_send).performClick();
		toast("评论发表成功");
		// Index 2 is where the new review is expected, after the entries the array already held.
		JsonObject review = BackendServer.data().getAsJsonArray("articleReviews").get(2).getAsJsonObject();
		assertEquals("写得很好，支持一下！", review.get("reviewMsg").getAsString());
		assertEquals("1", review.get("articleId").getAsString());

		// 看评论: 新评论在前
		News.menu(detail, "评论");
		NewsCommonListActivity reviews = AppRun.next(detail);
		News.rows(reviews.findViewById(R.id.common_listview), 2);
		String shown = News.texts(reviews);
		// Comparing where the two messages occur in the joined text checks their order.
		assertTrue(shown, shown.startsWith("返回 | 相关评论 | ") && shown.indexOf("写得很好，支持一下！") < shown.indexOf("恭喜恭喜，实至名归！"));

		// 分享: 系统分享选择器, 文字含标题、正文开头与文章链接
		News.menu(detail, "分享");
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// A chooser Intent carries the real send Intent in EXTRA_INTENT, and that Intent holds the
		// shared text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// "a=content&id=1" is part of the article link, with id 1 matching the articleId stored
		// for the collect and the review.
		assertTrue(text, text.contains("汇立科技荣获年度创新企业奖") && text.contains("在本年度科技创新大会上") && text.contains("a=content&id=1"));
	}
}
