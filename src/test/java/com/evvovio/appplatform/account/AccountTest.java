/*
 * Robolectric tests that drive the account screens against the local BackendServer: wrong and
 * right passwords, remember and auto-login on the next start, logout, registration checks, and the
 * home pop-up menu before and after login. Each test calls AppRun.backend() before AppRun.start().
 * The helpers build on each other: openLogin reaches the login screen, submit fills and clicks it,
 * and login waits for success. Tests share state through the BaseApplication user, the shared
 * preferences and the backend's JSON data, which user() returns for reading or editing.
 */
package com.evvovio.appplatform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.evvovio.appplatform.AppRun;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.HomePopMenu;
import com.evvovio.appplatform.common.ui.SetPasswordActivity;
import com.evvovio.appplatform.common.ui.UserCenterActivity;
import com.evvovio.appplatform.common.ui.UserLogin;
import com.evvovio.appplatform.common.ui.UserRegistActivity;
import com.evvovio.appplatform.common.utils.SharedPreferencesUtils;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

/**
 * 登录(记住密码、自动登录)、退出登录与注册
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

	/** 从首页侧滑菜单的头像进入登录界面 */
	static UserLogin openLogin(Activity home) {
		// Relies on the slider avatar opening the login screen while no user is in memory.
		home.findViewById(R.id.slider_menu_pic).performClick();
		return AppRun.next(home);
	}

	/** 填写账号密码并点登录 */
	static void submit(UserLogin login, String user, String pass, boolean remember) {
		((EditText) login.findViewById(R.id.userland_user)).setText(user);
		((EditText) login.findViewById(R.id.userland_pass)).setText(pass);
		((CheckBox) login.findViewById(R.id.userland_linear_remember)).setChecked(remember);
		// The click runs UserLogin.login(), whose reply arrives later, so callers must wait for a
		// toast or for the activity to finish.
		login.findViewById(R.id.userland_button_land).performClick();
	}

	/** 从首页登录 */
	static void login(Activity home, String user, String pass) {
		UserLogin login = openLogin(home);
		submit(login, user, pass, false);
		// UserLogin calls finish() only in onResponse, so isFinishing here means the login
		// succeeded.
		AppRun.waitFor(login::isFinishing);
	}

	/** 新启动一次应用(进程重启: 内存中的登录用户不在了) */
	static Activity restart() {
		// Only the in-memory user is cleared; the preferences still hold the remembered account,
		// which the next start may use to log in again.
		BaseApplication.getInstance().clearUser();
		return AppRun.start();
	}

	static String menuLogin(Activity home) {
		return ((TextView) home.findViewById(R.id.slider_menu_login)).getText().toString();
	}

	static void waitToast(String text) {
		// Server replies come later, so this polls until the latest toast has exactly this text.
		AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginWithRememberThenLogout() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		assertEquals("登录/注册", menuLogin(home));
		UserLogin login = openLogin(home);

		// With a wrong password the error path shows the server's message, sets no user and keeps
		// the screen open for another try on the same instance.
		submit(login, "test", "654321", true);
		waitToast("用户名或密码错误");
		assertNull(BaseApplication.getInstance().getUser_2());
		assertFalse(login.isFinishing());

		submit(login, "test", "123456", true);
		AppRun.waitFor(login::isFinishing);
		assertEquals("test，欢迎回来", ShadowToast.getTextOfLatestToast());
		// Points 2000 come from the backend's data for user test.
		assertEquals("2000", String.valueOf(BaseApplication.getInstance().getUser_2().getIntegral_amount()));

		// 下次启动自动登录
		home = restart();
		assertEquals("test", menuLogin(home));
		assertEquals("test", BaseApplication.getInstance().getUser_2().getUsername());

		// 个人中心退出登录
		home.findViewById(R.id.slider_menu_pic).performClick();
		UserCenterActivity center = AppRun.next(home);
		center.findViewById(R.id.center_logout).performClick();
		assertTrue(center.isFinishing());
		assertNull(BaseApplication.getInstance().getUser_2());
		home.findViewById(R.id.slider_menu_pic).performClick();
		assertTrue(AppRun.next(home) instanceof UserLogin);
	}

	@Test
	public void rememberedLoginRules() {
		AppRun.backend();
		// 不勾选记住: 下次启动不自动登录
		Activity home = AppRun.start();
		UserLogin login = openLogin(home);
		submit(login, "test", "123456", false);
		AppRun.waitFor(login::isFinishing);
		home = restart();
		// onResponse saves the user name and hash even when remember is unchecked; a false
		// STORE_LOGIN_REMEMBER alone keeps the next start logged out.
		assertEquals("登录/注册", menuLogin(home));
		assertNull(BaseApplication.getInstance().getUser_2());

		// 勾选记住: 退出登录后, 登录界面填好上次的账号密码
		login = openLogin(home);
		submit(login, "test", "123456", true);
		AppRun.waitFor(login::isFinishing);
		home.findViewById(R.id.slider_menu_pic).performClick();
		AppRun.next(home).findViewById(R.id.center_logout).performClick();
		login = openLogin(home);
		assertEquals("test", ((EditText) login.findViewById(R.id.userland_user)).getText().toString());
		// 记住的是密码的MD5, 不是明文; 填好的表单可直接登录
		String saved = SharedPreferencesUtils.getInstance(login).getValueByKey("STORE_LOGIN_PASSWORD", "");
		// The remembered password is the hash of 123456, and the same string is prefilled into the
		// field, so clicking login sends it without hashing again.
		assertEquals(Utils.get32MD5Str("123456"), saved);
		assertEquals(saved, ((EditText) login.findViewById(R.id.userland_pass)).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.userland_linear_remember)).isChecked());
		login.findViewById(R.id.userland_button_land).performClick();
		AppRun.waitFor(login::isFinishing);
		assertEquals("test", BaseApplication.getInstance().getUser_2().getUsername());

		// 记住的密码在服务器上已改: 启动时登录被拒, 照常进入首页且未登录
		user("test").addProperty("password", "01aaacfa5159477ac1c6c3a1a7b2de18");
		home = restart();
		assertEquals("登录/注册", menuLogin(home));
		assertNull(BaseApplication.getInstance().getUser_2());
	}

	@Test
	public void register() throws Exception {
		AppRun.backend();
		Activity home = AppRun.start();
		UserLogin login = openLogin(home);
		login.findViewById(R.id.tv_title_right).performClick();
		UserRegistActivity regist = AppRun.next(login);
		EditText user = (EditText) regist.findViewById(R.id.regist_user);
		EditText pass = (EditText) regist.findViewById(R.id.regist_pass);
		EditText mail = (EditText) regist.findViewById(R.id.usermail);
		EditText phone = (EditText) regist.findViewById(R.id.phone_edit_text);
		// Size before the invalid submissions; the later check shows none of them added a user.
		int users = BackendServer.data().getAsJsonArray("users").size();

		// The checks run in the order user name, password, phone, and each stops before any
		// request, so these toasts appear at once without waiting.
		pass.setText("abc123");
		regist.findViewById(R.id.regist_button_submit).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		user.setText("lisi");
		pass.setText("");
		regist.findViewById(R.id.regist_button_submit).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		pass.setText("abc123");
		phone.setText("12345");
		regist.findViewById(R.id.regist_button_submit).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(users, BackendServer.data().getAsJsonArray("users").size());

		// 已有的用户名: 服务器拒绝
		user.setText("test");
		phone.setText("13912345678");
		regist.findViewById(R.id.regist_button_submit).performClick();
		waitToast("该用户名已被注册");
		assertFalse(regist.isFinishing());

		// The valid phone from the previous step is still in the field, so only the user name and
		// mail change here.
		user.setText("lisi");
		mail.setText("lisi@example.com");
		regist.findViewById(R.id.regist_button_submit).performClick();
		AppRun.waitFor(regist::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		JsonObject u = user("lisi");
		assertEquals("13912345678", u.get("phoneNum").getAsString());
		assertEquals("lisi@example.com", u.get("email").getAsString());

		// 新账号可以登录
		submit(login, "lisi", "abc123", false);
		AppRun.waitFor(login::isFinishing);
		assertEquals("lisi", BaseApplication.getInstance().getUser_2().getUsername());
	}

	/** 首页(不用侧滑菜单时)标题栏的弹出菜单: 打开它, 返回菜单列表 */
	static ListView popMenu(Activity home) {
		home.findViewById(R.id.menu).performClick();
		// The condition is already true, so this is only called for whatever AppRun.waitFor does
		// before it returns.
		AppRun.waitFor(() -> true);
		// The pop-up menu sits in its own window, not under the activity, so every window root is
		// searched; isShown skips menus that are no longer visible.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			ListView list = (ListView) root.findViewById(R.id.popmenu_listview);
			if (list != null && list.isShown()) {
				return list;
			}
		}
		throw new AssertionError("no pop-up menu");
	}

	/**
	 * Joins item titles with single spaces and trims the last one, giving for example "注册 登录 扫一扫".
	 */
	static String titles(ListView menu) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			sb.append(((HomePopMenu.ItemBean) menu.getAdapter().getItem(i)).getTitle()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void popMenuFollowsLogin() {
		AppRun.backend();
		// Setting sideslipMenu to 0 in the theme data makes the home screen use the title bar
		// pop-up menu that this test checks.
		BackendServer.data().getAsJsonObject("theme").addProperty("sideslipMenu", 0);
		Activity home = AppRun.start();
		ListView menu = popMenu(home);
		assertEquals("注册 登录 扫一扫", titles(menu));
		// Position 1 is the login item in the logged-out menu.
		menu.performItemClick(null, 1, 1);
		UserLogin login = AppRun.next(home);
		submit(login, "test", "123456", false);
		AppRun.waitFor(login::isFinishing);

		// 回到首页: 菜单换成登录后的项
		Instrumentation ins = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		// The home screen is paused and resumed by hand so that it goes through onResume after the
		// login made in another activity.
		ins.callActivityOnPause(home);
		ins.callActivityOnResume(home);
		menu = popMenu(home);
		assertEquals("个人中心 修改密码 扫一扫", titles(menu));
		menu.performItemClick(null, 1, 1);
		assertTrue(AppRun.next(home) instanceof SetPasswordActivity);
	}

	/**
	 * Returns the live object from the backend data, so edits to it change what the server
	 * answers; an unknown name fails the test.
	 */
	static JsonObject user(String name) {
		for (JsonElement e : BackendServer.data().getAsJsonArray("users")) {
			if (name.equals(e.getAsJsonObject().get("username").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no user " + name);
	}
}
