/*
 * Checks both ways the home screen quits the app: two back presses, where the first only shows a
 * toast, and the side-menu quit button. Each test starts the backend and the home screen through
 * AppRun. It then asserts that the activity is finishing and that Robolectric's ShadowProcess
 * recorded the process as killed.
 */
package com.evvovio.appplatform.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.UserInfo;
import com.evvovio.appplatform.common.ui.HomeActivity;
import com.evvovio.hlspt.R;

/**
 * 退出: 首页按两次返回键 (2 秒内) 退出程序; 侧边菜单的"退出应用"直接退出. 结束进程在 Robolectric 中只被记下.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	/**
	 * Dispatches both the down and the up event so the activity sees one complete back press, as a
	 * real key would deliver it.
	 */
	private static void back(HomeActivity home) {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceLeavesTheApp() {
		AppRun.backend();
		HomeActivity home = AppRun.start();
		// A logged-in user is set so the second press can be seen to clear it: getUser_2 must be
		// null afterwards.
		UserInfo user = new UserInfo();
		user.setUsername("test");
		BaseApplication.getInstance().setUser(user);

		// First press: only the toast appears, and neither the activity nor the process ends.
		back(home);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// The second press follows at once, so it falls within the window and ends the activity,
		// the user and the process.
		back(home);
		assertTrue(home.isFinishing());
		assertNull(BaseApplication.getInstance().getUser_2());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void sideMenuQuitLeavesTheApp() {
		AppRun.backend();
		HomeActivity home = AppRun.start();
		// The quit button is looked up on the home activity directly, without opening the side
		// menu first.
		home.findViewById(R.id.menu_btn_quit).performClick();
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
