/*
 * Plays four prize games against the test backend. Before the app starts, rig edits an activity's
 * prizes so that a draw surely wins or surely loses, and draws exposes the backend's live list of
 * draw records for counting. Each test logs in, taps a home tile, uses Car.later to wait for the
 * intro dialog, dismisses it and plays. Outcomes are read from dialog text, view state and new
 * draw records. endedUsedUpOrWonActivitiesCannotBePlayed builds up backend state step by step, so
 * its three cases must run in order.
 */
package com.evvovio.appplatform.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.common.ui.Circle;
import com.evvovio.appplatform.common.ui.ScratchActivity;
import com.evvovio.appplatform.common.ui.ShakeActivity;
import com.evvovio.appplatform.common.ui.SmashGoldEggActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.view.GuaGuaKaView;
import com.evvovio.hlspt.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import backend.BackendServer;

/**
 * 抽奖活动: 砸金蛋、摇一摇、刮刮卡、大转盘 (getActiveInfos 取活动, getActiveInfosopen 抽奖, 显示结果).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrizeGamesTest {

	private static final String HOME = "home_normal_gridview";

	/** 活动的奖品: 第一个奖品必中 (rate 100) 或全部抽完 (num 0, 必不中) */
	private static void rig(String activityId, boolean win) {
		// Every activity is scanned and the one whose activityId matches is changed; an unknown id
		// changes nothing.
		for (JsonElement a : BackendServer.data().getAsJsonArray("activities")) {
			if (activityId.equals(a.getAsJsonObject().get("activityId").getAsString())) {
				JsonArray prizes = a.getAsJsonObject().getAsJsonArray("prizes");
				if (win) {
					// A rate of 100 on the first prize makes that prize the drawn one.
					prizes.get(0).getAsJsonObject().addProperty("rate", 100);
				} else {
					for (JsonElement p : prizes) {
						// A stock of 0 on every prize leaves nothing to win.
						p.getAsJsonObject().addProperty("num", 0);
					}
				}
			}
		}
	}

	private static JsonArray draws() {
		// The array the backend appends to, so size() counts the draws made so far.
		return BackendServer.data().getAsJsonArray("draws");
	}

	private static int pixel(View view, int x, int y) {
		// Renders the view into a bitmap of its own size; the view must already be laid out, or
		// createBitmap fails on a zero width or height.
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	@Test
	public void smashEggNeedsLoginThenDrawsAPrize() throws Exception {
		AppRun.backend();
		// Rigged before the start, so the backend uses the winning prize when this activity is
		// drawn.
		rig("2", true);
		Activity home = AppRun.start(HOME);
		AppRun.tap(home, "砸金蛋");
		Activity egg = AppRun.next(home);
		Car.later(() -> Car.dialog().contains("登录后才能参加活动"));
		// Without a login the dialog's negative button leads to the login screen and closes the
		// game.
		Car.press(R.id.negativeButton);
		Activity login = AppRun.next(egg);
		assertTrue(login instanceof UserLogin);
		assertTrue(egg.isFinishing());
		AppRun.login(login);

		AppRun.tap(home, "砸金蛋");
		SmashGoldEggActivity game = AppRun.next(home);
		// After login the intro dialog reports three draws left.
		Car.later(() -> Car.dialog().contains("抽奖次数 | 3 | 继续"));
		Car.press(R.id.negativeButton);
		game.findViewById(R.id.eggTwo).performClick();
		Car.later(() -> Car.dialog().contains("中奖提示"));
		assertTrue(Car.dialog(), Car.dialog().contains("恭喜您获得一等奖：智能手机 S9，兑奖码：SN"));
		// The clicked egg switches to the egg_awards picture after a win.
		assertEquals(R.drawable.egg_awards, shadowOf(((ImageView) game.findViewById(R.id.eggTwo)).getDrawable()).getCreatedFromResId());
		// One smash makes exactly one draw record.
		assertEquals(1, draws().size());

		// 中过奖后再来一次: 提示已中奖与兑奖码
		Car.press(R.id.negativeButton);
		game.findViewById(R.id.again_btn).performClick();
		Car.later(() -> Car.dialog().contains("您已中过奖"));
		// The already-won dialog repeats the prize code from the stored draw.
		assertTrue(Car.dialog().contains(draws().get(0).getAsJsonObject().get("prizesSN").getAsString()));
	}

	@Test
	public void shakeDrawsOnAShake() throws Exception {
		AppRun.backend();
		rig("1", false);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is registered before the app starts, so the shake screen can find one
		// and listen to it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Activity home = AppRun.start(HOME);
		Car.loginFromMenu(home);
		AppRun.tap(home, "摇一摇");
		ShakeActivity shake = AppRun.next(home);
		Car.later(() -> Car.dialog().contains("抽奖次数 | 3"));
		Car.press(R.id.negativeButton);

		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The first reading is at rest with gravity on z; the second swings every axis sharply,
		// and each is sent after a real 150 ms pause.
		float[][] moves = { { 0, 0, 9.8f }, { 25, 20, -15 } };
		for (float[] move : moves) {
			Thread.sleep(150);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(move).build());
		}
		Car.later(() -> Car.dialog().contains("中奖提示"));
		assertEquals("中奖提示 | 很遗憾，没有中奖 | 退出 | ", Car.dialog());
		// The shake is confirmed by a 200 ms vibration.
		assertEquals(200, shadowOf((Vibrator) shake.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(1, draws().size());
		// 抽奖后不再响应摇动
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void scratchCardRevealsTheDraw() throws Exception {
		AppRun.backend();
		// Rigged to win, so the card text carries a prize and a code.
		rig("3", true);
		Activity home = AppRun.start(HOME);
		Car.loginFromMenu(home);
		AppRun.tap(home, "刮刮卡");
		ScratchActivity scratch = AppRun.next(home);
		// The intro here reports two draws left; the positive button goes on to the card.
		Car.later(() -> Car.dialog().contains("抽奖次数 | 2，请凭兑奖码领取奖品"));
		Car.press(R.id.positiveButton);
		ViewGroup layout = (ViewGroup) scratch.findViewById(R.id.layout);
		// The card view is added to the layout only after the draw result arrives.
		Car.later(() -> layout.getChildCount() > 0);
		GuaGuaKaView card = (GuaGuaKaView) layout.getChildAt(0);
		String sn = draws().get(0).getAsJsonObject().get("prizesSN").getAsString();
		// The hidden text joins the prize name and the code from the stored draw.
		assertEquals("一等奖：100元优惠券，兑奖码：" + sn, card.getText().toString());

		// 涂层盖住结果, 刮过的地方露出来
		int x = card.getWidth() / 2, y = card.getHeight() / 2, covered = pixel(card, x, y);
		long t = SystemClock.uptimeMillis();
		// One stroke from the left edge to the right edge along the middle row passes through the
		// sampled point.
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, card.getWidth(), y, 0));
		// After scratching, the same pixel shows what lies under the coating.
		assertNotEquals(covered, pixel(card, x, y));
	}

	@Test
	public void turntableOpensTheActivityPage() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start(HOME);
		Car.loginFromMenu(home);
		AppRun.tap(home, "幸运大转盘");
		Circle circle = AppRun.next(home);
		Car.later(() -> Car.dialog().contains("转动转盘赢取好礼，每人1次机会。"));
		Car.press(R.id.negativeButton);
		assertTrue(AppRun.texts(circle.getWindow().getDecorView()).contains("幸运大转盘"));
		// The page is opened with userId=1, the id of the logged-in test user.
		assertEquals("http://127.0.0.1:8088/act/4?userId=1", shadowOf((WebView) circle.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** 活动已结束、次数用完、已中过奖时提示并退出活动 */
	@Test
	public void endedUsedUpOrWonActivitiesCannotBePlayed() {
		AppRun.backend();
		Activity home = AppRun.start(HOME);
		Car.loginFromMenu(home);
		// One non-winning draw for activity 4 by user 1; the loop below changes it case by case.
		JsonObject draw = new JsonObject();
		draw.addProperty("activityId", "4");
		draw.addProperty("userId", "1");
		draw.addProperty("isWinning", 0);
		draw.addProperty("prize", "");
		draw.addProperty("prizesSN", "");
		String[] expected = { "您的抽奖次数已用完", "您已中过奖，兑奖码：SN42 , 二等奖：T恤", "活动已结束" };
		for (String message : expected) {
			if (message.startsWith("您的抽奖次数")) {
				// Adding this draw uses up the single allowed try.
				draws().add(draw);
			} else if (message.startsWith("您已中过奖")) {
				// The same object is already in the draws array, so changing it makes the stored
				// draw a win with code SN42.
				draw.addProperty("isWinning", 1);
				draw.addProperty("prize", "二等奖：T恤");
				draw.addProperty("prizesSN", "SN42");
			} else {
				// The fourth activity gets an end time in the past; the winning draw stays, so the
				// expected text shows the end check is reported first.
				BackendServer.data().getAsJsonArray("activities").get(3).getAsJsonObject().addProperty("endTime", "2000-01-01 00:00:00");
			}
			AppRun.tap(home, "幸运大转盘");
			Activity circle = AppRun.next(home);
			Car.later(() -> Car.dialog().contains("活动提示"));
			// The exact dialog text is title, message and the exit button, joined by " | ".
			assertEquals("活动提示 | " + message + " | 退出 | ", Car.dialog());
			Car.press(R.id.negativeButton);
			// Leaving through the exit button finishes the game screen each time.
			assertTrue(circle.isFinishing());
		}
	}
}
