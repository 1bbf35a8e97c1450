/*
 * JUnit test used as a manual launcher: it starts the fake server and the app, lets the home
 * screen settle, saves a screenshot and prints the activity's class, its title and its visible
 * texts.
 */
package com.evvovio.appplatform;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动器 (README 的启动命令, 不在普通测试中运行): 启动后台替身, 从 SplashActivity 启动应用到首页,
 * 打印到达的界面并写出它的 PNG (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void launch() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		// Pumps the looper, waits 1.5 s of real time for work on other threads, then pumps again
		// so their posted results are shown before the screenshot.
		AppRun.waitFor(() -> true);
		Thread.sleep(1500);
		AppRun.waitFor(() -> true);
		AppRun.shot(home, "target/screen.png");
		System.out.println("Screen reached: " + home.getClass().getName() + " \"" + home.getTitle() + "\"");
		System.out.println("Texts: " + AppRun.texts(home.getWindow().getDecorView()));
		System.out.println("Picture: target/screen.png");
	}
}
