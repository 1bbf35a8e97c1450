/*
 * Checks the rules behind the news screens. Reviews need login, at least five characters, and are
 * allowed once per reading. A missing article closes with a toast, and no network shows an error
 * page with the article hidden. Empty lists show placeholders, and a failed panorama face reports
 * the failure. The version check reports up to date, and the guestbook pages by eight and refuses
 * short text. Server data is edited after AppRun.backend and before AppRun.start so the app loads
 * the changed data.
 */
package com.evvovio.appplatform.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.FullViewActivity;
import com.evvovio.appplatform.news.ui.MessageActivity;
import com.evvovio.appplatform.news.ui.MoreActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.hlspt.R;

/**
 * 资讯各界面依赖的规则: 评论的校验与只能评一次, 文章不存在与无网络, 空列表与载入失败的提示, 留言分页.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsRulesTest {

	/**
	 * Builds an intent that opens an article's detail screen directly by id, without going through
	 * a list.
	 */
	static Intent article(String id) {
		return new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("articleId", id);
	}

	@Test
	public void reviewNeedsLoginFiveCharactersAndOnlyOnce() throws Exception {
		AppRun.backend();
		ArticleDetailActivity detail = ArticleDetailTest.firstCompanyNews();
		detail.findViewById(R.id.mock_reply_edit).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The reply tap while logged out opened the login screen, which AppRun.next picks up.
		AppRun.login((UserLogin) AppRun.next(detail));

		detail.findViewById(R.id.mock_reply_edit).performClick();
		EditText content = detail.findViewById(R.id.message_content);
		detail.findViewById(R.id.message_send).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		content.setText("不错");
		detail.findViewById(R.id.message_send).performClick();
		// "不错" has 2 characters, below the 5-character minimum; the next text has 6.
		assertEquals("评论不能少于5个字", ShadowToast.getTextOfLatestToast());
		content.setText("内容很有意义");
		detail.findViewById(R.id.message_send).performClick();
		ArticleDetailTest.toast("评论发表成功");

		// 同一次阅读只能评论一次
		detail.findViewById(R.id.mock_reply_edit).performClick();
		assertEquals("您已经发表过评论了", ShadowToast.getTextOfLatestToast());
		content.setText("再评论一次试试");
		detail.findViewById(R.id.message_send).performClick();
		assertEquals("您已经发表过评论了", ShadowToast.getTextOfLatestToast());
		// Three entries are the two seeded reviews plus the one posted, so the second attempt
		// stored nothing.
		assertEquals(3, BackendServer.data().getAsJsonArray("articleReviews").size());
	}

	@Test
	public void missingArticleClosesAndNoNetworkShowsErrorPage() throws Exception {
		AppRun.backend();
		AppRun.start();
		// No article has id 999, so the screen toasts and finishes itself.
		ArticleDetailActivity missing = (ArticleDetailActivity) AppRun.open(article("999"));
		AppRun.waitFor(missing::isFinishing);
		assertEquals("该文章不存在或已被删除", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the next screen opened sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		ArticleDetailActivity offline = (ArticleDetailActivity) AppRun.open(article("2"));
		AppRun.waitFor(() -> offline.findViewById(R.id.unexpected_layout).isShown());
		assertEquals("网络未连接，请检查网络设置", News.text(offline, R.id.empty_title));
		// On the error page the menu and the article body are both hidden.
		assertEquals(View.GONE, offline.findViewById(R.id.menu).getVisibility());
		assertEquals(View.GONE, offline.findViewById(R.id.articledetail_root).getVisibility());
	}

	@Test
	public void emptyListsAndFailedLoads() throws Exception {
		AppRun.backend();
		JsonObject data = BackendServer.data();
		data.add("messages", new JsonArray());
		data.getAsJsonArray("albums").get(0).getAsJsonObject().add("albumImgs", new JsonArray());
		// Points the first panorama's left face at a path that does not exist, so loading that
		// face fails.
		data.getAsJsonArray("panoramas").get(0).getAsJsonObject().addProperty("left", "/missing/left.png");
		// Iterates backwards so that removing index i does not skip the element that shifts into
		// its place.
		for (int i = data.getAsJsonArray("articles").size() - 1; i >= 0; i--)
			if ("1".equals(data.getAsJsonArray("articles").get(i).getAsJsonObject().get("typeId").getAsString()))
				data.getAsJsonArray("articles").remove(i);
		Activity home = AppRun.start();

		NewsCommonListActivity cates = News.open(home, "新闻中心");
		NewsCommonListActivity none = News.open(cates, "公司新闻");
		AppRun.waitFor(() -> News.texts(none).contains("暂无文章"));

		MessageActivity msg = News.open(home, "在线留言");
		AppRun.waitFor(() -> News.texts(msg).contains("暂无留言"));

		NewsCommonListActivity albums = News.open(home, "公司相册");
		AlbumDetailTemplateOneActivity empty = News.open(albums, "公司环境");
		AppRun.waitFor(() -> News.texts(empty).contains("相册中暂无图片"));

		// 全景的一个面载入失败: 提示生成全景失败
		NewsCommonListActivity panoramas = News.open(home, "360全景");
		FullViewActivity broken = News.open(panoramas, "产品展厅");
		AppRun.waitFor(() -> News.texts(broken).contains("全景图加载失败"));

		// 已是最新版本
		home.findViewById(R.id.slider_more_scan).performClick();
		MoreActivity more = AppRun.next(home);
		more.findViewById(R.id.more_versionupdate_layout).performClick();
		// The newest version is left at its seeded value here, so the check toasts that the app is
		// current.
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestbookPagesByEightAndRefusesShortText() throws Exception {
		AppRun.backend();
		JsonArray messages = BackendServer.data().getAsJsonArray("messages");
		// Adds ten messages, ids 3 to 12, to the two seeded ones, for 12 in total. Page one shows
		// 8, a pull-up adds the other 4, and another pull-up finds no further page.
		for (int i = 3; i <= 12; i++)
			messages.add(JsonParser.parseString("{\"msgId\":\"" + i + "\",\"userId\":\"0\",\"userName\":\"访客" + i
					+ "\",\"type\":\"text\",\"messageTime\":\"2020-01-01 08:00:00\",\"msgContent\":\"第" + i + "条留言\",\"recoveryContent\":\"\",\"recoveryTime\":\"\"}"));
		Activity home = AppRun.start();
		MessageActivity msg = News.open(home, "在线留言");
		ListView list = msg.findViewById(R.id.msg_listview);
		AppRun.waitFor(() -> list.getAdapter() != null && list.getCount() == 8);
		News.pull(msg.findViewById(R.id.msg_list_pull_refresh_view), list, -600);
		AppRun.waitFor(() -> list.getCount() == 12);
		News.pull(msg.findViewById(R.id.msg_list_pull_refresh_view), list, -600);
		AppRun.waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) msg.findViewById(R.id.message_content)).setText("你好");
		msg.findViewById(R.id.message_send).performClick();
		// "你好" has 2 characters, and the length rule fires even while logged out. The server still
		// holds 12 messages, so nothing was stored.
		assertEquals("留言不能少于5个字", ShadowToast.getTextOfLatestToast());
		assertEquals(12, messages.size());
	}
}
