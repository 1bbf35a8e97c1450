/*
 * Exercises the album and panorama screens, reached by title through News.open. The assertions
 * read News.texts as visible texts separated by " | ". Albums go from list to waterfall to photo
 * viewer, and the same album is also reached by id from another entry. The grid album is started
 * directly from an Intent carrying the extras it reads. Panoramas go from list to viewer, and by
 * id likewise.
 */
package com.evvovio.appplatform.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.news.ui.AlbumDetailActivity;
import com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity;
import com.evvovio.appplatform.news.ui.FullViewActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.appplatform.news.ui.ViewPagerActivity;
import com.evvovio.hlspt.R;

/**
 * 相册 (列表、瀑布流、网格、图片浏览) 与 360 度全景.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumPanoramaTest {

	@Test
	public void albumsWaterfallAndPhotoViewer() throws Exception {
		AppRun.backend();
		// External storage is reported as mounted for the whole album test, before the app starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity home = AppRun.start();

		NewsCommonListActivity albums = News.open(home, "公司相册");
		News.rows(albums.findViewById(R.id.common_listview), 2);
		String shown = News.texts(albums);
		// Each album row reads name, description and photo count: 3 photos in 公司环境 and 2 in 团队活动.
		assertTrue(shown, shown.startsWith("返回 | 图片 | ") && shown.contains("公司环境 | 明亮舒适的办公环境 | 3 | 团队活动 | 年度团建剪影 | 2"));

		// 瀑布流: 三张图片分在两栏
		AlbumDetailTemplateOneActivity waterfall = News.open(albums, "公司环境");
		// The waterfall is checked once the caption of its last photo has loaded.
		News.waitFor(() -> News.texts(waterfall).contains("会议室"));
		assertTrue(News.texts(waterfall).startsWith("返回 | 公司环境 | "));

		// 图片浏览: 标题与说明, 左右翻页, 播放到最后一张
		ViewPagerActivity viewer = News.open(waterfall, "开放办公区");
		// The viewer opens on the tapped photo, 开放办公区. Right goes to 会议室, the last of three, so
		// play only shows the last-photo toast, and two lefts reach the first photo, 前台大厅.
		assertEquals("开放办公区", News.text(viewer, R.id.tv_photo_desc));
		viewer.findViewById(R.id.iv_right).performClick();
		AppRun.waitFor(() -> "会议室".equals(News.text(viewer, R.id.tv_photo_desc)));
		viewer.findViewById(R.id.iv_play).performClick();
		assertEquals("已经是最后一张", ShadowToast.getTextOfLatestToast());
		viewer.findViewById(R.id.iv_left).performClick();
		viewer.findViewById(R.id.iv_left).performClick();
		AppRun.waitFor(() -> "前台大厅".equals(News.text(viewer, R.id.tv_photo_desc)));

		// 标签 9: 按 albumId 向后台取相册
		NewsCommonListActivity style = News.open(home, "企业风采");
		AlbumDetailTemplateOneActivity byId = News.open(style, "公司环境");
		News.waitFor(() -> News.texts(byId).contains("会议室"));

		// 网格相册 (没有界面启动它): 按它读取的附加数据启动
		Intent grid = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
		grid.putExtra("albumname", "团队活动");
		// albumId 2 is 团队活动, whose list row showed 2 photos, matching the grid count awaited
		// below.
		grid.putExtra("albumId", 2);
		AlbumDetailActivity gridAlbum = (AlbumDetailActivity) AppRun.open(grid);
		GridView photos = gridAlbum.findViewById(R.id.album_photo_gridview);
		// The adapter is set only after loading, so the test waits for both the adapter and a
		// count of 2.
		AppRun.waitFor(() -> photos.getAdapter() != null && photos.getCount() == 2);
		ViewPagerActivity gridViewer = News.open(gridAlbum, "年会");
		assertEquals("年会", News.text(gridViewer, R.id.tv_photo_desc));
		assertTrue(News.texts(gridViewer).startsWith("返回 | 团队活动 | "));
	}

	@Test
	public void panoramaListAndViewer() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();

		NewsCommonListActivity list = News.open(home, "360全景");
		ListView rows = list.findViewById(R.id.common_listview);
		News.rows(rows, 2);
		assertTrue(News.texts(list), News.texts(list).contains("产品展厅 | 360度浏览产品展厅"));

		// 六个面的图片依次载入后建立立方体全景, 显示正面与标题
		FullViewActivity view = News.open(list, "产品展厅");
		// The title shows only after the panorama has been built, so the test waits on it before
		// checking the description.
		AppRun.waitFor(() -> News.texts(view).contains("产品展厅"));
		assertTrue(News.texts(view).contains("360度浏览产品展厅"));
		ImageView front = News.first(view.getWindow().getDecorView(), ImageView.class);
		// The first ImageView in the window must hold a drawable, showing a face image was set.
		assertNotNull(front.getDrawable());

		// 标签 7: 按全景号向后台取全景
		NewsCommonListActivity style = News.open(home, "企业风采");
		FullViewActivity byId = News.open(style, "展厅全景");
		AppRun.waitFor(() -> News.texts(byId).contains("360度浏览产品展厅"));
	}
}
