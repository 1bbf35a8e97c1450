/*
 * Runs the push-message feature end to end under Robolectric. Intents shaped like push-service
 * broadcasts go to the app's own package, and the app's receiver stores them. The tests reach the
 * stored messages through the home slider's More screen. pushMessagesListed checks how a plain
 * message and a clicked notification are listed, with the later push first. messageStoreRules
 * checks the empty state, deletion in edit mode against MessageDatabaseHelper, and that clearing
 * the cache on the More screen empties the message store, the http_cache table and a recorded
 * voice file.
 */
package com.evvovio.appplatform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import com.baidu.android.pushservice.PushConstants;
import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.news.ui.MoreActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.framework.cachefoundation.cache.DatabaseHelper;
import com.evvovio.hlspt.R;

/**
 * 推送消息: 接收器存下推送, 更多 -> 推送消息列出、删除; 清除缓存
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTest {

	/** 推送服务发给本应用的广播 */
	static void push(Intent intent) {
		Context app = RuntimeEnvironment.getApplication();
		// Setting the package makes the broadcast explicit, so it reaches only receivers inside
		// this app.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		// The condition holds at once; the call only gives AppRun.waitFor one pass before callers
		// read the stored messages.
		AppRun.waitFor(() -> true);
	}

	/** 处理消息并过一帧 (列表重新布局) */
	static void frame() {
		// Advancing the paused main looper by 50 ms runs posted tasks, including the ListView
		// relayout, so getChildCount reflects the adapter afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * Returns the activity that the click on slider_more_scan started, as reported by AppRun.next.
	 */
	static MoreActivity openMore(Activity home) {
		home.findViewById(R.id.slider_more_scan).performClick();
		return AppRun.next(home);
	}

	static NewsCommonListActivity openMessages(MoreActivity more) {
		more.findViewById(R.id.more_pushmessage_layout).performClick();
		return AppRun.next(more);
	}

	@Test
	public void pushMessagesListed() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		// Only the message string is set, so the listed row shows a fixed title text with this
		// string as its content.
		push(new Intent(PushConstants.ACTION_MESSAGE).putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "新品智能手表今日开售"));
		push(new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK)
				.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, "春节放假通知")
				.putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, "2月9日至15日放假"));

		NewsCommonListActivity list = openMessages(openMore(home));
		ListView lv = (ListView) list.findViewById(R.id.common_listview);
		String texts = AppRun.texts(lv);
		// The notification row (title, content, yyyy-MM-dd HH:mm time) must come before the plain
		// message row, although it was pushed second.
		assertTrue(texts, texts.matches("春节放假通知 \\| 2月9日至15日放假 \\| \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d \\| "
				+ "惠来商铺通 \\| 新品智能手表今日开售 \\| .*"));
		assertEquals("推送消息", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void messageStoreRules() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		MoreActivity more = openMore(home);
		// 没有消息
		NewsCommonListActivity list = openMessages(more);
		// Before any push the list shows only the empty-state text.
		assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("暂无消息"));

		push(new Intent(PushConstants.ACTION_MESSAGE).putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "第一条"));
		push(new Intent(PushConstants.ACTION_MESSAGE).putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "第二条"));
		// Opened on the same database the receiver writes to, so the two pushes show up as two
		// rows.
		MessageDatabaseHelper db = new MessageDatabaseHelper(home);
		assertEquals(2, db.selectMessageListing().size());

		// 编辑 -> 删除最新的一条, 再删最后一条 -> 暂无消息
		list = openMessages(more);
		// The list is opened again because the earlier screen loaded before the two pushes
		// arrived.
		TextView edit = (TextView) list.findViewById(R.id.tv_title_right);
		assertEquals("编辑", edit.getText().toString());
		// Edit mode gives each row a notification_delete control.
		edit.performClick();
		ListView lv = (ListView) list.findViewById(R.id.common_listview);
		frame();
		// Header views come before data rows among the ListView's children, so with two messages
		// there are head + 2 children and the newest message sits at index head.
		int head = lv.getHeaderViewsCount(); // 列表头 (横幅位置)
		assertEquals(head + 2, lv.getChildCount());
		// Deletes the newest row, so the remaining row is the first push, as the next assertions
		// check.
		lv.getChildAt(head).findViewById(R.id.notification_delete).performClick();
		List<Map<String, String>> left = db.selectMessageListing();
		assertEquals(1, left.size());
		assertEquals("第一条", left.get(0).get("message"));
		frame();
		// After relayout one data row is left, again at index head.
		assertEquals(head + 1, lv.getChildCount());
		lv.getChildAt(head).findViewById(R.id.notification_delete).performClick();
		assertTrue(db.selectMessageListing().isEmpty());
		assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("暂无消息"));

		// 更多 -> 清除缓存: 接口缓存、语音文件与消息
		push(new Intent(PushConstants.ACTION_MESSAGE).putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "第三条"));
		// The voice file goes under the external storage directory, so the storage state is set to
		// mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File voice = new File(Environment.getExternalStorageDirectory(), "AudioRecorder/speech_1.amr");
		voice.getParentFile().mkdirs();
		Files.write(voice.toPath(), new byte[] { 1 });
		// Precondition: http_cache must already hold rows, so the later zero shows that the clear
		// emptied it.
		assertTrue(cached() > 0);
		more.findViewById(R.id.clear_cache_layout).performClick();
		// The checks below run only after the confirmation toast has appeared.
		AccountTest.waitToast("缓存已清除");
		assertTrue(db.selectMessageListing().isEmpty());
		assertEquals(0, cached());
		assertFalse(voice.exists());
	}

	/**
	 * Counts the rows of http_cache with a fresh DatabaseHelper, which try-with-resources closes
	 * after queryNumEntries returns.
	 */
	static long cached() {
		try (DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication())) {
			return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "http_cache");
		}
	}
}
