/*
 * Covers the guestbook screen end to end: the two seeded messages, a text message that needs
 * login, a voice message recorded through RecordButton touch events, then its download and
 * playback. External storage is set to mounted first because the recording path lives under the
 * external storage directory. The recorder writes nothing here, so the test reads RecordButton's
 * private audioPath by reflection and writes the voice bytes there itself before the button is
 * released. New messages land in the server's "messages" array after the two seeded ones, at
 * indices 2 and 3.
 */
package com.evvovio.appplatform.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.view.AudioPlayer;
import com.evvovio.appplatform.common.view.RecordButton;
import com.evvovio.appplatform.news.ui.MessageActivity;
import com.evvovio.hlspt.R;

/**
 * 在线留言: 留言列表, 发文字留言, 录音并上传语音留言, 下载并播放语音留言.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuestbookTest {

	/**
	 * Builds one MotionEvent at (10, 10) with equal down and event times, dispatches it to the
	 * button, then recycles it because obtain draws from a shared pool.
	 */
	static void touch(RecordButton b, int action) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 10, 10, 0);
		b.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void listSendTextRecordVoiceAndPlayIt() throws Exception {
		AppRun.backend();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity home = AppRun.start();

		MessageActivity msg = News.open(home, "在线留言");
		ListView list = msg.findViewById(R.id.msg_listview);
		AppRun.waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
		String shown = News.texts(msg);
		assertTrue(shown, shown.startsWith("返回 | 在线留言 | ") && shown.contains("李四 | ") && shown.contains("产品支持上门安装吗？")
				&& shown.contains("请问周末营业吗？ | 您好，周末正常营业。"));

		// 文字留言: 未登录先登录
		EditText content = msg.findViewById(R.id.message_content);
		content.setText("周日几点开门？");
		msg.findViewById(R.id.message_send).performClick();
		// A logged-out send toasts and opens the login screen. After login the typed text is still
		// in the box, so the second send posts it.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		AppRun.login(AppRun.next(msg));
		msg.findViewById(R.id.message_send).performClick();
		AppRun.waitFor(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", content.getText().toString());
		JsonArray stored = BackendServer.data().getAsJsonArray("messages");
		// Only three fields of the new entry are compared. Each get returns a JsonElement whose
		// string form keeps its quotes, so the rebuilt string matches a JSON literal and ids or
		// timestamps are ignored.
		assertEquals("{\"type\":\"text\",\"msgContent\":\"周日几点开门？\",\"userName\":\"test\"}",
				"{\"type\":" + stored.get(2).getAsJsonObject().get("type") + ",\"msgContent\":" + stored.get(2).getAsJsonObject().get("msgContent")
						+ ",\"userName\":" + stored.get(2).getAsJsonObject().get("userName") + "}");

		// 语音留言: 按住录音, 松开后上传. 录音机在此不写文件, 由测试在录音路径放入录好的内容
		msg.findViewById(R.id.message_sound).performClick();
		RecordButton record = msg.findViewById(R.id.message_startdecorde);
		assertTrue(record.isShown());
		// audioPath is read only after ACTION_DOWN, once recording has begun.
		touch(record, MotionEvent.ACTION_DOWN);
		Field f = RecordButton.class.getDeclaredField("audioPath");
		f.setAccessible(true);
		File recorded = new File((String) f.get(record));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "AudioRecorder"), recorded.getParentFile());
		byte[] voice = "#!AMR\n语音".getBytes("UTF-8");
		Files.write(recorded.toPath(), voice);
		Thread.sleep(1100); // 按住一秒以上
		touch(record, MotionEvent.ACTION_UP);
		// The count reaches 4: the two seeded messages, the text message and the voice message.
		AppRun.waitFor(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()) && stored.size() == 4);
		JsonObject speech = stored.get(3).getAsJsonObject();
		assertEquals("speech", speech.get("type").getAsString());

		// 下拉刷新后新语音留言在最前: 下载后播放
		News.pull(msg.findViewById(R.id.msg_list_pull_refresh_view), list, 600);
		// After the pull-down the new voice row is listed and offers its download control.
		AppRun.waitFor(() -> list.getCount() == 4 && News.texts(msg).contains("下载"));
		msg.findViewById(R.id.msg_vm_download).performClick();
		AppRun.waitFor(() -> msg.findViewById(R.id.msg_vm_play).isShown());
		String name = speech.get("msgContent").getAsString().replaceAll(".*/", "");
		File downloaded = new File(recorded.getParentFile(), name);
		// The downloaded file must hold exactly the bytes that were uploaded.
		assertArrayEquals(voice, Files.readAllBytes(downloaded.toPath()));

		// ShadowMediaPlayer needs media info registered for this path before playing it. The info
		// gives a 3000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(downloaded.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		msg.findViewById(R.id.msg_vm_play).performClick();
		Dialog player = ShadowDialog.getLatestDialog();
		assertTrue(player instanceof AudioPlayer && player.isShowing());
		// The dialog's private player field is read by reflection to check that playback has
		// started.
		Field p = AudioPlayer.class.getDeclaredField("player");
		p.setAccessible(true);
		assertTrue(((MediaPlayer) p.get(player)).isPlaying());
	}
}
